package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 操作安全路径
 */
public class OperateAudioFileSafePathParams {

    /**
     * 表示是否为获取安全路径操作
     */
    public boolean isGetPath;

    /**
     * 表示安全路径音频的源音频路径
     */
    public String audioPath;

}
