package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 录制文件本地查询参数
 */
public class FileParams {
    /**
     * 文件ID
     */
    public Long fileId;
    /**
     * 扩展参数
     */
    public FileParamsExt ext;
}
