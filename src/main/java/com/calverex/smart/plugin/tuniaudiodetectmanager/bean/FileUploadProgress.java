package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件云同步列表更新
 */
public class FileUploadProgress {
    /**
     * 文件ID
     */
    public String fileId;
    /**
     * 上传进度
     */
    public Integer progress;
    /**
     * 上传状态
     */
    public Integer status;
}
