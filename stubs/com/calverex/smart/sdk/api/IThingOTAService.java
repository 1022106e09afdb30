// Stand-in for the vendor OTA SDK's firmware upgrades of one device.
package com.calverex.smart.sdk.api;

import com.calverex.sdk.device.bean.DevUpgradeBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.List;

public interface IThingOTAService {
    void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback);

    void startFirmwareUpgrade(List<UpgradeInfoBean> upgradeInfoBeans);

    void getUpgradeProgress(IOtaProgressCallback callback);

    void cancelFirmwareUpgrade(IResultCallback callback);

    void confirmWarningUpgradeTask(String devId, boolean isContinue);

    void registerDevOTAListener(IDevOTAListener listener);

    void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback);

    void changeAutoUpgradeSwitchState(int value, IResultCallback callback);

    void memberCheckFirmwareStatus(IThingResultCallback<ArrayList<DevUpgradeBean>> callback);
}
