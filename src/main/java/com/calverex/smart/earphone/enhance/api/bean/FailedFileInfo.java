/*
 * Records one file that failed to import, with code and message.
 */
package com.calverex.smart.earphone.enhance.api.bean;

/**
 * 失败的文件信息
 */
public class FailedFileInfo {
    public String fileName;
    public Integer errorCode;
    public String errorMessage;
}
