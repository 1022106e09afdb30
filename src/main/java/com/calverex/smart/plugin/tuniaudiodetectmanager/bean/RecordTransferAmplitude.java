/*
 * One amplitude reading for a device, tagged with a channel number.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class RecordTransferAmplitude {
    public String deviceId;
    public Double amplitude;
    public Integer channel;
}
