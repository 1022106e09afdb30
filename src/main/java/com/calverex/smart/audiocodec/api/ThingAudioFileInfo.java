package com.calverex.smart.audiocodec.api;

/**
 * 音频文件信息类
 */
public class ThingAudioFileInfo {
    public long fileSize;           // 文件大小
    public ThingAudioCodecConstants.ThingAudioFormat format;         // 格式类型枚举
    public long duration;           // 音频时长
    public int  bitRate;            // 比特率
    public int  sampleRate;         // 采样率
    public int  channels;           // 声道数
    public String formatName;       // 格式名称
}
