/*
 * Holds a snapshot of an audio file import: whether it is running, the total count, and the
 * completed, succeeded and failed counts.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class AudioFileImportStatus {
    /**
     * 表示文件导入中
     */
    public boolean isImporting;
    /**
     * 导入总个数
     */
    public Integer totalCount;
    /**
     * 导入个数
     */
    public Integer completeCount;
    /**
     * 导入成功个数
     */
    public Integer successCount;
    /**
     * 导入失败个数
     */
    public Integer failedCount;
}
