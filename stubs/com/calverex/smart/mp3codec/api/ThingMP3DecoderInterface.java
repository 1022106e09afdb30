/*
 * Stand-in for the vendor's native MP3 codec SDK (libThingMP3Codec), which no registry serves.
 */
package com.calverex.smart.mp3codec.api;

import com.calverex.smart.mp3codec.entity.AudioParameter;

public interface ThingMP3DecoderInterface {
    /** 0 = ok, -1 = failed. */
    int initialize();

    /**
     * Feeds MP3 bytes in any slicing; returns the 16-bit little-endian PCM of every frame completed
     * by them (empty while a frame is still incomplete).
     */
    AudioParameter decodeData(byte[] data, int length);

    void destroy();
}
