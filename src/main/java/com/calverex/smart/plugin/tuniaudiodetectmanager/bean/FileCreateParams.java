package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件创建请求参数
 */
public class FileCreateParams {

    /**
     * 设备id
     */
    public String deviceId;

    /**
     * 表示唯一id
     */
    public String deviceUniqueId;
    /**
     * 表示音频别名
     */
    public String name;
    /**
     * 表示wav格式的保存路径
     */
    public String wavFileName;
    /**
     * 表示音频格式保存路径
     */
    public String fileName;
    /**
     * 表示振幅
     */
    public String amplitudes;
    /**
     * 表示记录生产时间
     */
    public Long recordTime;
    /**
     * 表示记录时长
     */
    public Long duration;
    /**
     * 表示通道
     */
    public Integer source;
    /**
     * 表示文件状态
     */
    public Integer status;
    /**
     * 表示文件类型
     */
    public Integer recordType;
    /**
     * 表示音频格式 0:OPUS 1:PCM  2:WAV
     */
    public  Integer audioFormat;

}
