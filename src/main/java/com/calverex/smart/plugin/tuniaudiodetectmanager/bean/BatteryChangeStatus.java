package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 电池电量更变同步的状态
 */
public class BatteryChangeStatus {

    /**
     *变化电量
     */
    public Double BatteryValue;

    /**
     *是否达到提示条件
     */
    public boolean needShow;

}
