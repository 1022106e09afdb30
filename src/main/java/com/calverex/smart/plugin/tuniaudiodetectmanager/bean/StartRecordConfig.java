/*
 * Record type, channel and two timeouts, all nullable, plus saveDataWhenError defaulting to false.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class StartRecordConfig {
    public Integer recordType;
    public Integer recordChannel;
    public Integer dataTimeout;
    public Integer controlTimeout;
    public boolean saveDataWhenError;
}
