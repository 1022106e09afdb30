/*
 * Pairs a device identifier with its StartAudioRecordingConfig; TokenPreRequestParams embeds this
 * type.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class StartAudioRecordingParams {
    public String deviceId;
    public StartAudioRecordingConfig config;
}
