package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

/**
 * 表示获取转译处理状态请求参数
 */
public class GetRecordTransferProcessStatusParams {
    /**
     * 待查文件 ID 列表
     */
    public List<String> fileIds;
    /**
     * 任务类型
     */
    public Integer taskType;
    /**
     * 设备ID
     */
    public String deviceId;
}
