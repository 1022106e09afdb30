/*
 * Unlike the download events, it names the file by its local filePath.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Event onUploadProgressUpdate: upload progress (percent) of a file.
 */
public class ProgressEvent {
    public String deviceId;
    public String filePath;
    public int progress;
}
