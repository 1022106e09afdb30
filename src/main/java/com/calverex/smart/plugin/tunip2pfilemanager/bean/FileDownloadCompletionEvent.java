/*
 * Public fields only; deviceId and fileName identify which download and which file finished.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * Event onFileDownloadComplete: one file finished, with its index.
 */
public class FileDownloadCompletionEvent {
    public String deviceId;
    public String fileName;
    public int index;
}
