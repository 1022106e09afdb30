package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

/**
 * 表示 获取实时转译状态响应结果列表
 */
public class GetRecordTransferRealTimeResultResponse {

    /**
     * 转译实时结果列表
     */
    public List<RecordTransferRealTimeItem> list;
}
