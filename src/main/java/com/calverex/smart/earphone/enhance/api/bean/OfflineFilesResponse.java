/*
 * Snapshot of an offline download session for one device: channel and access-point state, speed
 * and counts, the file in progress, and four FileDigest lists sorting files into waiting, failed,
 * transferring and done, plus remaining time and progress. DeviceOfflineFileStatus carries it as
 * its response field.
 */
package com.calverex.smart.earphone.enhance.api.bean;

import java.util.List;

public class OfflineFilesResponse {
    public String deviceId;
    public Integer channel;  // 1: aws,  2: 设备连接AP
    public Integer apConnectState; // 0：未连接AP, 1：已连接AP
    public Double speed;
    public Integer total;
    public Integer size;
    public FileDigest curFile;
    public List<FileDigest> files_waiting;  // 下载等待列表
    public List<FileDigest> files_failed; // 失败等待列表
    public List<FileDigest> files_transform;  // 正在传输列表（仅有一个）
    public List<FileDigest> files_successed; // 已传输列表

    public Integer remainingDownloadTime; //预计剩余下载时间
    public Integer downloadedFileProgress; //下载进度
    /**
     * The lists print through List's own toString, which calls FileDigest.toString on each
     * element, so every listed file appears in full.
     */
    @Override
    public String toString() {
        return "OfflineFilesResponse{" +
                "deviceId=" + deviceId +  "channel=" + channel +  "apConnectState=" + apConnectState +
                ", speed=" + speed +
                ", total=" + total +
                ", size=" + size +
                ", curFile=" + curFile +
                ", files_waiting=" + files_waiting +
                ", files_failed=" + files_failed +
                ", files_transform=" + files_transform +
                ", files_successed=" + files_successed +
                ", remainingDownloadTime=" + remainingDownloadTime +
                ", downloadedFileProgress=" + downloadedFileProgress +
                '}';
    }
}
