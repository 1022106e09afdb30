package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 录制文件计算结果
 */
public class CountFilesResult {
    /**
     * 录制文件总个数
     */
    public Integer count;
}
