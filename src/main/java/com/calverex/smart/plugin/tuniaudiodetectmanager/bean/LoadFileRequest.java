package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 加载文件请求
 */
public class LoadFileRequest {
    /**
     * 录音中的session id
     */
    public Long sessionId;
    /**
     * 录音通道，从1开始
     */
    public Integer channel;
    /**
     * 设备ID
     */
    public String deviceId;
}
