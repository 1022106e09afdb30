/*
 * Stand-in for the vendor's native MP3 codec SDK (libThingMP3Codec), which no registry serves.
 * Result of one decode call: the PCM decoded so far and a status (0 = ok).
 */
package com.calverex.smart.mp3codec.entity;

public class AudioParameter {
    private int statusCode;
    private byte[] packetData;
    private int sampleRate;
    private int channels;

    public AudioParameter(int statusCode, byte[] packetData, int sampleRate, int channels) {
        this.statusCode = statusCode;
        this.packetData = packetData;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getPacketData() {
        return packetData;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }
}
