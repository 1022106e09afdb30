/*
 * Parameters of uploadFile: deviceId and albumName choose the target, and filePath is the local
 * source.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * A local file to upload into an album of the device.
 */
public class ThingP2PUploadFile {
    public String deviceId;
    public String albumName;
    public String filePath;
    public String extData;
}
