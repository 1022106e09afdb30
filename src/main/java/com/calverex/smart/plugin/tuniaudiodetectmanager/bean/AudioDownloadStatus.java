package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * Pairs a String record ID with a Long fileId. downloadStatus is -1, 0 or 1.
 */
public class AudioDownloadStatus {

    /**
     * 表示录音ID
     */
    public String recordId;

    /**
     * 表示文件ID转换AudioFile.fileId
     */
    public Long fileId;

    /**
     * 文件下载状态 1是已下载 0 为未下载 -1 未知状态
     */
    public Integer downloadStatus;

}
