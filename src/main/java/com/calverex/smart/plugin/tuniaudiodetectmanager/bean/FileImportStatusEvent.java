package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

/**
 * 获取导入录音文件进度回调
 */
public class FileImportStatusEvent {
    /**
     * 总文件个数
     */
    public Integer totalFileCount;
    /**
     * 导入成功个数
     */
    public Integer successCount;

    /**
     * 回调的时间戳
     */
    public Long timestamp;

    /**
     * 0：导入成功
     * -1：其他错误
     * -2：网络状态异常
     * -3：文件格式错误
     * -8：内存不足
     * -9：存储空间不足
     * -5：请求超时
     * -7：该帐号未登录
     */
    public Integer errorCode;
    /**
     * 错误信息，如"文件导入成功"
     */
    public String errorMessage;
    /**
     * 导入文件的状态
     * 0：导入成功
     * 1：正在导入中
     * 2：导入失败
     */
    public Integer status;
    /**
     * 导入失败的文件列表
     */
    public List<FailedFileInfo> failedFiles;
}
