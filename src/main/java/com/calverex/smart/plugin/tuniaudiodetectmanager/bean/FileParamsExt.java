package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示音频查询相关参数
 */
public class FileParamsExt {
    /**
     * 振幅最大个数
     */
    public Integer amplitudeMaxCount;
}
