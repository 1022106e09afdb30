package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件修改请求参数
 */
public class FileUpdateParams {
    /**
     * 表示分组
     */
    public String directoryId;
    /**
     * 表示音频别名
     */
    public String name;
    /**
     * 表示wav格式的保存路径
     */
    public String wavFileName;
    /**
     * 表示音频格式保存路径
     */
    public String fileName;
    /**
     * 表示振幅
     */
    public String amplitudes;
    /**
     * 表示文件存储路径
     */
    public String storageKey;
    /**
     * 表示文件状态
     */
    public String status;
    /**
     * 表示转译结果
     */
    public String transfer;
    /**
     * 表示可见
     */
    public String visit;
    /**
     * 表示删除状态，true为删除状态，false为未删除
     */
    public String remove;
    /**
     * 表示文件ID
     */
    public Long fileId;
}
