// Stand-in for the vendor device-info SDK's manager.
package com.calverex.smart.device.info.sdk.api;

public interface IDeviceDetailInfoManager {
    void getDeviceDetailInfo(String devId, DeviceDetailInfoCallback callback);
}
