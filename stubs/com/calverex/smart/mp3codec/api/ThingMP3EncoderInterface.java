/*
 * Stand-in for the vendor's native MP3 codec SDK (libThingMP3Codec), which no registry serves.
 */
package com.calverex.smart.mp3codec.api;

public interface ThingMP3EncoderInterface {
    /** 0 = ok, -1 = failed. bitRate in bit/s. */
    int initialize(int sampleRate, int channels, int bitRate);

    /** Encodes 16-bit little-endian PCM; returns the MP3 bytes that are ready (may be empty). */
    byte[] encodeFrame(byte[] pcm, int length);

    /** Encodes pcm into output; returns the number of MP3 bytes written. */
    int encode(byte[] pcm, byte[] output);

    /** Returns the last MP3 bytes held by the encoder. */
    byte[] flush();

    void destroy();
}
