package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 获取DevID蓝牙的连接状态
 */
public class GetEarPhoneBTConnectedParams {
    /**
     * 配网的耳机的devId;
     */
    public String devId;
}
