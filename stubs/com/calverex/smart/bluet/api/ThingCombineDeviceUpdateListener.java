/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.bluet.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ThingCombineDeviceUpdateListener {
    void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> beanList);

    void onDeviceAdd(DeviceBean deviceBean);

    void onDeviceDelete(String devId);
}
