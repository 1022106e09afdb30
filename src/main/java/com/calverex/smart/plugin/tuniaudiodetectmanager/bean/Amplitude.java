package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 音频振幅
 */
public class Amplitude {
    /**
     * 表示振幅
     */
    public Double amplitude;
    /**
     * 表示设备ID
     */
    public String deviceId;

}
