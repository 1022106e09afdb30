package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 文件列表请求参数
 */
public class FilesParams {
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
     * 转译状态，10 表示已转译
     */
    public String transfer;

    /**
     * 删除状态，1代表已删除，0为查询正常状态
     */
    public String remove;

    /**
     * 文件夹 ID
     */
    public String directoryId;
    /**
     * 表示排序字段
     */
    public String orderBy;
    /**
     * 表示是否升序，仅当使用 orderBy 时有用，true 为升序，false 为降序
     */
    public String asc;
    /**
     * 最后一个 fileId，用于 Token 模式下的分页排序，Token 模式建议使用 fileId 作为排序字段。
     */
    public Long lastFileId;
    /**
     * 分页大小
     */
    public Integer pageSize;

}
