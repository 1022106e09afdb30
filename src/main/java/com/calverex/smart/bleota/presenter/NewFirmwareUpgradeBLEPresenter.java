/*
 * Each presenter serves one device id. check keeps the first offer whose upgradeStatus is
 * available and shows either that offer or the no-update state. downloadUpgradePackage and
 * isForceUpdate work only from that kept offer, so before a successful check they do nothing or
 * return false. checkIfBleReady and showBleConnectionTip read Bluetooth and device state afresh on
 * each call, and after onDestroy no SDK result reaches the view.
 */
package com.calverex.smart.bleota.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.bleota.R;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.newota.view.IFirmwareUpgradeView;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The firmware update of a BLE device: asks for the update on offer, and sends the package to the
 * device once the user starts it, which needs the phone's Bluetooth on and the device reachable.
 */
public class NewFirmwareUpgradeBLEPresenter {

    /** upgradeStatus of an offer that can be installed */
    private static final int UPGRADE_AVAILABLE = 1;
    /** upgradeType of an update that must be installed */
    private static final int UPGRADE_FORCED = 2;

    private final Context mContext;
    private final String mDevId;
    private final IFirmwareUpgradeView mView;
    private final IThingOta mOta;
    /**
     * Null when no check has succeeded yet, when none of the offers is available, or when the
     * offered update has been installed.
     */
    private UpgradeInfoBean mUpgrade;
    private boolean mDestroyed;

    public NewFirmwareUpgradeBLEPresenter(Context context, String devId, IFirmwareUpgradeView view) {
        mContext = context;
        mDevId = devId;
        mView = view;
        mOta = ThingHomeSdk.newOTAInstance(devId);
    }

    /**
     * Asks which firmware update the device has on offer.
     */
    public void check() {
        mOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                if (mDestroyed) {
                    return;
                }
                // Cleared before scanning, so a successful answer with no available offer also
                // drops an offer kept from an earlier check; a failed check leaves it unchanged.
                mUpgrade = null;
                // For no update, the version shown is that of the last bean scanned: beans with
                // current versions 1.0 then 1.2, both unavailable, show 1.2; a null or empty list
                // shows the empty string.
                String current = "";
                if (upgradeInfoBeans != null) {
                    for (UpgradeInfoBean bean : upgradeInfoBeans) {
                        current = bean.getCurrentVersion();
                        // The loop stops at the first available bean, so later beans are never
                        // looked at, even if one of them is also available.
                        if (bean.getUpgradeStatus() == UPGRADE_AVAILABLE) {
                            mUpgrade = bean;
                            break;
                        }
                    }
                }
                if (mUpgrade == null) {
                    mView.showNoUpdate(current);
                } else {
                    mView.showNewVersion(mUpgrade.getCurrentVersion(), mUpgrade.getVersion(), mUpgrade.getDesc());
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (!mDestroyed) {
                    mView.showTip(error);
                }
            }
        });
    }

    /**
     * Sends the offered package to the device; progress and outcome go to the page.
     */
    public void downloadUpgradePackage() {
        if (mUpgrade == null) {
            return;
        }
        // Read before the listener is set, so the success message names the version that was
        // started, even though mUpgrade is cleared on success or replaced by a later check.
        final String version = mUpgrade.getVersion();
        mOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                if (!mDestroyed) {
                    // Clearing the offer makes isForceUpdate false and turns a repeat download
                    // into a no-op until check finds a new offer.
                    mUpgrade = null;
                    mView.showUpgradeSuccess(version);
                }
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                if (!mDestroyed) {
                    mView.showUpgradeFailure(error);
                }
            }

            @Override
            public void onFailureWithText(int otaType, String code, OTAErrorMessageBean messageBean) {
                if (!mDestroyed) {
                    mView.showUpgradeFailure(mContext.getString(R.string.bluetooth_firmware_downloadfailure));
                }
            }

            @Override
            public void onProgress(int otaType, int progress) {
                if (!mDestroyed) {
                    mView.showProgress(progress);
                }
            }

            @Override
            public void onTimeout(int otaType) {
                if (!mDestroyed) {
                    mView.showUpgradeFailure(mContext.getString(R.string.thing_ota_ble_device_connect_timeout_tip));
                }
            }

            @Override
            public void onStatusChanged(int otaStatus, int otaType) {
            }
        });
        mOta.startOta();
    }

    /**
     * True when the phone's Bluetooth is on and the device is reachable.
     */
    public boolean checkIfBleReady() {
        return isBluetoothOn() && isDeviceOnline();
    }

    public void showBleConnectionTip() {
        // With Bluetooth on, the device must be the part that is unreachable, so the disconnect
        // tip is shown; with Bluetooth off, the tip asks to switch it on.
        mView.showTip(mContext.getString(isBluetoothOn() ? R.string.bluemesh_device_disconnect_tip
                : R.string.bleconfig_ble_not_open));
    }

    public boolean isForceUpdate() {
        return mUpgrade != null && mUpgrade.getUpgradeType() == UPGRADE_FORCED;
    }

    public void onDestroy() {
        mDestroyed = true;
        mOta.onDestroy();
    }

    private boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private boolean isDeviceOnline() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        DeviceBean device = plugin == null ? null : plugin.getDevListCacheManager().getDev(mDevId);
        // A missing device plugin, an unknown device id or a null online flag all count as
        // offline, because Boolean.TRUE.equals treats null as false.
        return device != null && Boolean.TRUE.equals(device.getIsOnline());
    }
}
