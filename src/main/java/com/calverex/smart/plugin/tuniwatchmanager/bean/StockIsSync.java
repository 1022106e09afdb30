/*
 * Request pairing a device id with an integer sync type code.
 */
package com.calverex.smart.plugin.tuniwatchmanager.bean;

public class StockIsSync {
    public String deviceId;
    public Integer syncType;
}
