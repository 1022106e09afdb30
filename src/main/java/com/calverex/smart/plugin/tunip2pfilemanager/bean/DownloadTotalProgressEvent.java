/*
 * Carries no file name, because the progress covers all files of the device's download.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Event onDownloadTotalProgressUpdate: download progress (percent) of all files.
 */
public class DownloadTotalProgressEvent {
    public String deviceId;
    public int progress;
}
