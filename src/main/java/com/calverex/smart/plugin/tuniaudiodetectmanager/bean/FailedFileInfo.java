package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 导入失败的文件信息
 */
public class FailedFileInfo {
    /**
     * 导入错误码，
     * 0：导入成功
     * -1：其他错误
     * -2：网络状态异常
     * -3：文件格式错误
     * -8：内存不足
     * -9：存储空间不足
     * -5：请求超时
     * -7：该帐号未登录
     */
    public String code;
    /**
     * 文件名
     */
    public String fileName;
}
