// Stand-in for the vendor Wi-Fi backup SDK's network switch of one device.
package com.calverex.smart.sdk.api.wifibackup.api;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

public interface IThingWifiSwitch {
    void switchToNewWifi(String ssid, String password, IThingDataCallback<SwitchWifiResultBean> callback);

    void switchToBackupWifi(String hash, IThingDataCallback<SwitchWifiResultBean> callback);

    void onDestroy();
}
