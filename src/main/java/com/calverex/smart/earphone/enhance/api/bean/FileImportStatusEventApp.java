/*
 * Reports the state of a file import batch: overall status, counts of files to import and
 * imported, and one FailedFileInfo per failure.
 */
package com.calverex.smart.earphone.enhance.api.bean;

import java.util.List;

/**
 * 文件导入状态事件对象
 */
public class FileImportStatusEventApp {
    /**
     * Set when the object is constructed, so it reflects creation time unless reassigned.
     */
    public Long timestamp = System.currentTimeMillis();  // 文件导入状态更新时间戳
    public Integer status;    // 0: 失败、1: 处理中、2: 成功
    public Integer totalFileCount; // 总共需要导入的文件数量
    public Integer successCount; // 成功导入的文件数量
    public List<FailedFileInfo> failedFiles;  // 失败的文件信息列表
    public Integer errorCode;
    public String errorMessage;
}
