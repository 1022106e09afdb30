package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示获取实时转译状态请求参数
 */
public class GetRecordTransferRealTimeResultParams {
    /**
     *  音频源的录音ID
     */
    public String recordId;
    /**
     * 转译ID
     */
    public String asrId;
    /**
     * 音频源的文件ID
     */
    public String fileId;
}
