package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

/**
 * 离线文件列表响应数据
 */
public class OfflineFilesResponse {
    /**
     * 等待
     */
    public List<FileDigest> files_waiting;
    /**
     * 成功
     */
    public List<FileDigest> files_successed;
    /**
     * 失败
     */
    public List<FileDigest> files_failed;
    /**
     * 删除失败
     */
    public List<FileDigest> files_deleteFailed;
    /**
     * 表示设备id
     */
    public String deviceId;
    /**
     * 表示录音通道，共8路通道 0 ～ 7
     */
    public Integer channel;
    /**
     * 大小，表示总文件条数，处理中或成功的文件数和，前端拼数据算的
     */
    public Integer size;
    /**
     * 表示文件传输速率，单位kb/s
     */
    public Double speed;
    /**
     * 表示总共需要传输的文件数
     */
    public Integer total;
    /**
     * 表示已下载完成的文件的进度，50%则应当上传50
     */
    public Integer downloadedFileProgress;
    /**
     * 表示待传输文件数
     */
    public Integer remainingDownloadTime;
    /**
     * 表示当前下载的文件
     */
    public FileDigest curFile;
    /**
     * 处理的文件
     */
    public List<FileDigest> files_transform;
    /**
     * 表示当前记录仪AP及外部APP连接状态
     * 0：未连接
     * 1：连接（蓝牙或连接网络）
     * 2：连接成功
     * 3：连接失败 BT_FALL
     * 4：连接超时 BT_TIME_OUT
     * 以上均为蓝牙连接情况
     */
    public Integer apConnectState;
}
