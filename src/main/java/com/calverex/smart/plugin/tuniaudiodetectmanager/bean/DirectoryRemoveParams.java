package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示文件夹删除请求参数
 */
public class DirectoryRemoveParams {
    /**
     * 表示文件夹 ID
     */
    public Long directoryId;
}
