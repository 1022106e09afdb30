package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件转译状态更新请求参数详情
 */
public class FileTransferItem {
    /**
     * 表示文件ID
     */
    public Long fileId;
    /**
     * 表示转译状态
     */
    public Integer transfer;
}
