/*
 * Holds one cloud sync switch: its type, whether it is on, and when it changed.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class CloudSyncSwitchStatus {

    /**
     * 表示云同步开关类型 0：关 1:开
     */
    public Integer syncType;

    /**
     * 表示开关状态
     */
    public boolean enabled;

    /**
     * 时间戳
     */
    public Long modifyTime;
}
