package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示获取摘要转译结果请求参数
 */
public class GetRecordTransferSummaryResultParams {
    /**
     *  转译ID
     */
    public Long recordTransferId;
    /**
     * 模板(获取模板列表信息的Key)
     */
    public Integer from;
}
