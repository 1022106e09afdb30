/*
 * Request parameter carrying the device id of a paired earphone.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class GetEarPhoneConnectSystemBluetoothParams {

    /**
     * 配网的耳机的devId;
     */
    public String devId;
}
