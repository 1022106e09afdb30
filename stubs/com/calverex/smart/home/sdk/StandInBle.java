// Stand-in for the vendor BLE SDK as the home SDK serves it. A scan finds the devices of the
// stand-in cloud's data "sdk.ble.scan" (array of ScanDeviceBean JSON) of the kinds asked for (a
// device whose data names no kind is found by every scan). Connections are those of the BLE
// stand-in (ThingOSBLE); a device is online over BLE when it is an online stand-in device. A BLE upgrade needs its firmware file and the cloud's yes to
// "sdk.ble.ota".
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.home.sdk.api.IThingBleOperator;
import com.calverex.smart.home.sdk.api.IThingHomeBleManager;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.List;

import static com.calverex.smart.home.sdk.StandInSdkCall.post;

final class StandInBle {
    static final String SCAN_DATA = "sdk.ble.scan";

    private static volatile ThingBleScanResponse scanning;

    private StandInBle() {
    }

    static final IThingBleOperator OPERATOR = new IThingBleOperator() {
        @Override
        public void startLeScan(LeScanSetting setting, ThingBleScanResponse response) {
            // In this stub the whole scan runs inside this call, every result and the stop
            // included, and the setting's timeout is never read; a real BLE scan reports devices
            // as they are found until it is stopped or times out.
            scanning = response;
            response.onScanStart();
            Object data = StandInCloud.data(SCAN_DATA, null);
            if (data != null) {
                for (Object item : JSON.parseArray(JSON.toJSONString(data))) {
                    if (scanning != response) {
                        return;
                    }
                    JSONObject object = (JSONObject) JSON.toJSON(item);
                    String kind = object.getString("scanType");
                    if (kind == null || setting.getScanTypes().isEmpty()
                            || setting.getScanTypes().contains(ScanType.valueOf(kind))) {
                        response.onResult(object.toJavaObject(ScanDeviceBean.class));
                    }
                }
            }
            if (scanning == response) {
                scanning = null;
                response.onScanStop("0");
            }
        }

        @Override
        public void stopLeScan() {
            ThingBleScanResponse response = scanning;
            scanning = null;
            if (response != null) {
                response.onScanStop("0");
            }
        }
    };

    static final IThingHomeBleManager MANAGER = new IThingHomeBleManager() {
        @Override
        public void connectBleDevice(List<BleConnectBuilder> builders) {
            ThingOSBLE.manager().connectBleDevice(builders);
        }

        @Override
        public void disconnectBleDevice(List<BleConnectBuilder> builders) {
            for (BleConnectBuilder builder : builders) {
                ThingOSBLE.plugin().getThingBleController().disconnectDevice(
                        builder.getUuid() != null ? builder.getUuid() : builder.getDevId());
            }
        }

        @Override
        public boolean isBleLocalOnline(String devId) {
            DeviceBean bean = StandInDevices.device(devId);
            return bean != null && Boolean.TRUE.equals(bean.getIsOnline());
        }

        @Override
        public void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener) {
            ThingOSBLE.manager().registerDeviceConnectStatus(devId,
                    (id, uuid, status) -> listener.onConnectStatusChanged(id, status));
        }

        @Override
        public void startBleOta(String uuid, int type, String version, String binPackagePath,
                                OnBleUpgradeListener listener) {
            if (binPackagePath == null || !new File(binPackagePath).isFile()) {
                listener.onFail("FILE_NOT_FOUND", "no firmware file " + binPackagePath);
                return;
            }
            // Only the file's size is sent here, never its contents, and progress jumps straight
            // to 100 after the one cloud answer; the SDK sends the firmware and reports progress
            // as the transfer goes on.
            StandInCloud.Answer answer = StandInCloud.call("sdk.ble.ota", "1.0", post("uuid", uuid, "type", type,
                    "version", version, "size", new File(binPackagePath).length()), 0, true);
            if (answer.success) {
                listener.onUpgrade(100);
                listener.onSuccess();
            } else {
                listener.onFail(answer.errorCode, answer.errorMsg);
            }
        }

        @Override
        public void stopBleConfig(String uuid) {
            StandInCloud.call("sdk.activator.ble.stop", "1.0", post("uuid", uuid), 0, true);
        }
    };
}
