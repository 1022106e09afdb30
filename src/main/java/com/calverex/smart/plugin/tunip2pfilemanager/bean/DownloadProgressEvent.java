/*
 * Public mutable fields, read as they are; fileName ties the progress to one file of the download.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Event onDownloadProgressUpdate: download progress (percent) of one file.
 */
public class DownloadProgressEvent {
    public String deviceId;
    public String fileName;
    public int progress;
}
