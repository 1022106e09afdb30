/*
 * Parameter of cancelDownloadTask; the task is named by its device only.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * The device whose download is cancelled.
 */
public class ThingP2PDownloadTask {
    public String deviceId;
}
