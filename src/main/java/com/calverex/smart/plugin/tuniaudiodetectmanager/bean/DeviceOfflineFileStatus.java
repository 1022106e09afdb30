package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * Offline file transfer status; status ranges 0 to 4. This is separate from the earphone API class
 * of the same name.
 */
public class DeviceOfflineFileStatus {
    /**
     * 表示状态，0：下载成功，1：下载中,2: 失败 3:未连接 4:文件大于最大限制
     */
    public Integer status;
    /**
     * 表示错误码
     */
    public Integer errorCode;
    /**
     * 表示本次请求的唯一标识
     */
    public Long sessionId;
    /**
     * 表示响应
     */
    public OfflineFilesResponse response;
}
