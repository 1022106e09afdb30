package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 事件限流入参
 */
public class OperateEventLimitParams {

    /**
     * 为true开启事件限流
     * 为false 关闭事件限流
     */
    public boolean operate;

    /**
     * 事件名
     */
    public String eventName;

}
