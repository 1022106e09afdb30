// Stand-in for the vendor Wi-Fi backup SDK's backup networks of one device.
package com.calverex.smart.sdk.api.wifibackup.api;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;

import java.util.ArrayList;

public interface IThingWifiBackup {
    void getCurrentWifiInfo(IThingDataCallback<CurrentWifiInfoBean> callback);

    void getBackupWifiList(IThingDataCallback<BackupWifiListInfo> callback);

    void setBackupWifiList(ArrayList<BackupWifiBean> list, IThingDataCallback<BackupWifiResultBean> callback);

    void onDestroy();
}
