/*
 * Pairs a device with a record type and an audio source code.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SwitchAudioSource {
    public String deviceId;
    public Integer recordType;
    public Integer audioSource;
}
