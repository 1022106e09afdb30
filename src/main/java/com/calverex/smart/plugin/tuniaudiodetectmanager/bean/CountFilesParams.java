package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示文件个数请求参数
 */
public class CountFilesParams {
    /**
     * deviceId 表示设备ID
     */
    public String deviceId;
    /**
     * 文件类型
     * 0：导入文件
     * 1：设备录音
     * 2：删除
     * 3：转译
     */
    public String source;
    /**
     * 文件类型
     */
    public String recordType;

    /**
     * 删除状态，1代表已删除，0为查询正常状态
     */
    public String remove;

    /**
     * 文件夹 ID
     */
    public String directoryId;
}
