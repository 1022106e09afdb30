/*
 * Public fields set by the sender and read as they are. packetType and packetLength describe this
 * packet, and the other fields its file and the stream.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Event onStreamPacketReceive: one packet of a streamed file (packetData in Base64).
 */
public class StreamDownloadPacketReceivedEvent {
    public String deviceId;
    public String fileName;
    public int totalFiles;
    public int fileIndex;
    public long fileLength;
    public int packetLength;
    public int packetType;
    public String packetData;
    public int fileSerialNumber;
    public int packetIndex;
}
