/*
 * Stand-in for the vendor's native Ogg packer SDK (libThingOggPacker), which no registry serves.
 * Result of unpacking: one Opus packet and a status (0 = ok).
 */
package com.calverex.smart.oggpacker.entity;

public class AudioParameter {
    private final int statusCode;
    private final byte[] packetData;

    public AudioParameter(int statusCode, byte[] packetData) {
        this.statusCode = statusCode;
        this.packetData = packetData;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getPacketData() {
        return packetData;
    }
}
