package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示查询录音链路结果
 */
public class OperateLinkResult {

    /**
     * 结果
     * true - 有链路
     * false -无链路
     */
    public String link;

}
