// Stand-in for the vendor device-info SDK's result callback (it has no error path).
package com.calverex.smart.device.info.sdk.api;

import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;

public interface DeviceDetailInfoCallback {
    void onDeviceDetailInfoResult(DeviceDetailInfo deviceDetailInfo);
}
