package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 安全路径
 */
public class AudioFileSafePath {
    /**
     * 安全音频文件路径
     */
    public String safePath;

}
