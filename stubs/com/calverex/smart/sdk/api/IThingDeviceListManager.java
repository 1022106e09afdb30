// Stand-in for the vendor device SDK's device list (the stand-in cloud's devices).
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public interface IThingDeviceListManager {
    DeviceBean getDev(String devId);

    /** The device's data-point schemas by dp code. */
    Map<String, SchemaBean> getDpCodeSchemaMap(String devId);
}
