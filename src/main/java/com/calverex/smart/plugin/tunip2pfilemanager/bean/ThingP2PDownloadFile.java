/*
 * Parameters of downloadFile; jsonfiles is a single String, not a list.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Files of an album (jsonfiles) to download into the local folder filePath.
 */
public class ThingP2PDownloadFile {
    public String deviceId;
    public String albumName;
    public String filePath;
    public String jsonfiles;
}
