package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件状态转换列表详情
 */
public class FileUpdateStatusItem {

    /**
     * 文件名
     */
    public String name;

    /**
     * 云同步状态
     */
    public Integer cloudSyncStatus;
    /**
     * 转译状态
     */
    public Integer transferStatus;
    /**
     *  摘要状态
     */
    public Integer summaryStatus;
    /**
     *  翻译状态
     */
    public Integer translateStatus;
    /**
     * 转译后的文件ID，成功跟失败都有
     */
    public String  recordId;



}
