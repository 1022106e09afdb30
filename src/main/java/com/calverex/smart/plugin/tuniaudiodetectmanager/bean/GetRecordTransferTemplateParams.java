package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

/**
 * 表示获取转译的模板请求参数
 */
public class GetRecordTransferTemplateParams {
    /**
     * 业务类型
     */
    public String bizType;
    /**
     *  设备ID
     */
    public String deviceId;

}
