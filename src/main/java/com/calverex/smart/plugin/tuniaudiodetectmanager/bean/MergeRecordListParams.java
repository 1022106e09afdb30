package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

import java.util.List;

/**
 * 录音合并列表
 */
public class MergeRecordListParams {
    /**
     * 表示录音文件ID列表
     */
    public List<String> recordIds;
}
