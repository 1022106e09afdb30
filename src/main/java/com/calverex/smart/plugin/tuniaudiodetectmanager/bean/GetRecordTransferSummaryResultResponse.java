package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示获取转译摘要结果返回结果
 */
public class GetRecordTransferSummaryResultResponse {

    /**
     * 摘要结果文本
     */
    public String text;
}
