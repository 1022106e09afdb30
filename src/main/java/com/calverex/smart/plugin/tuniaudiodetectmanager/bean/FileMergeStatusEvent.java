package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * Merge progress callback. errorCode is 0 on success and negative on failure. status 0 means the
 * merge is done.
 */
public class FileMergeStatusEvent {
    /**
     * 合并中录音的文件id
     */
    public String currentFileId;
    /**
     * 0：获取成功
     * -1：其他错误
     * -2：网络状态异常
     * -8：内存不足
     * -9：存储空间不足
     * -4：请求参数非法
     * -5：请求超时
     * -6：请求参数无效
     * -7：该帐号未登录
     */
    public Integer errorCode;
    /**
     * 合并总进度，包括合并后的转译任务
     */
    public Integer progress;
    /**
     * 0：合并完成（合并后的转译任务，已进队列处理）
     * 1：正在合并
     */
    public Integer status;
    /**
     * 0：正在合并
     * 1：正在多语言转译
     * 2：正在摘要
     */
    public Integer subStatus;
    /**
     * 回调的时间戳
     */
    public Long timestamp;
}
