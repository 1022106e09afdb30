/*
 * Pairs an earphone device id with its Bluetooth connection state code and a description.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class EarPhoneBTConnectedStatus {

    /**
     * 耳机的devId
     */
    public String devId;

    /**
     * 耳机连接状态
     *  0   未连接
     *  1   已连接
     */
    public Integer connectedStatus;

    /**
     * 描述
     */
    public String desc;
}
