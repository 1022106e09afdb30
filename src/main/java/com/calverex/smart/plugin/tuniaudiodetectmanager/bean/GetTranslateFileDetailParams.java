package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示获取转译文件详情请求参数
 */
public class GetTranslateFileDetailParams {
    /**
     *  文件ID
     */
    public Long fileId;
    /**
     * 振幅最大个数
     */
    public String amplitudeMaxCount;

}
