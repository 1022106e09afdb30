package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示一条录制文件数据
 */
public class File {

    /**
     * 表示 ID
     */
    public Long fileId;
    /**
     * 表示设备 ID
     */
    public String deviceId;
    /**
     * 唯一id
     */
    public String deviceUniqueId;
    /**
     * 表示文件夹 ID
     */
    public Long directoryId;
    /**
     * 表示音频别名
     */
    public String name;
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
     * 表示转译结果
     */
    public Integer transfer;
    /**
     * 表示可见
     */
    public Integer visit;
    /**
     * 表示音频格式 0:OPUS 1:PCM  2:WAV
     */
    public  Integer audioFormat;
    /**
     * 表示具体音频信息
     */
    public String storageKey;

    /**
     * 表示文件路径
     */
    public String filePath;

    /**
     * 表示文件wav音频路径
     */
    public String wavFilePath;


    /**
     * 删除状态，true代表已删除，false为正常状态
     */
    public boolean remove;
}
