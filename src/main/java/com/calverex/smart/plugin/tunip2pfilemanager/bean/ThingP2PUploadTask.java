/*
 * Parameter of cancelUploadTask; the task is named by its device only.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * The device whose upload is cancelled.
 */
public class ThingP2PUploadTask {
    public String deviceId;
}
