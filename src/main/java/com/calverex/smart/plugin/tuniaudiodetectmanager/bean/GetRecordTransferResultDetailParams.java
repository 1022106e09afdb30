package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示获取录音转译结果详情请求参数
 */
public class GetRecordTransferResultDetailParams {
    /**
     * 录音转译记录ID
     */
    public String recordId;
    /**
     * 振幅最大个数
     */
    public String amplitudeMaxCount;

}
