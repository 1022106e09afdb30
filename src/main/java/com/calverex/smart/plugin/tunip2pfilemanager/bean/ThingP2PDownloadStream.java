/*
 * Parameters of downloadStream and appendDownloadStream; there is no local path, because packets
 * go to onStreamPacketReceive.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Files of an album (jsonfiles) to download as a packet stream.
 */
public class ThingP2PDownloadStream {
    public String deviceId;
    public String albumName;
    public String jsonfiles;
}
