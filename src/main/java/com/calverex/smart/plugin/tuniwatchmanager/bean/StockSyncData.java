/*
 * Sync status: begin and result flags, device, sync type, error code and message.
 */
package com.calverex.smart.plugin.tuniwatchmanager.bean;

public class StockSyncData {
    public Boolean begin;
    public Boolean result;
    public String deviceId;
    public Integer syncType;
    public Integer errorCode;
    public String errorMsg;

}
