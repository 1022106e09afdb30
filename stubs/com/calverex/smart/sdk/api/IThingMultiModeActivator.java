// Stand-in for the vendor activator SDK's multi-mode (BLE + Wi-Fi) pairing.
package com.calverex.smart.sdk.api;

import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBuilder;
import com.calverex.smart.sdk.bean.MultiModeQueryBuilder;
import com.calverex.smart.sdk.bean.ResumeActivatorBean;

import java.util.List;

public interface IThingMultiModeActivator {
    void queryDeviceConfigState(MultiModeQueryBuilder builder, IThingResultCallback<List<WiFiInfo>> callback);

    void startOptimizationActivator(MultiModeActivatorBuilder builder, IMultiModeActivatorListener listener);

    void resumeActivator(ResumeActivatorBean bean);

    void stopActivator(String uuid);

    void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);
}
