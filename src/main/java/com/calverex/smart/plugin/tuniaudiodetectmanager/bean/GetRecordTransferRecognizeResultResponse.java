package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示获取语音识别结果返回结果
 */
public class GetRecordTransferRecognizeResultResponse {

    /**
     * 语音识别结果文本
     */
    public String text;
}
