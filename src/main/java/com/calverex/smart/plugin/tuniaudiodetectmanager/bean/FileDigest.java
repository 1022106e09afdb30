package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示file的摘要
 */
public class FileDigest {
    /**
     * 音频id
     */
    public Long fileId;
    /**
     * 时长，单位ms
     */
    public Long fileDuring;
    /**
     * 文件名
     */
    public String fileName;
    /**
     * 音频后缀 0:opus流 1：pcm流 2：wav(人声保留) 3：人声去除wav文件
     */
    public Integer fileType;

    /**
     * 传输进度，数值范围为0～1，表示当前的传输百分比
     */
    public Double progress;


    /**
     * 文件生成的时间戳
     */
    public Long timeStamp;




}
