/*
 * Carries a file list sync result: status, error code and business type.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件列表更新状态
 */
public class FileListUpdateStatus {
    public Integer status;
    public Integer errorCode;
    public Integer syncBusinessType;
}
