// Stand-in for the vendor OTA, mesh and Wi-Fi backup SDKs of a device. Offers, switches and settings
// are the stand-in cloud's answers (API names "sdk.ota.*", "sdk.mesh.upgrade.info", "sdk.wifi.*" in
// stubs/README.md). An upgrade that the cloud accepts ("sdk.ota.start") runs to its end at once:
// the listeners hear status 2 (upgrading) at progress 0, then status 3 (done) at progress 100, or
// status 4 (failed) when the cloud answers an error.
package com.calverex.smart.home.sdk;

import com.calverex.sdk.device.bean.DevUpgradeBean;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IOtaProgressCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshInstance;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.calverex.smart.home.sdk.StandInSdkCall.post;

final class StandInOta {
    static final int STATUS_UPGRADING = 2;
    static final int STATUS_DONE = 3;
    static final int STATUS_FAILED = 4;

    private StandInOta() {
    }

    private static ThingDevUpgradeStatusBean status(String devId, int type, int status, int progress) {
        ThingDevUpgradeStatusBean bean = new ThingDevUpgradeStatusBean();
        bean.setDevId(devId);
        bean.setFirmwareType(type);
        bean.setStatus(status);
        bean.setProgress(progress);
        return bean;
    }

    private static void offers(Map<String, Object> post, IGetOtaInfoCallback callback) {
        StandInSdkCall.list("sdk.ota.info", post, UpgradeInfoBean.class, callback::onSuccess, callback::onFailure);
    }

    /** Firmware upgrades of one device. */
    static final class Service implements IThingOTAService {
        private final String devId;
        private final List<IDevOTAListener> listeners = new CopyOnWriteArrayList<>();
        private ThingDevUpgradeStatusBean last;

        Service(String devId) {
            this.devId = devId;
        }

        private void report(ThingDevUpgradeStatusBean bean) {
            last = bean;
            for (IDevOTAListener listener : listeners) {
                listener.firmwareUpgradeStatus(bean);
            }
        }

        @Override
        public void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback) {
            offers(post("devId", devId), callback);
        }

        @Override
        public void startFirmwareUpgrade(List<UpgradeInfoBean> upgradeInfoBeans) {
            List<Integer> types = new ArrayList<>();
            for (UpgradeInfoBean bean : upgradeInfoBeans) {
                types.add(bean.getType());
            }
            int type = types.isEmpty() ? 0 : types.get(0);
            report(status(devId, type, STATUS_UPGRADING, 0));
            StandInCloud.Answer answer = StandInCloud.call("sdk.ota.start", "1.0", post("devId", devId, "types", types),
                    0, true);
            report(answer.success ? status(devId, type, STATUS_DONE, 100) : status(devId, type, STATUS_FAILED, 0));
        }

        @Override
        public void getUpgradeProgress(IOtaProgressCallback callback) {
            callback.onSuccess(last != null ? last : status(devId, 0, 0, 0));
        }

        @Override
        public void cancelFirmwareUpgrade(IResultCallback callback) {
            StandInSdkCall.result("sdk.ota.cancel", post("devId", devId), callback);
        }

        @Override
        public void confirmWarningUpgradeTask(String devId, boolean isContinue) {
            StandInCloud.call("sdk.ota.warning.confirm", "1.0", post("devId", devId, "isContinue", isContinue), 0, true);
        }

        @Override
        public void registerDevOTAListener(IDevOTAListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback) {
            StandInSdkCall.object("sdk.ota.auto.get", post("devId", devId), Integer.class, callback);
        }

        @Override
        public void changeAutoUpgradeSwitchState(int value, IResultCallback callback) {
            StandInSdkCall.result("sdk.ota.auto.set", post("devId", devId, "value", value), callback);
        }

        @Override
        public void memberCheckFirmwareStatus(IThingResultCallback<ArrayList<DevUpgradeBean>> callback) {
            StandInSdkCall.list("sdk.ota.member.check", post("devId", devId), DevUpgradeBean.class,
                    list -> callback.onSuccess(list == null ? null : new ArrayList<>(list)), callback::onError);
        }
    }

    /** One upgrade of a device or of a mesh node. */
    static final class Ota implements IThingOta {
        private final Map<String, Object> target;
        private IOtaListener listener;
        private int type;

        Ota(Map<String, Object> target) {
            this.target = target;
        }

        @Override
        public void getOtaInfo(IGetOtaInfoCallback callback) {
            offers(target, new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                    if (upgradeInfoBeans != null && !upgradeInfoBeans.isEmpty()) {
                        type = upgradeInfoBeans.get(0).getType();
                    }
                    callback.onSuccess(upgradeInfoBeans);
                }

                @Override
                public void onFailure(String code, String error) {
                    callback.onFailure(code, error);
                }
            });
        }

        @Override
        public void setOtaListener(IOtaListener listener) {
            this.listener = listener;
        }

        @Override
        public void startOta() {
            IOtaListener l = listener;
            if (l != null) {
                l.onStatusChanged(STATUS_UPGRADING, type);
                l.onProgress(type, 0);
            }
            StandInCloud.Answer answer = StandInCloud.call("sdk.ota.start", "1.0", target, 0, true);
            if (l == null) {
                return;
            }
            if (answer.success) {
                l.onProgress(type, 100);
                l.onSuccess(type);
            } else {
                l.onFailure(type, answer.errorCode, answer.errorMsg);
            }
        }

        @Override
        public void onDestroy() {
            listener = null;
        }
    }

    static final IThingBlueMeshInstance MESH = (devId, callback) -> StandInSdkCall.list("sdk.mesh.upgrade.info",
            post("devId", devId), BLEUpgradeBean.class,
            list -> callback.onSuccess(list == null ? null : new ArrayList<>(list)), callback::onError);

    /** Backup networks of one device. */
    static final class WifiBackup implements IThingWifiBackup {
        private final String devId;

        WifiBackup(String devId) {
            this.devId = devId;
        }

        @Override
        public void getCurrentWifiInfo(IThingDataCallback<CurrentWifiInfoBean> callback) {
            StandInSdkCall.object("sdk.wifi.current", post("devId", devId), CurrentWifiInfoBean.class, callback);
        }

        @Override
        public void getBackupWifiList(IThingDataCallback<BackupWifiListInfo> callback) {
            StandInSdkCall.object("sdk.wifi.backup.list", post("devId", devId), BackupWifiListInfo.class, callback);
        }

        @Override
        public void setBackupWifiList(ArrayList<BackupWifiBean> list,
                                      IThingDataCallback<BackupWifiResultBean> callback) {
            StandInSdkCall.object("sdk.wifi.backup.set", post("devId", devId, "list", list),
                    BackupWifiResultBean.class, callback);
        }

        @Override
        public void onDestroy() {
        }
    }

    /** Network switches of one device. */
    static final class WifiSwitch implements IThingWifiSwitch {
        private final String devId;

        WifiSwitch(String devId) {
            this.devId = devId;
        }

        @Override
        public void switchToNewWifi(String ssid, String password, IThingDataCallback<SwitchWifiResultBean> callback) {
            StandInSdkCall.object("sdk.wifi.switch.new", post("devId", devId, "ssid", ssid, "password", password),
                    SwitchWifiResultBean.class, callback);
        }

        @Override
        public void switchToBackupWifi(String hash, IThingDataCallback<SwitchWifiResultBean> callback) {
            StandInSdkCall.object("sdk.wifi.switch.backup", post("devId", devId, "hash", hash),
                    SwitchWifiResultBean.class, callback);
        }

        @Override
        public void onDestroy() {
        }
    }
}
