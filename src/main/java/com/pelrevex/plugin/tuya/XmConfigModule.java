/*
 * Exposes device control, device network setup, Bluetooth scanning and connection, firmware
 * upgrade, device sharing, the message center, backup and switched Wi-Fi, and device detail
 * lookups to JavaScript as a uni-app module, each exposed method a thin adapter over ThingHomeSdk
 * and related SDK entry points. Most exposed methods follow one path: return silently when the
 * callback is null, answer an error Result when the JSON argument is null or empty or a required
 * key is blank or zero, then turn the JSON into SDK arguments and each SDK callback into a Result.
 * Per-device SDK objects are cached in instance maps keyed by devId, while the current activators
 * and the last queried OTA object sit in static fields shared by every module instance. Some calls
 * depend on order: getOtaInfo must succeed before startOta for the same devId, resumeActivator is
 * answered through the listener that startOptimizationActivator installs, and startLeScan parks
 * its arguments while a permission request is open.
 */
package com.pelrevex.plugin.tuya;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.device.bean.DevUpgradeBean;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.ThingBleScanResponse;
import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.IUserDeviceInfoCallback;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.calverex.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IOtaListener;
import com.calverex.smart.sdk.api.IOtaProgressCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.api.IThingOta;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBuilder;
import com.calverex.smart.sdk.bean.MultiModeQueryBuilder;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;
import com.calverex.smart.sdk.bean.ResumeActivatorBean;
import com.calverex.smart.sdk.bean.ShareIdBean;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;
import com.calverex.smart.sdk.enums.LowPowerAwakeRsp;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import com.calverex.smart.thingdevicedetailkit.ThingDeviceDetailKit;
import com.pelrevex.plugin.tuya.model.Result;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class XmConfigModule extends UniModule implements EasyPermissions.PermissionCallbacks {
    // region 配置模块
    private static final int PERMISSION_REQUEST_CODE = 0x4D5;

    /**
     * Permission set that checkPermission uses on releases before Android 12, where the platform
     * ties Bluetooth scan results to fine location access.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Permission set that checkPermission uses from Android 12 (API 31, VERSION_CODES.S) on; these
     * three runtime permissions only exist from that release, which is why the array is chosen
     * only when SDK_INT is at least S.
     */
    private static final String[] bluetoothPermissions = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT,
    };
    // endregion

    protected Map<String, IThingDevice> deviceMap = new ArrayMap<>();
    /**
     * This map and deviceMap just above hold one SDK object per devId so repeated calls reuse it
     * instead of building a new one. deviceMap is filled by registerDevListener,
     * registerMultipleDevListeners and publishDps and emptied per id by the two unregister
     * methods; otaServiceMap is filled only through getIThingOTAServiceByDevId and no code here
     * removes its entries. Both are plain ArrayMaps without any locking.
     */
    protected Map<String, IThingOTAService> otaServiceMap = new ArrayMap<>();
    /**
     * Static, so a single slot is shared by every module instance: it holds the Wi-Fi or QR-code
     * activator that is currently running. newActivator and startThingQRCodeActivator both stop
     * and destroy whatever sits here before storing their own, so starting one kind of setup ends
     * a running activator of the other kind.
     */
    protected static IThingActivator mTuyaActivator;
    /**
     * Static slot for the camera activator, kept apart from mTuyaActivator so a camera setup and a
     * Wi-Fi or QR setup do not replace each other. newCameraDevActivator replaces its content;
     * stopActivator and destroyActivator act on both slots at once.
     */
    protected static IThingCameraDevActivator mCameraDevActivator;

    /**
     * 注册设备监听
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void registerDevListener(JSONObject pJsonObject, UniJSCallback pCallback) {
        // Without a callback there is no way to answer, so the call is dropped before any
        // validation or SDK work; the same guard opens most exposed methods below.
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // fastjson's getString returns null for an absent key, and TextUtils.isEmpty treats null
        // and "" alike, so a missing devId and an empty one get the same error Result.
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Reuses the device object cached by an earlier registration or by publishDps; only on the
        // first call for this devId is a new instance created and stored, which is what lets
        // unRegisterDevListener find it later by the same id.
        IThingDevice iThingDevice = deviceMap.get(devId);
        // 获取SDK设备对象
        if (iThingDevice == null) {
            iThingDevice = ThingHomeSdk.newDeviceInstance(devId);
            deviceMap.put(devId, iThingDevice);
        }
        // 注册监听
        iThingDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                //設備dp数据更新回调 {"101":true}
                JSONObject jsonObject = new JSONObject();
                // dpStr is forwarded as the raw string the SDK handed over, not parsed into an
                // object, so JS has to parse it itself before reading dp values.
                jsonObject.put("devId", devId);
                jsonObject.put("dpStr", dpStr);
                // invokeAndKeepAlive keeps the JS callback usable, so every later event from this
                // device reaches the same function; with plain invoke the bridge would release it
                // after the first event and the rest would be lost.
                pCallback.invokeAndKeepAlive(new Result<>(true, "onDpUpdate", jsonObject));
            }

            @Override
            public void onRemoved(String devId) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devId", devId);
                pCallback.invokeAndKeepAlive(new Result<>(true, "onRemoved", jsonObject));
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devId", devId);
                jsonObject.put("online", online);
                pCallback.invokeAndKeepAlive(new Result<>(true, "onStatusChanged", jsonObject));
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devId", devId);
                jsonObject.put("status", status);
                pCallback.invokeAndKeepAlive(new Result<>(true, "onNetworkStatusChanged", jsonObject));
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devId", devId);
                pCallback.invokeAndKeepAlive(new Result<>(true, "onDevInfoUpdate", jsonObject));
            }
        });
        // The acknowledgement also uses invokeAndKeepAlive, because answering with invoke would
        // release the callback that the listener above still needs. JS therefore receives
        // onSuccess first and then any number of event Results whose message names the event:
        // onDpUpdate, onRemoved, onStatusChanged, onNetworkStatusChanged or onDevInfoUpdate.
        pCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess"));
    }

    /**
     * 取消注册设备监听
     *
     * @param pJsonObject 监听器注册参数
     */
    @UniJSMethod
    public void unRegisterDevListener(JSONObject pJsonObject) {
        // No callback is taken, so every failure here (missing argument, blank devId, an id that
        // was never cached) ends silently without telling JS.
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        IThingDevice iThingDevice = deviceMap.get(devId);
        // 校验 SDK 对象
        if (iThingDevice != null) {
            // The listener is removed before the cached object leaves deviceMap; after that a
            // later registerDevListener for the same devId builds and caches a fresh device
            // instance.
            iThingDevice.unRegisterDevListener();
            deviceMap.remove(devId);
        }
    }

    /**
     * 批量注册设备监听
     *
     * @param pJsonObject 设备id集合数据
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void registerMultipleDevListeners(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }

        // getJSONArray returns null when devIds is absent, which gets the same error as an empty
        // array; a non-empty array is required before any device is touched.
        JSONArray devIds = pJsonObject.getJSONArray("devIds");
        if (devIds == null || devIds.isEmpty()) {
            pCallback.invoke(new Result<>(false, "设备ID数组不能为空"));
            return;
        }

        // 记录每个设备的注册结果
        JSONArray results = new JSONArray();
        // Each pass of the loop below raises exactly one of these counters (blank id, caught
        // exception, or success), so successCount + failCount always equals devIds.size(), the
        // value reported as total.
        int successCount = 0;
        int failCount = 0;

        // 遍历处理每个设备
        for (int i = 0; i < devIds.size(); i++) {
            // getString gives the string form of a non-string element and null for a null element;
            // null and "" are recorded as failures with the message 设备ID为空 and never reach the
            // SDK.
            String devId = devIds.getString(i);
            if (TextUtils.isEmpty(devId)) {
                Map<String, Object> errorResult = new HashMap<>();
                errorResult.put("devId", devId);
                errorResult.put("success", false);
                errorResult.put("message", "设备ID为空");
                results.add(errorResult);
                failCount++;
                continue;
            }

            // Exceptions are caught per device, so one bad id fails only its own entry and the
            // loop goes on. An instance already put into deviceMap before the exception stays
            // cached and will count as registered for unRegisterMultipleDevListeners.
            try {
                IThingDevice iThingDevice = deviceMap.get(devId);
                // 获取SDK设备对象
                if (iThingDevice == null) {
                    iThingDevice = ThingHomeSdk.newDeviceInstance(devId);
                    deviceMap.put(devId, iThingDevice);
                }

                // 注册监听
                iThingDevice.unRegisterDevListener();
                // The unRegisterDevListener call just before this clears any listener left on this
                // cached object by an earlier registration, so events from this device go to this
                // call's callback.
                iThingDevice.registerDevListener(new IDevListener() {
                    @Override
                    public void onDpUpdate(String devId, String dpStr) {
                        //設備dp数据更新回调 {"101":true}
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("devId", devId);
                        jsonObject.put("dpStr", dpStr);
                        // All devices in one batch share this single JS callback; the devId field
                        // in each payload is the only way JS can tell which device sent the event.
                        pCallback.invokeAndKeepAlive(new Result<>(true, "onDpUpdate", jsonObject));
                    }

                    @Override
                    public void onRemoved(String devId) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("devId", devId);
                        pCallback.invokeAndKeepAlive(new Result<>(true, "onRemoved", jsonObject));
                    }

                    @Override
                    public void onStatusChanged(String devId, boolean online) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("devId", devId);
                        jsonObject.put("online", online);
                        pCallback.invokeAndKeepAlive(new Result<>(true, "onStatusChanged", jsonObject));
                    }

                    @Override
                    public void onNetworkStatusChanged(String devId, boolean status) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("devId", devId);
                        jsonObject.put("status", status);
                        pCallback.invokeAndKeepAlive(new Result<>(true, "onNetworkStatusChanged", jsonObject));
                    }

                    @Override
                    public void onDevInfoUpdate(String devId) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("devId", devId);
                        pCallback.invokeAndKeepAlive(new Result<>(true, "onDevInfoUpdate", jsonObject));
                    }
                });

                // Success entries have the same three keys (devId, success, message) as the
                // failure entries, so JS can read the results array uniformly whatever the
                // outcome.
                Map<String, Object> successResult = new JSONObject();
                successResult.put("devId", devId);
                successResult.put("success", true);
                successResult.put("message", "注册成功");
                results.add(successResult);
                successCount++;
            } catch (Exception e) {
                Map<String, Object> errorResult = new HashMap<>();
                errorResult.put("devId", devId);
                errorResult.put("success", false);
                errorResult.put("message", "注册失败: " + e.getMessage());
                results.add(errorResult);
                failCount++;
            }
        }

        // 返回汇总结果
        JSONObject summary = new JSONObject();
        summary.put("results", results);
        summary.put("total", devIds.size());
        summary.put("successCount", successCount);
        summary.put("failCount", failCount);

        // Locale.CHINA only fixes how the %d counts are formatted. Example: ids ["a", "", "b"]
        // where both non-empty registrations work give successCount 2 and failCount 1, so the
        // message ends with 成功: 2，失败: 1.
        String message = String.format(Locale.CHINA, "批量注册完成，成功: %d，失败: %d", successCount, failCount);
        // The Result's success flag is false only when nothing registered. Traced: 3 ok and 0
        // failed gives true; 2 ok and 1 failed gives true with the details; 0 ok and 3 failed
        // gives false. All three branches use invokeAndKeepAlive, since the callback must stay
        // alive for the events of any device that did register.
        if (failCount == 0) {
            pCallback.invokeAndKeepAlive(new Result<>(true, message, summary));
        } else if (successCount == 0) {
            pCallback.invokeAndKeepAlive(new Result<>(false, message, summary));
        } else {
            // 部分成功，也返回成功但包含详细信息
            pCallback.invokeAndKeepAlive(new Result<>(true, message, summary));
        }
    }


    /**
     * 批量取消注册设备监听
     *
     * @param pJsonObject 设备id集合数据
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void unRegisterMultipleDevListeners(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        JSONArray devIds = pJsonObject.getJSONArray("devIds");
        if (devIds == null || devIds.isEmpty()) {
            pCallback.invoke(new Result<>(false, "设备ID数组不能为空"));
            return;
        }
        // 记录每个设备的取消注册结果
        JSONArray results = new JSONArray();
        int successCount = 0;
        int failCount = 0;
        // 遍历处理每个设备
        for (int i = 0; i < devIds.size(); i++) {
            String devId = devIds.getString(i);
            if (TextUtils.isEmpty(devId)) {
                Map<String, Object> errorResult = new HashMap<>();
                errorResult.put("devId", devId);
                errorResult.put("success", false);
                errorResult.put("message", "设备ID为空");
                results.add(errorResult);
                failCount++;
                continue;
            }
            // Only ids present in deviceMap count as registered. An id cached by publishDps
            // without any listener also passes this check, so it is unregistered and dropped from
            // the cache like a listened device.
            IThingDevice iThingDevice = deviceMap.get(devId);
            // 校验 SDK 对象
            if (iThingDevice == null) {
                Map<String, Object> errorResult = new HashMap<>();
                errorResult.put("devId", devId);
                errorResult.put("success", false);
                errorResult.put("message", "设备监听未注册");
                results.add(errorResult);
                failCount++;
                continue;
            }
            try {
                // 取消注册监听
                iThingDevice.unRegisterDevListener();
                // The listener is removed before the cache entry goes; if unRegisterDevListener
                // throws, the catch below reports the id as failed and the entry stays cached.
                deviceMap.remove(devId);
                Map<String, Object> successResult = new HashMap<>();
                successResult.put("devId", devId);
                successResult.put("success", true);
                successResult.put("message", "取消注册成功");
                results.add(successResult);
                successCount++;
            } catch (Exception e) {
                Map<String, Object> errorResult = new HashMap<>();
                errorResult.put("devId", devId);
                errorResult.put("success", false);
                errorResult.put("message", "取消注册失败: " + e.getMessage());
                results.add(errorResult);
                failCount++;
            }
        }

        // 返回汇总结果
        JSONObject summary = new JSONObject();
        summary.put("results", results);
        summary.put("total", devIds.size());
        summary.put("successCount", successCount);
        summary.put("failCount", failCount);

        String message = String.format(Locale.CHINA, "批量取消注册完成，成功: %d，失败: %d", successCount, failCount);
        // Same outcome rule as the batch registration, but answered with invoke because no events
        // follow; this releases the callback passed to this method, not the one that
        // registerMultipleDevListeners is still holding for device events.
        if (failCount == 0) {
            pCallback.invoke(new Result<>(true, message, summary));
        } else if (successCount == 0) {
            pCallback.invoke(new Result<>(false, message, summary));
        } else {
            // 部分成功，也返回成功但包含详细信息
            pCallback.invoke(new Result<>(true, message, summary));
        }
    }

    /**
     * 获取指定dp数据
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void getDp(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        String dpId = pJsonObject.getString("dpId");
        if (TextUtils.isEmpty(dpId)) {
            pCallback.invoke(new Result<>(false, "dpId不能为空"));
            return;
        }
        // A new device instance is made for each call instead of taking the one in deviceMap. The
        // SDK callback carries only success or failure, so the onSuccess Result has no dp value in
        // it. Both outcomes use invokeAndKeepAlive, so this method never releases the callback.
        ThingHomeSdk.newDeviceInstance(devId).getDp(dpId, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invokeAndKeepAlive(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 查询离线dp缓存数据
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void getDps(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        String dpId = pJsonObject.getString("dpId");
        if (TextUtils.isEmpty(dpId)) {
            pCallback.invoke(new Result<>(false, "dpId不能为空"));
            return;
        }
        // Reads the device record kept by the SDK's data instance and answers within this call,
        // with no SDK callback involved; a device unknown to that record gets the 未查询到设备 error.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            JSONObject jsonObject = new JSONObject();
            // These locally built errors use the integer -1 as code, while errors forwarded from
            // SDK callbacks carry the SDK's string code, so JS comparing codes must accept both
            // types.
            jsonObject.put("code", -1);
            jsonObject.put("error", "未查询到设备");
            pCallback.invoke(new Result<>(false, "onError", jsonObject));
            return;
        }
        Map<String, Object> dps = deviceBean.getDps();
        // A dp present in the map with a null value is treated the same as a missing one. Example:
        // dps {"1": true} with dpId "2" gives 未查询到dps, while dpId "1" gives onSuccess with the
        // Boolean true as data.
        if (dps == null || dps.isEmpty() || dps.get(dpId) == null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("error", "未查询到dps");
            pCallback.invoke(new Result<>(false, "onError", jsonObject));
            return;
        }
        pCallback.invoke(new Result<>(true, "onSuccess", dps.get(dpId)));
    }

    /**
     * 修改设备名称
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void renameDevice(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        String name = pJsonObject.getString("name");
        if (TextUtils.isEmpty(name)) {
            pCallback.invoke(new Result<>(false, "name不能为空"));
            return;
        }
        // Only null or "" is rejected, so a name made of spaces is still sent. A fresh device
        // instance is used here as well, and both answers keep the callback alive.
        ThingHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invokeAndKeepAlive(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 删除设备
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void removeDevice(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Removal acts on a newly created instance; any instance cached in deviceMap for this id,
        // with its listener, stays in the map until one of the unregister methods removes it.
        ThingHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invokeAndKeepAlive(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 重置设备(恢复出廠设置)
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void resetFactory(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Same shape as removeDevice: a fresh instance per call, and both outcomes answered with
        // invokeAndKeepAlive and the fixed messages onSuccess or onError.
        ThingHomeSdk.newDeviceInstance(devId).resetFactory(new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invokeAndKeepAlive(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 查询wifi设备信号强度
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void requestWifiSignal(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // The signal arrives as a String and is forwarded unconverted. Unlike getDp and
        // renameDevice, both outcomes here use invoke, so the callback is released after its one
        // answer.
        ThingHomeSdk.newDeviceInstance(devId).requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String signal) {
                pCallback.invoke(new Result<>(true, "onSuccess", signal));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 销毁实例
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void onDestroyDevice(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // onDestroy is called on a newly created instance for this devId, not on the object cached
        // in deviceMap, and success is reported with invokeAndKeepAlive as soon as that call
        // returns.
        ThingHomeSdk.newDeviceInstance(devId).onDestroy();
        pCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess"));
    }

    /**
     * 低功耗设备唤醒，timeout 未传时默认 30
     *
     * @param pJsonObject 设备id
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void lowPowerDeviceAwake(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJsonObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // getLongValue yields 0 when timeout is absent, so absent and an explicit 0 both become
        // 30; any other value, negatives included, goes to the SDK unchanged.
        long timeout = pJsonObject.getLongValue("timeout");
        if (timeout == 0) {
            timeout = 30;
        }
        ThingOSDevice.getDeviceOperator().lowPowerDeviceAwake(devId, timeout, new IThingResultCallback<LowPowerAwakeRsp>() {
            @Override
            public void onSuccess(LowPowerAwakeRsp result) {
                // Only the response type of the wake result is forwarded as data, not the whole
                // LowPowerAwakeRsp object.
                pCallback.invoke(new Result<>(true, "onSuccess", result.getResponseType()));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 导出用户设备列表信息
     *
     * @param pJsonObject 设备id列表
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void exportUserDeviceListInfo(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }

        // 获取devList数组
        JSONArray jsonArray = pJsonObject.getJSONArray("devList");
        if (jsonArray == null || jsonArray.isEmpty()) {
            pCallback.invoke(new Result<>(false, "devList不能为空"));
            return;
        }
        // toJavaList(String.class) converts each element of devList to a String; the SDK's result,
        // a list of maps, is forwarded to JS as received.
        ThingHomeSdk.getUserInstance().exportUserDeviceListInfo(jsonArray.toJavaList(String.class), new IUserDeviceInfoCallback() {
            @Override
            public void onSuccess(ArrayList<Map> result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 获取 token
     *
     * @param pJsonObject 当前家庭中的家庭 ID
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void getActivatorToken(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }

        // homeId is not checked here: an absent key becomes 0 through getLongValue and is still
        // sent. The token string from onSuccess is the Result data, and both outcomes use invoke.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(pJsonObject.getLongValue("homeId"), new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String pToken) {
                pCallback.invoke(new Result<>(true, "onSuccess", pToken));
            }

            @Override
            public void onFailure(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 配网激活
     *
     * @param pJsonObject 配网参数
     * @param pCallback   接口回调
     */
    @UniJSMethod
    public void newActivator(JSONObject pJsonObject, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pJsonObject == null || pJsonObject.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }

        // ssid, password, token and timeout are read without checks, so missing strings become
        // null and a missing timeout becomes 0. activatorModel must be the exact name of an
        // ActivatorModelEnum constant: valueOf throws IllegalArgumentException for an unknown name
        // and NullPointerException when the key is absent. Because the builder is built first,
        // such an exception leaves the method before any previous activator is touched.
        ActivatorBuilder builder = new ActivatorBuilder()
                .setContext(mUniSDKInstance.getContext())
                .setSsid(pJsonObject.getString("ssid"))
                .setPassword(pJsonObject.getString("password"))
                .setActivatorModel(ActivatorModelEnum.valueOf(pJsonObject.getString("activatorModel")))
                .setTimeOut(pJsonObject.getLongValue("timeout"))
                .setToken(pJsonObject.getString("token"))
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String pErrorCode, String pErrorMsg) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", pErrorCode);
                        jsonObject.put("error", pErrorMsg);
                        // onError and onActiveSuccess use invoke and release the callback; onStep
                        // keeps it alive, so JS can receive several onStep Results carrying step
                        // and data before the one that ends the call.
                        pCallback.invoke(new Result<>(false, "onError", jsonObject));
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean pDevResp) {
                        pCallback.invoke(new Result<>(true, "onActiveSuccess", pDevResp));
                    }

                    @Override
                    public void onStep(String pStep, Object pData) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("step", pStep);
                        jsonObject.put("data", pData);
                        pCallback.invokeAndKeepAlive(new Result<>(true, "onStep", jsonObject));
                    }
                });
        // 避免内存泄漏
        if (mTuyaActivator != null) {
            // Order matters: stop, then onDestroy, then clear the static slot, so the old
            // activator is halted and released before its replacement is created and started.
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
            mTuyaActivator = null;
        }
        // 创建激活实例
        IThingActivator activator = ThingHomeSdk.getActivatorInstance().newActivator(builder);
        // start() runs before the instance is stored; once stored, the slot lets stopActivator,
        // destroyActivator and the next setup call reach it.
        activator.start();
        mTuyaActivator = activator;
    }

    /**
     * 停止激活
     */
    @UniJSMethod
    public void stopActivator() {
        // Stops both kinds of activator but keeps the references, so a later destroyActivator can
        // still release them; with nothing stored this does nothing, and no answer is sent either
        // way.
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
        }
        if (mCameraDevActivator != null) {
            mCameraDevActivator.stop();
        }
    }

    /**
     * 销毁激活器
     */
    @UniJSMethod
    public void destroyActivator() {
        // Calls onDestroy without stop and then clears both slots, so a second call finds nothing
        // and does nothing.
        if (mTuyaActivator != null) {
            mTuyaActivator.onDestroy();
            mTuyaActivator = null;
        }
        if (mCameraDevActivator != null) {
            mCameraDevActivator.onDestroy();
            mCameraDevActivator = null;
        }
    }

    /**
     * tempJSCallback and options hold one startLeScan call while a permission request is open.
     * onPermissionsGranted replays the call with them, and both permission handlers clear them.
     * Only the latest parked call is kept: a second startLeScan before the answer replaces the
     * stored callback and options.
     */
    private UniJSCallback tempJSCallback;
    private JSONObject options;

    /**
     * 开始扫描
     *
     * @param pOptions     参数
     * @param pJSCallback 扫描回调
     */
    @UniJSMethod
    public void startLeScan(JSONObject pOptions, UniJSCallback pJSCallback) {
        // The callback and options checks run before the permission check, so a replay from
        // onPermissionsGranted with stored values passes them again; when nothing was stored, the
        // replay stops at the first check.
        if (pJSCallback == null) {
            return;
        }
        if (pOptions == null || pOptions.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // checkPermission returns false right after launching the system dialog; the call is then
        // parked in the fields below and finished later from onPermissionsGranted.
        if (checkPermission()) {
            // The cast expects BLUETOOTH_SERVICE to give a BluetoothManager; getAdapter() returns
            // null on hardware without Bluetooth, which is answered before any scan setup.
            BluetoothAdapter bluetoothAdapter = ((BluetoothManager) mUniSDKInstance.getContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            if (bluetoothAdapter == null) {
                pJSCallback.invoke(new Result<>(false, "该设备可能不支持蓝牙，请更换设备"));
                return;
            }
            // If the radio is off, enable() is tried once, and the call fails only when enable()
            // returns false.
            if (!bluetoothAdapter.isEnabled() && !bluetoothAdapter.enable()) {
                pJSCallback.invoke(new Result<>(false, "蓝牙打开失败，请重试"));
                return;
            }
            // types is checked only after the permission and Bluetooth steps, so a call with a
            // missing types array can still raise a permission prompt before it is rejected.
            JSONArray types = pOptions.getJSONArray("types");
            if (types == null || types.isEmpty()) {
                pJSCallback.invoke(new Result<>(false, "请至少选择其中一种type"));
                return;
            }
            // A missing timeout becomes 0 and a missing filter becomes false through fastjson's
            // defaults; both reach the scan settings unchanged.
            LeScanSetting.Builder leScanSettingBuilder = new LeScanSetting.Builder()
                    .setTimeout(pOptions.getLongValue("timeout"))
                    .setRepeatFilter(pOptions.getBooleanValue("filter"));
            // Blank entries are skipped, but any other string must be an exact ScanType constant
            // name or valueOf throws. If every entry is blank, for example ["", ""], the builder
            // gets no scan type at all, since the check above only rejects an empty array.
            for (int i = 0; i < types.size(); i++) {
                String type = types.getString(i);
                if (!TextUtils.isEmpty(type)) {
                    leScanSettingBuilder.addScanType(ScanType.valueOf(type));
                }
            }
            // 打开蓝牙扫描
            LeScanSetting leScanSetting = leScanSettingBuilder.build();
            // onScanStart and each onResult keep the callback alive; onScanStop answers with
            // invoke and the stop code as data, releasing the callback, so it is the last Result
            // JS receives for this scan.
            ThingHomeSdk.getBleOperator().startLeScan(leScanSetting, new ThingBleScanResponse() {
                @Override
                public void onScanStart() {
                    pJSCallback.invokeAndKeepAlive(new Result<>(true, "onScanStart"));
                }

                @Override
                public void onScanStop(String pCode) {
                    pJSCallback.invoke(new Result<>(true, "onScanStop", pCode));
                }

                @Override
                public void onResult(ScanDeviceBean pScanDeviceBeans) {
                    // One Result per discovered device; the data is a ScanDeviceBean, the same
                    // type that queryDeviceConfigState rebuilds from its scandeviceBean parameter.
                    pJSCallback.invokeAndKeepAlive(new Result<>(true, "onResult", pScanDeviceBeans));
                }
            });
        } else {
            tempJSCallback = pJSCallback;
            this.options = pOptions;
        }
    }

    /**
     * 查询设备配置状态
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void queryDeviceConfigState(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // 0 stands for a missing homeId because getLongValue returns 0 for an absent key, so an id
        // of 0 is rejected as well.
        long homeId = pJSONObject.getLongValue("homeId");
        if (homeId == 0L) {
            pJSCallback.invoke(new Result<>(false, "homeId不能为空"));
            return;
        }
        JSONObject scandeviceBean = pJSONObject.getJSONObject("scandeviceBean");
        if (scandeviceBean == null || scandeviceBean.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "scandeviceBean不能为空"));
            return;
        }
        ScanDeviceBean bean;
        // The JSON object is serialised and parsed again into ScanDeviceBean so fastjson maps its
        // fields by name; a parse exception is answered with its message as data instead of
        // escaping to the bridge.
        try {
            bean = JSON.parseObject(scandeviceBean.toJSONString(), ScanDeviceBean.class);
        } catch (Exception e) {
            pJSCallback.invoke(new Result<>(false, "scandeviceBean序列化失败", e.getMessage()));
            return;
        }
        MultiModeQueryBuilder build = new MultiModeQueryBuilder.Builder()
                .setHomeId(homeId)
                .setTimeout(pJSONObject.getLongValue("timeout"))
                .setScanDeviceBean(bean)
                .build();
        // A multi-mode activator is obtained from the SDK on each call. onSuccess keeps the
        // callback alive, while onError answers with invoke and releases it.
        ThingHomeSdk.getActivator().newMultiModeActivator().queryDeviceConfigState(build, new IThingResultCallback<List<WiFiInfo>>() {
            @Override
            public void onSuccess(List<WiFiInfo> result) {
                pJSCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * Shared between startOptimizationActivator and resumeActivator. The listener reads this field
     * when it fires, not the callback captured at start, and clears it after one answer. Example:
     * start A, then start B before A's listener fires; the first listener to fire answers B and
     * clears the field, and the other finds null and sends nothing.
     */
    private UniJSCallback optimizationActivatorCallback = null;

    /**
     * 开始优化配网
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void startOptimizationActivator(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String uuid = pJSONObject.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            pJSCallback.invoke(new Result<>(false, "uuid不能为空"));
            return;
        }
        String ssid = pJSONObject.getString("ssid");
        if (TextUtils.isEmpty(ssid)) {
            pJSCallback.invoke(new Result<>(false, "ssid不能为空"));
            return;
        }
        String token = pJSONObject.getString("token");
        if (TextUtils.isEmpty(token)) {
            pJSCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        // pwd is not checked, so an absent key passes null to the builder; uuid, ssid and token
        // above are required and rejected when null or "".
        String pwd = pJSONObject.getString("pwd");
        // timeout is not validated either; an absent key gives 0.
        MultiModeActivatorBuilder build = new MultiModeActivatorBuilder.Builder()
                .setUuid(uuid)
                .setSsid(ssid)
                .setPwd(pwd)
                .setTimeout(pJSONObject.getLongValue("timeout"))
                .setToken(token)
                .build();
        // The callback is stored before the start call, so a listener that fires while
        // startOptimizationActivator is still running already finds it.
        optimizationActivatorCallback = pJSCallback;
        ThingHomeSdk.getActivator().newMultiModeActivator().startOptimizationActivator(build, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (optimizationActivatorCallback != null) {
                    optimizationActivatorCallback.invoke(new Result<>(true, "onSuccess", deviceBean));
                    optimizationActivatorCallback = null;
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, Object handle) {
                if (optimizationActivatorCallback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", errorCode);
                    jsonObject.put("error", errorMsg);
                    jsonObject.put("handle", handle);
                    optimizationActivatorCallback.invoke(new Result<>(false, "onError", jsonObject));
                    optimizationActivatorCallback = null;
                }
            }
        });
    }

    /**
     * 重新配网连接
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void resumeActivator(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String uuid = pJSONObject.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            pJSCallback.invoke(new Result<>(false, "uuid不能为空"));
            return;
        }
        String ssid = pJSONObject.getString("ssid");
        if (TextUtils.isEmpty(ssid)) {
            pJSCallback.invoke(new Result<>(false, "ssid不能为空"));
            return;
        }
        String pwd = pJSONObject.getString("pwd");
        // The resume type is fixed at 0 and JS cannot choose another; the password may be null,
        // since pwd is not checked.
        ResumeActivatorBean resumeActivatorBean = new ResumeActivatorBean.Builder()
                .setResumeType(0)
                .setUuid(uuid)
                .setSsid(ssid)
                .setPassword(pwd)
                .build();
        // No listener is passed here. The only code that answers optimizationActivatorCallback is
        // the listener installed by startOptimizationActivator, so this caller hears back only
        // when that listener fires.
        ThingHomeSdk.getActivator().newMultiModeActivator().resumeActivator(resumeActivatorBean);
        optimizationActivatorCallback = pJSCallback;
    }

    /**
     * 停止配网
     *
     * @param pJSONObject 参数
     */
    @UniJSMethod
    public void stopOptimizationActivator(JSONObject pJSONObject) {
        // The argument must not be null, since getString is called on it directly; an absent uuid
        // passes null on. optimizationActivatorCallback is left set, and no answer is sent.
        ThingHomeSdk.getActivator().newMultiModeActivator().stopActivator(pJSONObject.getString("uuid"));
    }


    /**
     * 查询蓝牙设备的配网信息
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void getActivatorDeviceInfo(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String productId = pJSONObject.getString("productId");
        if (TextUtils.isEmpty(productId)) {
            pJSCallback.invoke(new Result<>(false, "productId不能为空"));
            return;
        }
        String uuid = pJSONObject.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            pJSCallback.invoke(new Result<>(false, "uuid不能为空"));
            return;
        }
        // productId and uuid above are required; mac is optional and passed as null when absent.
        // Both outcomes use invoke.
        String mac = pJSONObject.getString("mac");
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(productId, uuid, mac, new IThingDataCallback<ConfigProductInfoBean>() {
            @Override
            public void onSuccess(ConfigProductInfoBean configProductInfoBean) {
                pJSCallback.invoke(new Result<>(true, "onSuccess", configProductInfoBean));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 停止扫描
     */
    @UniJSMethod
    public void stopLeScan() {
        // Sends no answer of its own; a stop notice reaches JS only through the onScanStop branch
        // of the listener given in startLeScan.
        ThingHomeSdk.getBleOperator().stopLeScan();
    }

    /**
     * 激活蓝牙设备
     */
    @UniJSMethod
    public void startActivator(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String uuid = pJSONObject.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            pJSCallback.invoke(new Result<>(false, "uuid不能为空"));
            return;
        }

        // Fields are copied straight from the JSON: missing homeId and deviceType become 0, and
        // missing address and productId become null. isShare and timeout are assigned only when
        // their keys exist, so the bean's own defaults stay otherwise, while an explicit false or
        // 0 does replace them.
        BleActivatorBean bleActivatorBean = new BleActivatorBean();
        bleActivatorBean.homeId = pJSONObject.getLongValue("homeId");
        bleActivatorBean.address = pJSONObject.getString("address");
        bleActivatorBean.deviceType = pJSONObject.getIntValue("deviceType");
        bleActivatorBean.uuid = uuid;
        bleActivatorBean.productId = pJSONObject.getString("productId");
        if (pJSONObject.containsKey("isShare")) {
            bleActivatorBean.isShare = pJSONObject.getBooleanValue("isShare");
        }
        if (pJSONObject.containsKey("timeout")) {
            bleActivatorBean.timeout = pJSONObject.getLongValue("timeout");
        }
        // Both outcomes use invoke, so exactly one Result ends the call; on failure the SDK's
        // handle object is forwarded to JS as is, next to code and error.
        ThingHomeSdk.getActivator().newBleActivator().startActivator(bleActivatorBean, new IBleActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                pJSCallback.invoke(new Result<>(true, "onSuccess", deviceBean));
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("error", msg);
                jsonObject.put("handle", handle);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 停止蓝牙激活
     */
    @UniJSMethod
    public void stopBleConfig(JSONObject pJSONObject) {
        // The argument must not be null; there is no callback, so JS gets no confirmation that
        // Bluetooth setup stopped.
        ThingHomeSdk.getBleManager().stopBleConfig(pJSONObject.getString("uuid"));
    }

    /**
     * 激活多模设备
     */
    @UniJSMethod
    public void startActivatorMultiMode(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String uuid = pJSONObject.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            pJSCallback.invoke(new Result<>(false, "uuid不能为空"));
            return;
        }

        // Copies every field without checks apart from uuid; ssid, pwd and token may be null and
        // homeId and deviceType 0 when absent.
        MultiModeActivatorBean mode = new MultiModeActivatorBean();
        mode.homeId = pJSONObject.getLongValue("homeId");
        mode.address = pJSONObject.getString("address");
        mode.mac = pJSONObject.getString("mac");
        mode.ssid = pJSONObject.getString("ssid");
        mode.pwd = pJSONObject.getString("pwd");
        mode.token = pJSONObject.getString("token");
        mode.deviceType = pJSONObject.getIntValue("deviceType");
        mode.uuid = uuid;
        if (pJSONObject.containsKey("timeout")) {
            mode.timeout = pJSONObject.getLongValue("timeout");
        }
        // timeout and phase1Timeout are set only when present, leaving the bean's defaults in
        // place otherwise.
        if (pJSONObject.containsKey("phase1Timeout")) {
            mode.phase1Timeout = pJSONObject.getLongValue("phase1Timeout");
        }
        // Like startActivator, a single invoke answer ends the call, with the handle object
        // included on failure.
        ThingHomeSdk.getActivator().newMultiModeActivator().startActivator(mode, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                pJSCallback.invoke(new Result<>(true, "onSuccess", deviceBean));
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("error", msg);
                jsonObject.put("handle", handle);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 停止多模激活
     */
    @UniJSMethod
    public void stopActivatorMultiMode(JSONObject pJSONObject) {
        // Same precondition as stopBleConfig: a non-null argument, no answer sent.
        ThingHomeSdk.getActivator().newMultiModeActivator().stopActivator(pJSONObject.getString("uuid"));
    }

    /**
     * 为多模设备开启 WiFi 配网
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void startWifiEnable(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }

        // Only devId, ssid and pwd are copied, none of them checked, so any may be null; timeout
        // is assigned only when the key exists.
        MultiModeActivatorBean mode = new MultiModeActivatorBean();
        mode.devId = pJSONObject.getString("devId");
        mode.ssid = pJSONObject.getString("ssid");
        mode.pwd = pJSONObject.getString("pwd");
        if (pJSONObject.containsKey("timeout")) {
            mode.timeout = pJSONObject.getLongValue("timeout");
        }
        ThingHomeSdk.getActivator().newMultiModeActivator().startWifiEnable(mode, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                pJSCallback.invoke(new Result<>(true, "onSuccess", deviceBean));
            }

            @Override
            public void onFailure(int code, String msg, Object handle) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("error", msg);
                jsonObject.put("handle", handle);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }


    /**
     * 开始扫描二维码方式
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void startThingQRCodeActivator(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String uuid = pJSONObject.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            pJSCallback.invoke(new Result<>(false, "uuid不能为空"));
            return;
        }

        // homeId is required; 0 covers both an absent key and a literal 0.
        long homeId = pJSONObject.getLongValue("homeId");
        if (homeId == 0) {
            pJSCallback.invoke(new Result<>(false, "homeId不能为空"));
            return;
        }
        // Absent or 0 becomes 30, and the builder below receives the value multiplied by 1000.
        // Example: absent gives setTimeOut(30000); 45 gives setTimeOut(45000).
        long timeout = pJSONObject.getLongValue("timeout");
        if (timeout == 0) {
            timeout = 30;
        }
        // The listener follows the same pattern as newActivator: onStep keeps the callback alive,
        // while onError and onActiveSuccess release it.
        ThingQRCodeActivatorBuilder builder = new ThingQRCodeActivatorBuilder()
                .setUuid(uuid)
                .setHomeId(homeId)
                .setContext(mUniSDKInstance.getContext())
                .setTimeOut(timeout * 1000)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String pErrorCode, String pErrorMsg) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", pErrorCode);
                        jsonObject.put("error", pErrorMsg);
                        pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean pDevResp) {
                        pJSCallback.invoke(new Result<>(true, "onActiveSuccess", pDevResp));
                    }

                    @Override
                    public void onStep(String pStep, Object pData) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("step", pStep);
                        jsonObject.put("data", pData);
                        pJSCallback.invokeAndKeepAlive(new Result<>(true, "onStep", jsonObject));
                    }
                });
        // 避免内存泄漏
        if (mTuyaActivator != null) {
            // Shares mTuyaActivator with newActivator: a running Wi-Fi activator is stopped and
            // destroyed here, and a later newActivator will likewise end this QR activator.
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
            mTuyaActivator = null;
        }
        // The QR activator is created from the builder, started, and only then stored in the
        // static slot.
        IThingActivator activator = ThingHomeSdk.getActivatorInstance().newQRCodeDevActivator(builder);
        activator.start();
        mTuyaActivator = activator;
    }

    /**
     * 摄像头设备配网
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void newCameraDevActivator(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String ssid = pJSONObject.getString("ssid");
        if (TextUtils.isEmpty(ssid)) {
            pJSCallback.invoke(new Result<>(false, "ssid不能为空"));
            return;
        }
        String token = pJSONObject.getString("token");
        if (TextUtils.isEmpty(token)) {
            pJSCallback.invoke(new Result<>(false, "token不能为空"));
            return;
        }
        long homeId = pJSONObject.getLongValue("homeId");
        if (homeId == 0L) {
            pJSCallback.invoke(new Result<>(false, "homeId不能为空"));
            return;
        }
        // The value is passed to setTimeOut as is, so absent or 0 becomes 30, not 30000 as in
        // startThingQRCodeActivator.
        long timeout = pJSONObject.getLongValue("timeout");
        if (timeout == 0) {
            timeout = 30;
        }
        ThingCameraActivatorBuilder builder = new ThingCameraActivatorBuilder()
                .setContext(mUniSDKInstance.getContext())
                .setSsid(ssid)
                .setPassword(pJSONObject.getString("password"))
                .setToken(token)
                .setTimeOut(timeout)
                .setListener(new IThingSmartCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qrcodeUrl) {
                        // onQRCodeSuccess keeps the callback alive so JS can show the code and
                        // still receive the later onActiveSuccess or onError, which use invoke and
                        // release it.
                        pJSCallback.invokeAndKeepAlive(new Result<>(true, "onQRCodeSuccess", qrcodeUrl));
                    }

                    @Override
                    public void onError(String pErrorCode, String pErrorMsg) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", pErrorCode);
                        jsonObject.put("error", pErrorMsg);
                        pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean pDevResp) {
                        pJSCallback.invoke(new Result<>(true, "onActiveSuccess", pDevResp));
                    }

                });
        // 避免内存泄漏
        if (mCameraDevActivator != null) {
            mCameraDevActivator.stop();
            mCameraDevActivator.onDestroy();
            mCameraDevActivator = null;
        }
        // createQRCode() is called before start(), and the instance is stored only after both
        // return, replacing the slot cleared just above.
        IThingCameraDevActivator activator = ThingHomeSdk.getActivatorInstance().newCameraDevActivator(builder);
        activator.createQRCode();
        activator.start();
        mCameraDevActivator = activator;
    }


    /**
     * 获取设备在线状态
     *
     * @param pJSONObject 参数
     */
    @UniJSMethod(uiThread = false)
    public Result getIsOnline(JSONObject pJSONObject) {
        // Returns its Result directly to the JS caller instead of through a callback. devId is not
        // checked here; a device missing from the SDK's data record gives 设备未找到.
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            return new Result<>(false, "请输入json参数");
        }
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(pJSONObject.getString("devId"));
        if (deviceBean == null) {
            return new Result<>(false, "设备未找到");
        }
        // The data is the record's getIsOnline value as held in the SDK's data instance at the
        // time of the call.
        return new Result<>(true, "获取结果", deviceBean.getIsOnline());
    }

    /**
     * 获取蓝牙设备是否在线
     *
     * @param pJSONObject 参数
     */
    @UniJSMethod(uiThread = false)
    public Result isBleLocalOnline(JSONObject pJSONObject) {
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            return new Result<>(false, "请输入json参数");
        }
        // Returns directly as well; devId is not checked, and the Result's success flag is always
        // true here, with the online state as data.
        return new Result<>(true, "获取结果", ThingHomeSdk.getBleManager().isBleLocalOnline(pJSONObject.getString("devId")));
    }

    /**
     * 连接蓝牙设备
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void connectBleDevice(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        JSONArray builderList = pJSONObject.getJSONArray("builderList");
        if (builderList == null || builderList.size() == 0) {
            pJSCallback.invoke(new Result<>(false, "builderList不能为空"));
            return;
        }
        List<BleConnectBuilder> data = new ArrayList<>();
        // One listener serves every devId in the list. Its event onConnectStatusChanged carries
        // devId and state. This method sends no other answer, so JS hears only status changes.
        BleConnectStatusListener bleConnectStatusListener = new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String devId, String state) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("devId", devId);
                jsonObject.put("state", state);
                pJSCallback.invokeAndKeepAlive(new Result<>(true, "onConnectStatusChanged", jsonObject));
            }
        };
        for (int i = 0; i < builderList.size(); i++) {
            // Each element must be a JSON object, since containsKey is called on it without a null
            // check.
            JSONObject object = builderList.getJSONObject(i);
            BleConnectBuilder builder = new BleConnectBuilder();
            // Only entries with devId get the shared status listener; entries without one are
            // still added to the connect list, but no status events are registered for them.
            if (object.containsKey("devId")) {
                builder.setDevId(object.getString("devId"));
                ThingHomeSdk.getBleManager().registerDeviceConnectStatus(object.getString("devId"), bleConnectStatusListener);
            }
            if (object.containsKey("directConnect")) {
                builder.setDirectConnect(object.getBooleanValue("directConnect"));
            }
            if (object.containsKey("level")) {
                // level must be an exact BleConnectBuilder.Level constant name or valueOf throws,
                // which ends the call before connectBleDevice runs but after earlier entries
                // already had their status listeners registered.
                builder.setLevel(BleConnectBuilder.Level.valueOf(object.getString("level")));
            }
            if (object.containsKey("scanTimeout")) {
                builder.setScanTimeout(object.getIntValue("scanTimeout"));
            }
            data.add(builder);
        }
        // The whole list goes to the SDK in one call after every entry is built, in the order
        // given in builderList.
        ThingHomeSdk.getBleManager().connectBleDevice(data);
    }

    /**
     * 断开蓝牙设备
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void disconnectBleDevice(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        JSONArray builderList = pJSONObject.getJSONArray("builderList");
        if (builderList == null || builderList.size() == 0) {
            pJSCallback.invoke(new Result<>(false, "builderList不能为空"));
            return;
        }
        // Entries are built the same way as in connectBleDevice, but no status listener is
        // registered here.
        List<BleConnectBuilder> data = new ArrayList<>();
        for (int i = 0; i < builderList.size(); i++) {
            JSONObject object = builderList.getJSONObject(i);
            BleConnectBuilder builder = new BleConnectBuilder();
            if (object.containsKey("devId")) {
                builder.setDevId(object.getString("devId"));
            }
            if (object.containsKey("directConnect")) {
                builder.setDirectConnect(object.getBooleanValue("directConnect"));
            }
            if (object.containsKey("level")) {
                builder.setLevel(BleConnectBuilder.Level.valueOf(object.getString("level")));
            }
            if (object.containsKey("scanTimeout")) {
                builder.setScanTimeout(object.getIntValue("scanTimeout"));
            }
            data.add(builder);
        }
        ThingHomeSdk.getBleManager().disconnectBleDevice(data);
        // Answers as soon as the request is handed to the SDK, so the message 断开连接 does not
        // confirm that any device actually disconnected.
        pJSCallback.invoke(new Result<>(true, "断开连接"));
    }

    /**
     * 查询升级信息
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void requestUpgradeInfo(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // Only devId is required; the query then goes through the SDK's mesh instance, and both
        // outcomes use invoke.
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }

        // 查询蓝牙升级信息
        ThingHomeSdk.getMeshInstance().requestUpgradeInfo(devId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> arrayList) {
                pJSCallback.invoke(new Result<>(true, "onSuccess", arrayList));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 开始蓝牙通讯的升级
     *
     * @param pJSONObject 参数
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void startBleOta(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String uuid = pJSONObject.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            pJSCallback.invoke(new Result<>(false, "uuid不能为空"));
            return;
        }
        String version = pJSONObject.getString("version");
        if (TextUtils.isEmpty(version)) {
            pJSCallback.invoke(new Result<>(false, "version不能为空"));
            return;
        }
        String binPackagePath = pJSONObject.getString("binPackagePath");
        if (TextUtils.isEmpty(binPackagePath)) {
            pJSCallback.invoke(new Result<>(false, "binPackagePath不能为空"));
            return;
        }
        // type defaults to 0 when absent. onUpgrade keeps the callback alive for each int it
        // reports; onSuccess and onFail use invoke, so either one is the last Result.
        ThingHomeSdk.getBleManager().startBleOta(uuid, pJSONObject.getIntValue("type"), version, binPackagePath, new OnBleUpgradeListener() {
            @Override
            public void onUpgrade(int pI) {
                pJSCallback.invokeAndKeepAlive(new Result<>(true, "onUpgrade", pI));
            }

            @Override
            public void onSuccess() {
                pJSCallback.invoke(new Result<>(true, "onSuccess"));
            }

            @Override
            public void onFail(String pS, String pS1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pS);
                jsonObject.put("error", pS1);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }


    /**
     * Returns the cached OTA service for pDevId, creating and storing one on first use. Every OTA
     * method below goes through it, so listeners from registerDevOTAListener and upgrades started
     * by startFirmwareUpgrade work on the same service object for a given devId.
     */
    private IThingOTAService getIThingOTAServiceByDevId(String pDevId) {
        IThingOTAService iThingOTAService = otaServiceMap.get(pDevId);
        if (iThingOTAService == null) {
            iThingOTAService = ThingHomeSdk.newOTAServiceInstance(pDevId);
            otaServiceMap.put(pDevId, iThingOTAService);
        }
        return iThingOTAService;
    }

    /**
     * 获取当前升级进度
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void getUpgradeProgress(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // 获取SDK原件
        getIThingOTAServiceByDevId(devId).getUpgradeProgress(new IOtaProgressCallback() {
            @Override
            public void onSuccess(ThingDevUpgradeStatusBean bean) {
                // A single snapshot answered with invoke; registerDevOTAListener is the method
                // here that keeps delivering status changes.
                pJSCallback.invoke(new Result<>(true, "onSuccess", bean));
            }

            @Override
            public void onFailure(String code, String error) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("error", error);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 查询固件升级信息
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void getFirmwareUpgradeInfo(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Returns the list of UpgradeInfoBean as data; startFirmwareUpgrade can take that same
        // list back as its upgradeInfoBeans array.
        getIThingOTAServiceByDevId(devId).getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                pJSCallback.invoke(new Result<>(true, "onSuccess", upgradeInfoBeans));
            }

            @Override
            public void onFailure(String code, String error) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("error", error);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 设备开始升级，可以通过 getUpgradeProgress 接口查询设备升级状态。
     *
     * @param pJSONObject 设备ID,以及获取到的固件升级信息
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void startFirmwareUpgrade(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }

        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }

        // 尝试获取完整的 upgradeInfoBeans 数组
        JSONArray upgradeInfoBeansJsonArray = pJSONObject.getJSONArray("upgradeInfoBeans");

        // Two paths: a non-empty upgradeInfoBeans array from JS is used as given with no
        // filtering; otherwise the firmware list is fetched now and filtered before any upgrade
        // starts.
        if (upgradeInfoBeansJsonArray != null && !upgradeInfoBeansJsonArray.isEmpty()) {
            // 直接传递完整的 upgradeInfoBeans 数组
            List<UpgradeInfoBean> upgradeInfoBeans;
            try {
                // 使用 JSON.parseArray 直接解析整个数组
                upgradeInfoBeans = JSON.parseArray(upgradeInfoBeansJsonArray.toJSONString(), UpgradeInfoBean.class);
            } catch (Exception e) {
                // A parse failure answers with the exception message as data and starts nothing.
                pJSCallback.invoke(new Result<>(false, "upgradeInfoBeans序列化失败", e.getMessage()));
                return;
            }

            // 直接使用完整的 upgradeInfoBeans 列表调用 SDK 方法
            IThingOTAService ota = getIThingOTAServiceByDevId(devId);
            try {
                // The success Result only means startFirmwareUpgrade returned without throwing;
                // progress and the final outcome come through getUpgradeProgress or
                // registerDevOTAListener.
                ota.startFirmwareUpgrade(upgradeInfoBeans);
                pJSCallback.invoke(new Result<>(true, "固件升级已启动，请通过 getUpgradeProgress 接口查询升级进度和状态"));
            } catch (Exception e) {
                pJSCallback.invoke(new Result<>(false, "开始固件升级失败: " + e.getMessage()));
            }
        } else {
            // 只传递 devId 时，自动获取最新的固件信息
            IThingOTAService ota = getIThingOTAServiceByDevId(devId);
            // Fetches the list through the same cached service that will then start the upgrade.
            ota.getFirmwareUpgradeInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                    // A null or empty list gives 未获取到固件升级信息 instead of an upgrade attempt.
                    if (upgradeInfoBeans != null && !upgradeInfoBeans.isEmpty()) {
                        // 过滤出符合升级条件的固件
                        List<UpgradeInfoBean> validUpgradeInfoBeans = new ArrayList<>();
                        // getCanUpgrade() returns a Boolean object, so the filter checks it for
                        // null before unboxing. Example: beans (status 1, true), (status 1, null)
                        // and (status 0, true) keep only the first.
                        for (UpgradeInfoBean bean : upgradeInfoBeans) {
                            // 只保留新版本 (upgradeStatus == 1) 且可以升级 (canUpgrade == true) 的固件
                            if (bean.getUpgradeStatus() == 1 && bean.getCanUpgrade() != null && bean.getCanUpgrade()) {
                                validUpgradeInfoBeans.add(bean);
                            }
                        }

                        // If nothing passes the filter, the call fails and no upgrade is started
                        // for any part of the list.
                        if (validUpgradeInfoBeans.isEmpty()) {
                            pJSCallback.invoke(new Result<>(false,
                                    "没有符合条件的固件可以升级。请确保固件状态为新版本（upgradeStatus: 1）且允许升级（canUpgrade: true）"));
                            return;
                        }

                        // 开始固件升级
                        try {
                            // Only the filtered beans are passed, and exceptions are turned into a
                            // failure Result as in the first path.
                            ota.startFirmwareUpgrade(validUpgradeInfoBeans);
                            pJSCallback.invoke(new Result<>(true, "固件升级已启动，请通过 getUpgradeProgress 接口查询升级进度和状态"));
                        } catch (Exception e) {
                            pJSCallback.invoke(new Result<>(false, "开始固件升级失败: " + e.getMessage()));
                        }
                    } else {
                        pJSCallback.invoke(new Result<>(false, "未获取到固件升级信息"));
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("error", error);
                    pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
                }
            });
        }
    }

    /**
     * 确认是否继续告警升级任务
     *
     * @param pJSONObject 设备ID,以及是否继续升级(isContinue)
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void confirmWarningUpgradeTask(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // The SDK call gives nothing back here, so success is reported right after it; isContinue
        // defaults to false when absent.
        getIThingOTAServiceByDevId(devId)
                .confirmWarningUpgradeTask(devId, pJSONObject.getBooleanValue("isContinue"));
        pJSCallback.invoke(new Result<>(true, "onSuccess"));
    }


    /**
     * 取消在线升级,取消某个 devId 的在线升级。
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void cancelFirmwareUpgrade(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Cancels through the cached service for this devId, so it reaches the same object that
        // startFirmwareUpgrade used.
        getIThingOTAServiceByDevId(devId).cancelFirmwareUpgrade(new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pJSCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }


    /**
     * 注册 OTA 监听
     * 注册 OTA 升级监听后，设备升级状态改变时回调。
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void registerDevOTAListener(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Each status change is sent with invokeAndKeepAlive under the message onSuccess; nothing
        // is sent at registration, so JS hears nothing until the first change.
        getIThingOTAServiceByDevId(devId).registerDevOTAListener(new IDevOTAListener() {

            @Override
            public void firmwareUpgradeStatus(ThingDevUpgradeStatusBean pThingDevUpgradeStatusBean) {
                pJSCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess", pThingDevUpgradeStatusBean));
            }
        });
    }

    /**
     * 获取自动更新开关状态
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void getAutoUpgradeSwitchState(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // The switch state arrives as an Integer and is forwarded as data unchanged.
        getIThingOTAServiceByDevId(devId).getAutoUpgradeSwitchState(new IThingDataCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                pJSCallback.invoke(new Result<>(true, "onSuccess", integer));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 更改设备自动升级开关状态
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void changeAutoUpgradeSwitchState(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // value defaults to 0 when absent and is sent as the new switch state without a range
        // check.
        int value = pJSONObject.getIntValue("value");
        getIThingOTAServiceByDevId(devId).changeAutoUpgradeSwitchState(value, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pJSCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 检查所有固件状态
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void memberCheckFirmwareStatus(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        int value = pJSONObject.getIntValue("value");
        // The data is the list of DevUpgradeBean returned through the cached OTA service; both
        // outcomes use invoke.
        getIThingOTAServiceByDevId(devId).memberCheckFirmwareStatus(new IThingResultCallback<ArrayList<DevUpgradeBean>>() {
            @Override
            public void onSuccess(ArrayList<DevUpgradeBean> result) {
                pJSCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * Static: holds the last instance whose getOtaInfo succeeded, for any devId, and that devId.
     * startOta upgrades only that device, so a later successful getOtaInfo for another device
     * means the first one must be queried again before its upgrade.
     */
    protected static IThingOta iTuyaOta;
    protected static String iTuyaOtaDevId;

    /**
     * 获取固件升级信息
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void getOtaInfo(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        if (pJSONObject == null || pJSONObject.isEmpty()) {
            pJSCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pJSONObject.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pJSCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // The mesh form of newOTAInstance is used only when both meshId and nodeId are non-empty;
        // either one alone falls back to the devId-only form. Example: meshId "m" with nodeId ""
        // gives newOTAInstance(devId).
        String meshId = pJSONObject.getString("meshId");
        String nodeId = pJSONObject.getString("nodeId");
        IThingOta tuyaOta;
        if (!TextUtils.isEmpty(meshId) && !TextUtils.isEmpty(nodeId)) {
            tuyaOta = ThingHomeSdk.newOTAInstance(meshId, devId, nodeId);
        } else {
            tuyaOta = ThingHomeSdk.newOTAInstance(devId);
        }
        // The anonymous callback can only capture an effectively final variable, and tuyaOta is
        // assigned in two branches, hence this copy.
        final IThingOta finalTuyaOta = tuyaOta;
        tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                // The static slot changes only on success, so a failed query leaves the previous
                // device's OTA object and devId in place for startOta. A new instance is created
                // on every call.
                pJSCallback.invoke(new Result<>(true, "onSuccess", upgradeInfoBeans));
                iTuyaOta = finalTuyaOta;
                iTuyaOtaDevId = devId;
            }

            @Override
            public void onFailure(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pJSCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 设备开始升级，需先通过 getOtaInfo 查询固件升级信息
     *
     * @param pJSONObject 设备ID
     * @param pJSCallback 回调
     */
    @UniJSMethod
    public void startOta(JSONObject pJSONObject, UniJSCallback pJSCallback) {
        if (pJSCallback == null) {
            return;
        }
        // getOtaInfo must have succeeded for this devId, as the last successful query.
        String devId = pJSONObject == null ? null : pJSONObject.getString("devId");
        // TextUtils.equals treats two nulls as equal, but iTuyaOtaDevId is only ever set to a
        // devId that passed the isEmpty check, so a missing devId never matches once the slot is
        // filled.
        if (iTuyaOta == null || !TextUtils.equals(devId, iTuyaOtaDevId)) {
            pJSCallback.invoke(new Result<>(false, "请先查询固件升级信息"));
            return;
        }
        // A listener is set on each startOta, so the newest callback receives this object's
        // events. Every branch, onSuccess, onFailure and onTimeout included, uses
        // invokeAndKeepAlive, so this method never releases the callback.
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int pI) {
                pJSCallback.invokeAndKeepAlive(new Result<>(true, "onSuccess", pI));
            }

            @Override
            public void onFailure(int pI, String pS, String pS1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("otaType", pI);
                jsonObject.put("code", pS);
                jsonObject.put("error", pS1);
                pJSCallback.invokeAndKeepAlive(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onFailureWithText(int pI, String pS, OTAErrorMessageBean pOTAErrorMessageBean) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("otaType", pI);
                jsonObject.put("code", pS);
                jsonObject.put("messageBean", pOTAErrorMessageBean);
                pJSCallback.invokeAndKeepAlive(new Result<>(false, "onFailureWithText", jsonObject));
            }

            @Override
            public void onProgress(int pI, int pI1) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("otaType", pI);
                jsonObject.put("progress", pI1);
                pJSCallback.invokeAndKeepAlive(new Result<>(true, "onProgress", jsonObject));

            }

            @Override
            public void onTimeout(int pI) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("otaType", pI);
                pJSCallback.invokeAndKeepAlive(new Result<>(false, "onTimeout", jsonObject));

            }

            @Override
            public void onStatusChanged(int pI, int pI1) {
                JSONObject jsonObject = new JSONObject();
                // Argument order differs from the other events: here the first int is the status
                // and the second the type, and the keys are mapped to match.
                jsonObject.put("otaStatus", pI);
                jsonObject.put("otaType", pI1);
                pJSCallback.invokeAndKeepAlive(new Result<>(true, "onStatusChanged", jsonObject));
            }
        });
        // The listener is attached before startOta so events raised during the start already have
        // a receiver.
        iTuyaOta.startOta();
    }

    @UniJSMethod
    public void onDestroy() {
        // Releases only the static OTA object; iTuyaOtaDevId keeps its value, but startOta checks
        // iTuyaOta for null first, so getOtaInfo must succeed again before another upgrade.
        // Activators and the cached maps are left as they are.
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
            iTuyaOta = null;
        }
    }

    /*===================================  发起设备分享  ===================================*/

    /**
     * 发起设备分享
     *
     * @param pParams   当前家庭中的家庭 ID
     * @param pCallback 接口回调 返回分享用户信息
     */
    @UniJSMethod
    public void addShare(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // homeId, countryCode and userAccount are all required; 0 stands for an absent homeId
        // since getLongValue returns 0 for a missing key.
        long homeId = pParams.getLongValue("homeId");
        if (homeId == 0) {
            pCallback.invoke(new Result<>(false, "homeId不能为空"));
            return;
        }
        String countryCode = pParams.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            pCallback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String userAccount = pParams.getString("userAccount");
        if (TextUtils.isEmpty(userAccount)) {
            pCallback.invoke(new Result<>(false, "userAccount不能为空"));
            return;
        }
        // autoSharing is optional and defaults to false when absent.
        boolean autoSharing = pParams.getBooleanValue("autoSharing");
        JSONObject shareIdBean = pParams.getJSONObject("shareIdBean");
        // The object must be non-empty, but its arrays are each optional: {"devIds": []} passes
        // this check and yields a ShareIdBean with neither list set.
        if (shareIdBean == null || shareIdBean.isEmpty()) {
            pCallback.invoke(new Result<>(false, "shareIdBean不能为空"));
            return;
        }
        ShareIdBean shareIdBeanJsonObj = new ShareIdBean();
        JSONArray devIds = shareIdBean.getJSONArray("devIds");
        if (devIds != null && !devIds.isEmpty()) {
            List<String> devIdsObj = new ArrayList<>();
            // Elements are copied in order without skipping blanks, so a null element becomes a
            // null entry in the list.
            for (int i = 0; i < devIds.size(); i++) {
                String id = devIds.getString(i);
                devIdsObj.add(id);
            }
            shareIdBeanJsonObj.setDevIds(devIdsObj);
        }
        JSONArray meshIds = shareIdBean.getJSONArray("meshIds");
        if (meshIds != null && !meshIds.isEmpty()) {
            List<String> meshIdsObj = new ArrayList<>();
            for (int i = 0; i < meshIds.size(); i++) {
                String id = meshIds.getString(i);
                meshIdsObj.add(id);
            }
            shareIdBeanJsonObj.setMeshIds(meshIdsObj);
        }
        // The shared user's info from the SDK becomes the Result data; both outcomes use invoke.
        ThingHomeSdk.getDeviceShareInstance().addShare(homeId, countryCode, userAccount, shareIdBeanJsonObj, autoSharing, new IThingResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                pCallback.invoke(new Result<>(true, "onSuccess", sharedUserInfoBean));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 已存在用户，直接添加分享
     *
     * @param pParams   用户的 member id 及设备 ID 列表
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void addShareWithMemberId(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // memberId is required; 0, including an absent key, is rejected before the devIds check.
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        JSONArray devIds = pParams.getJSONArray("devIds");
        if (devIds == null || devIds.isEmpty()) {
            pCallback.invoke(new Result<>(false, "devIds不能为空"));
            return;
        }
        List<String> _devIds = new ArrayList<>();
        // devIds are copied verbatim, without filtering blank or null entries.
        for (int i = 0; i < devIds.size(); i++) {
            _devIds.add(devIds.getString(i));
        }
        ThingHomeSdk.getDeviceShareInstance().addShareWithMemberId(memberId, _devIds, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 已存在用户，直接获取分享关系（家庭分享）
     *
     * @param pParams   当前家庭中的家庭 ID
     * @param pCallback 接口回调 返回分享关系
     */
    @UniJSMethod
    public void addShareWithHomeId(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long homeId = pParams.getLongValue("homeId");
        if (homeId == 0) {
            pCallback.invoke(new Result<>(false, "homeId不能为空"));
            return;
        }
        String countryCode = pParams.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            pCallback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String userAccount = pParams.getString("userAccount");
        if (TextUtils.isEmpty(userAccount)) {
            pCallback.invoke(new Result<>(false, "userAccount不能为空"));
            return;
        }
        JSONArray devIds = pParams.getJSONArray("devIds");
        if (devIds == null || devIds.isEmpty()) {
            pCallback.invoke(new Result<>(false, "devIds不能为空"));
            return;
        }
        List<String> _devIds = new ArrayList<>();
        for (int i = 0; i < devIds.size(); i++) {
            _devIds.add(devIds.getString(i));
        }
        // Same input shape as addShare but with a flat devIds array instead of a shareIdBean
        // object; the returned user info is the data.
        ThingHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, countryCode, userAccount, _devIds, new IThingResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 查询家庭下用户的设备分享列表
     *
     * @param pParams   当前家庭中的家庭 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void queryUserShareList(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // Only homeId is needed; the data is the list of shared users for that home.
        long homeId = pParams.getLongValue("homeId");
        if (homeId == 0) {
            pCallback.invoke(new Result<>(false, "homeId不能为空"));
            return;
        }
        ThingHomeSdk.getDeviceShareInstance().queryUserShareList(homeId, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 查询收到分享的用户列表
     *
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void queryShareReceivedUserList(final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        // Takes only a callback, so there is no JSON to validate; the received-share list is the
        // data.
        ThingHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 通过 memberId 获取设备发送分享详情
     *
     * @param pParams   用户的 member id
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getUserShareInfo(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        // memberId selects the user; the detail bean for shares sent to that user is the data.
        ThingHomeSdk.getDeviceShareInstance().getUserShareInfo(memberId, new IThingResultCallback<ShareSentUserDetailBean>() {
            @Override
            public void onSuccess(ShareSentUserDetailBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 通过 memberId 获取设备接收分享详情
     *
     * @param pParams   用户的 member id
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getReceivedShareInfo(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        // Mirror of getUserShareInfo for the receiving side; the same memberId rule applies.
        ThingHomeSdk.getDeviceShareInstance().getReceivedShareInfo(memberId, new IThingResultCallback<ShareReceivedUserDetailBean>() {
            @Override
            public void onSuccess(ShareReceivedUserDetailBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 查询设备的分享列表
     *
     * @param pParams   设备id
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void queryDevShareUserList(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // devId is the only input; the data is the list of users this device is shared with.
        ThingHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 获取设备被分享的用户信息
     *
     * @param pParams   设备 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void queryShareDevFromInfo(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Returns a single SharedUserInfoBean for the device rather than a list.
        ThingHomeSdk.getDeviceShareInstance().queryShareDevFromInfo(devId, new IThingResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 删除对指定对象的设备的设备分享
     *
     * @param pParams   用户的 member id
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void removeUserShare(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        // Removes shares by memberId alone; the answer has no data, only onSuccess or the SDK
        // error.
        ThingHomeSdk.getDeviceShareInstance().removeUserShare(memberId, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 删除指定接收到的设备的设备分享
     *
     * @param pParams   用户的 member id
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void removeReceivedUserShare(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        // Same input and answer shape as removeUserShare, acting on received shares.
        ThingHomeSdk.getDeviceShareInstance().removeReceivedUserShare(memberId, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 禁用指定设备发送分享
     *
     * @param pParams   用户的 member id 及设备 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void disableDevShare(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // The SDK call takes devId before memberId, the reverse of the order they are read above.
        ThingHomeSdk.getDeviceShareInstance().disableDevShare(devId, memberId, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 删除收到的设备分享
     *
     * @param pParams   设备 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void removeReceivedDevShare(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Only devId is needed; no memberId is involved.
        ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 设置设备分享昵称
     *
     * @param pParams   用户的 member id
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void renameShareNickname(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        String name = pParams.getString("name");
        if (TextUtils.isEmpty(name)) {
            pCallback.invoke(new Result<>(false, "name不能为空"));
            return;
        }
        // memberId and a non-empty name are both required; the name is sent unchanged.
        ThingHomeSdk.getDeviceShareInstance().renameShareNickname(memberId, name, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 设置接受设备分享昵称
     *
     * @param pParams   用户的 member id
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void renameReceivedShareNickname(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        String name = pParams.getString("name");
        if (TextUtils.isEmpty(name)) {
            pCallback.invoke(new Result<>(false, "name不能为空"));
            return;
        }
        // Same checks as renameShareNickname, applied to the received-share nickname.
        ThingHomeSdk.getDeviceShareInstance().renameReceivedShareNickname(memberId, name, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 邀请设备分享给用户
     *
     * @param pParams   设备 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void inviteShare(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        String countryCode = pParams.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            pCallback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String userAccount = pParams.getString("userAccount");
        if (TextUtils.isEmpty(userAccount)) {
            pCallback.invoke(new Result<>(false, "userAccount不能为空"));
            return;
        }
        // The SDK call takes userAccount before countryCode, the reverse of the read order; the
        // Integer it returns is forwarded as data.
        ThingHomeSdk.getDeviceShareInstance().inviteShare(devId, userAccount, countryCode, new IThingResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 确认接收分享邀请；调用被分享者
     *
     * @param pParams   分享 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void confirmShareInviteShare(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // shareId is read as an int; 0, which also covers an absent key, is rejected.
        int shareId = pParams.getIntValue("shareId");
        if (shareId == 0) {
            pCallback.invoke(new Result<>(false, "shareId不能为空"));
            return;
        }
        ThingHomeSdk.getDeviceShareInstance().confirmShareInviteShare(shareId, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 查询群组分享的用户列表
     *
     * @param pParams   群组 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void queryGroupSharedUserList(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long groupId = pParams.getLongValue("groupId");
        if (groupId == 0) {
            pCallback.invoke(new Result<>(false, "groupId不能为空"));
            return;
        }
        // groupId is read as a long; 0 covers an absent key and is rejected.
        ThingHomeSdk.getDeviceShareInstance().queryGroupSharedUserList(groupId, new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 添加设备分享到群组
     *
     * @param pParams   当前家庭中的家庭 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void addShareUserForGroup(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long homeId = pParams.getLongValue("homeId");
        if (homeId == 0) {
            pCallback.invoke(new Result<>(false, "homeId不能为空"));
            return;
        }
        String countryCode = pParams.getString("countryCode");
        if (TextUtils.isEmpty(countryCode)) {
            pCallback.invoke(new Result<>(false, "countryCode不能为空"));
            return;
        }
        String userAccount = pParams.getString("userAccount");
        if (TextUtils.isEmpty(userAccount)) {
            pCallback.invoke(new Result<>(false, "userAccount不能为空"));
            return;
        }
        long groupId = pParams.getLongValue("groupId");
        if (groupId == 0) {
            pCallback.invoke(new Result<>(false, "groupId不能为空"));
            return;
        }
        // All four inputs are required, and they reach the SDK in the order homeId, countryCode,
        // userAccount, groupId.
        ThingHomeSdk.getDeviceShareInstance().addShareUserForGroup(homeId, countryCode, userAccount, groupId, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 删除对指定对象的群组分享
     *
     * @param pParams   用户的 member id 及群组 ID
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void removeGroupShare(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        long memberId = pParams.getLongValue("memberId");
        if (memberId == 0) {
            pCallback.invoke(new Result<>(false, "memberId不能为空"));
            return;
        }
        long groupId = pParams.getLongValue("groupId");
        if (groupId == 0) {
            pCallback.invoke(new Result<>(false, "groupId不能为空"));
            return;
        }
        // The SDK call takes groupId first and memberId second, the reverse of the read order.
        ThingHomeSdk.getDeviceShareInstance().removeGroupShare(groupId, memberId, new IResultCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /*===================================  消息中心  ===================================*/

    /**
     * 获取消息列表(会返回所有消息)
     *
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getMessageList(final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        // This overload takes no JSON and fetches the whole list in one answer; the overload below
        // pages with offset and limit.
        ThingHomeSdk.getMessageInstance().getMessageList(new IThingDataCallback<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 获取消息列表
     *
     * @param pParams   入参
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getMessageList(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // containsKey is used instead of a zero check because 0 is a valid offset: an absent key
        // is rejected, while an explicit 0 passes.
        if (!pParams.containsKey("offset")) {
            pCallback.invoke(new Result<>(false, "offset不能为空"));
            return;
        }
        if (!pParams.containsKey("limit")) {
            pCallback.invoke(new Result<>(false, "limit不能为空"));
            return;
        }
        int offset = pParams.getIntValue("offset");
        int limit = pParams.getIntValue("limit");
        ThingHomeSdk.getMessageInstance().getMessageList(offset, limit, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 按照消息类型获取消息列表 (msgType: 1 为 MSG_REPORT，2 为 MSG_FAMILY，其他为 MSG_NOTIFY)
     *
     * @param pParams   入参
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getMessageListByMsgType(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        if (!pParams.containsKey("offset")) {
            pCallback.invoke(new Result<>(false, "offset不能为空"));
            return;
        }
        if (!pParams.containsKey("limit")) {
            pCallback.invoke(new Result<>(false, "limit不能为空"));
            return;
        }
        if (!pParams.containsKey("msgType")) {
            pCallback.invoke(new Result<>(false, "msgType不能为空"));
            return;
        }
        int offset = pParams.getIntValue("offset");
        int limit = pParams.getIntValue("limit");
        int msgType = pParams.getIntValue("msgType");
        MessageType messageType;
        // case 3 shares the default branch, so any value other than 1 or 2, such as 0, 3 or 7,
        // becomes MSG_NOTIFY; the last branch needs no break.
        switch (msgType) {
            case 1: {
                messageType = MessageType.MSG_REPORT;
                break;
            }
            case 2: {
                messageType = MessageType.MSG_FAMILY;
                break;
            }
            case 3:
            default: {
                messageType = MessageType.MSG_NOTIFY;
            }
        }
        ThingHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit, messageType, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 按消息来源 id 获取消息列表
     *
     * @param pParams   入参
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getMessageListByMsgSrcId(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        if (!pParams.containsKey("offset")) {
            pCallback.invoke(new Result<>(false, "offset不能为空"));
            return;
        }
        if (!pParams.containsKey("limit")) {
            pCallback.invoke(new Result<>(false, "limit不能为空"));
            return;
        }
        if (!pParams.containsKey("msgType")) {
            pCallback.invoke(new Result<>(false, "msgType不能为空"));
            return;
        }
        // msgSrcId is the only string input and must be non-empty; offset, limit and msgType only
        // need to be present.
        String msgSrcId = pParams.getString("msgSrcId");
        if (TextUtils.isEmpty(msgSrcId)) {
            pCallback.invoke(new Result<>(false, "msgSrcId不能为空"));
            return;
        }
        int offset = pParams.getIntValue("offset");
        int limit = pParams.getIntValue("limit");
        int msgType = pParams.getIntValue("msgType");
        MessageType messageType;
        switch (msgType) {
            case 1: {
                messageType = MessageType.MSG_REPORT;
                break;
            }
            case 2: {
                messageType = MessageType.MSG_FAMILY;
                break;
            }
            case 3:
            default: {
                messageType = MessageType.MSG_NOTIFY;
            }
        }
        // The fifth argument is always true here; JS has no way to change it.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, limit, messageType, msgSrcId, true,
                new IThingDataCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean result) {
                        pCallback.invoke(new Result<>(true, "onSuccess", result));
                    }

                    @Override
                    public void onError(String pCode, String pError) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", pCode);
                        jsonObject.put("error", pError);
                        pCallback.invoke(new Result<>(false, "onError", jsonObject));
                    }
                });
    }

    /**
     * 根据消息 id 删除多条消息
     *
     * @param pParams   获取到的 mid 的 list。
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void deleteMessages(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // 解析数组
        JSONArray mIds = pParams.getJSONArray("mIds");
        // Null and empty ids are dropped. Example: ["a", "", null] becomes ["a"]; if nothing
        // remains, the call fails before reaching the SDK.
        List<String> mIdsList = new ArrayList<>();
        if (mIds != null && !mIds.isEmpty()) {
            for (int i = 0; i < mIds.size(); i++) {
                String mId = mIds.getString(i);
                if (!TextUtils.isEmpty(mId)) {
                    mIdsList.add(mId);
                }
            }
        }
        if (mIdsList.isEmpty()) {
            pCallback.invoke(new Result<>(false, "mIds不能为空"));
            return;
        }
        ThingHomeSdk.getMessageInstance().deleteMessages(mIdsList, new IBooleanCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 根据类型删除消息
     *
     * @param pParams   入参
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void deleteMessageWithType(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // msgType must be present, though 0 is accepted; mIds must still yield at least one
        // non-empty id.
        if (!pParams.containsKey("msgType")) {
            pCallback.invoke(new Result<>(false, "msgType不能为空"));
            return;
        }
        // 解析数组
        JSONArray mIds = pParams.getJSONArray("mIds");
        List<String> mIdsList = new ArrayList<>();
        if (mIds != null && !mIds.isEmpty()) {
            for (int i = 0; i < mIds.size(); i++) {
                String mId = mIds.getString(i);
                if (!TextUtils.isEmpty(mId)) {
                    mIdsList.add(mId);
                }
            }
        }
        if (mIdsList.isEmpty()) {
            pCallback.invoke(new Result<>(false, "mIds不能为空"));
            return;
        }
        // 解析数组
        JSONArray mSrcIds = pParams.getJSONArray("mSrcIds");
        // mSrcIds is optional: absent or all-blank input gives an empty list, which is still
        // passed to the SDK.
        List<String> mSrcIdsList = new ArrayList<>();
        if (mSrcIds != null && !mSrcIds.isEmpty()) {
            for (int i = 0; i < mSrcIds.size(); i++) {
                String mSrcId = mSrcIds.getString(i);
                if (!TextUtils.isEmpty(mSrcId)) {
                    mSrcIdsList.add(mSrcId);
                }
            }
        }
        // msgType goes to the SDK as the raw int, not mapped to MessageType as in the listing
        // methods.
        int msgType = pParams.getIntValue("msgType");
        ThingHomeSdk.getMessageInstance().deleteMessageWithType(msgType, mIdsList, mSrcIdsList, new IBooleanCallback() {
            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }

            @Override
            public void onSuccess() {
                pCallback.invoke(new Result<>(true, "onSuccess"));
            }
        });
    }

    /**
     * 是否有新的消息
     *
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void requestMessageNew(final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        // Takes only a callback; the MessageHasNew bean is forwarded as data.
        ThingHomeSdk.getMessageInstance().requestMessageNew(new IThingDataCallback<MessageHasNew>() {
            @Override
            public void onSuccess(MessageHasNew result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }


    /*===================================  热点备份  ===================================*/
    protected Map<String, IThingWifiBackup> wifiBackupManagerMap = new ArrayMap<>();

    /**
     * Created per devId on first use and reused until onWifiBackupManagerDestroy removes it.
     */
    private IThingWifiBackup getWifiBackupManager(String pDevId) {
        IThingWifiBackup iWifiBackupManager = wifiBackupManagerMap.get(pDevId);
        if (iWifiBackupManager == null) {
            iWifiBackupManager = ThingHomeSdk.getWifiBackupManager(pDevId);
            wifiBackupManagerMap.put(pDevId, iWifiBackupManager);
        }
        return iWifiBackupManager;
    }

    /**
     * 获取设备当前连接 wifi 名称
     *
     * @param pParams   参数
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getCurrentWifiInfo(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Reads the current Wi-Fi info through the cached manager; both outcomes use invoke.
        getWifiBackupManager(devId).getCurrentWifiInfo(new IThingDataCallback<CurrentWifiInfoBean>() {
            @Override
            public void onSuccess(CurrentWifiInfoBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }


    /**
     * 获取设备当前 wifi 结点上的所有的备份 wifi
     *
     * @param pParams   参数
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getBackupWifiList(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Same manager and answer pattern as getCurrentWifiInfo, returning the backup list bean.
        getWifiBackupManager(devId).getBackupWifiList(new IThingDataCallback<BackupWifiListInfo>() {
            @Override
            public void onSuccess(BackupWifiListInfo result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }


    /**
     * 设置设备当前 wifi 结点上的所有的备份 wifi
     *
     * @param pParams   入参
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void setBackupWifiList(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        JSONArray backupWifiList = pParams.getJSONArray("backupWifiList");
        if (backupWifiList == null || backupWifiList.isEmpty()) {
            pCallback.invoke(new Result<>(false, "backupWifiList不能为空"));
            return;
        }
        ArrayList<BackupWifiBean> wifiBeans = new ArrayList<>();
        for (int i = 0; i < backupWifiList.size(); i++) {
            // Null items are skipped. An item is kept only if its ssid has a non-blank character,
            // so " " is dropped; passwd and hash are set only when non-empty. Example: [{ssid:
            // "A"}, {ssid: " "}] sends one bean for A.
            JSONObject item = backupWifiList.getJSONObject(i);
            if (item != null) {
                BackupWifiBean wifiBean = new BackupWifiBean();
                String ssid = item.getString("ssid");
                String passwd = item.getString("passwd");
                String hash = item.getString("hash");
                if (ssid != null && !ssid.trim().isEmpty()) {
                    wifiBean.ssid = ssid;
                    if (!TextUtils.isEmpty(passwd)) {
                        wifiBean.passwd = passwd;
                    }
                    if (!TextUtils.isEmpty(hash)) {
                        wifiBean.hash = hash;
                    }
                    wifiBeans.add(wifiBean);
                }
            }
        }
        // If every item was dropped, an empty list is still sent to the SDK.
        getWifiBackupManager(devId).setBackupWifiList(wifiBeans, new IThingDataCallback<BackupWifiResultBean>() {
            @Override
            public void onSuccess(BackupWifiResultBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 销毁实例
     *
     * @param pParams   参数
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void onWifiBackupManagerDestroy(JSONObject pParams, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Only cached managers can be destroyed; an id never used gets 未找到wifiBackupManager and no
        // manager is created.
        IThingWifiBackup iWifiBackupManager = wifiBackupManagerMap.get(devId);
        if (iWifiBackupManager == null) {
            pCallback.invoke(new Result<>(false, "未找到wifiBackupManager"));
            return;
        }
        // onDestroy runs before the entry is removed; the next call for this devId creates a new
        // manager.
        iWifiBackupManager.onDestroy();
        wifiBackupManagerMap.remove(devId);
        pCallback.invoke(new Result<>(true, "销毁成功"));
    }

    /*===================================  WiFi 切换  ===================================*/

    protected Map<String, IThingWifiSwitch> wifiSwitchManagerMap = new ArrayMap<>();

    /**
     * synchronized on the module instance, so two threads asking for the same devId at once share
     * one manager instead of each creating one.
     */
    private synchronized IThingWifiSwitch getWifiSwitchManager(String pDevId) {
        IThingWifiSwitch wifiSwitch = wifiSwitchManagerMap.get(pDevId);
        if (wifiSwitch == null) {
            wifiSwitch = ThingHomeSdk.getWifiSwitchManager(pDevId);
            wifiSwitchManagerMap.put(pDevId, wifiSwitch);
        }
        return wifiSwitch;
    }

    /**
     * 一键切换到新 WiFi
     *
     * @param pParams   参数
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void switchToNewWifi(JSONObject pParams, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        String ssid = pParams.getString("ssid");
        if (TextUtils.isEmpty(ssid)) {
            pCallback.invoke(new Result<>(false, "ssid不能为空"));
            return;
        }
        // password is not checked and may be null; ssid is required.
        String password = pParams.getString("password");
        getWifiSwitchManager(devId).switchToNewWifi(ssid, password, new IThingDataCallback<SwitchWifiResultBean>() {
            @Override
            public void onSuccess(SwitchWifiResultBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 切换到备用 WiFi
     *
     * @param pParams   参数
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void switchToBackupWifi(JSONObject pParams, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        String hash = pParams.getString("hash");
        if (TextUtils.isEmpty(hash)) {
            pCallback.invoke(new Result<>(false, "hash不能为空"));
            return;
        }
        // hash selects the backup network and is required; the switch result bean is the data.
        getWifiSwitchManager(devId).switchToBackupWifi(hash, new IThingDataCallback<SwitchWifiResultBean>() {
            @Override
            public void onSuccess(SwitchWifiResultBean result) {
                pCallback.invoke(new Result<>(true, "onSuccess", result));
            }

            @Override
            public void onError(String pCode, String pError) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", pCode);
                jsonObject.put("error", pError);
                pCallback.invoke(new Result<>(false, "onError", jsonObject));
            }
        });
    }

    /**
     * 销毁实例
     *
     * @param pParams   参数
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void onWifiSwitchManagerDestroy(JSONObject pParams, UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Same rules as onWifiBackupManagerDestroy: only a cached manager is destroyed and then
        // removed from the map.
        IThingWifiSwitch iThingWifiSwitch = wifiSwitchManagerMap.get(devId);
        if (iThingWifiSwitch == null) {
            pCallback.invoke(new Result<>(false, "未找到wifiSwitchManager"));
            return;
        }
        iThingWifiSwitch.onDestroy();
        wifiSwitchManagerMap.remove(devId);
        pCallback.invoke(new Result<>(true, "销毁成功"));
    }

    /**
     * 设备发布指令数据
     *
     * @param pParams   设备id及dps数据
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void publishDps(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // publishModeEnum is optional; absent or empty selects the publish overload without a
        // mode.
        String publishModeEnum = pParams.getString("publishModeEnum");
        // Reuses the device cached by registerDevListener when present, otherwise creates and
        // caches one, so this id then counts as registered for unRegisterMultipleDevListeners.
        IThingDevice iThingDevice = deviceMap.get(devId);
        // 获取SDK设备对象
        if (iThingDevice == null) {
            iThingDevice = ThingHomeSdk.newDeviceInstance(devId);
            deviceMap.put(devId, iThingDevice);
        }
        // Reached only if newDeviceInstance returned null.
        if (iThingDevice == null) {
            pCallback.invoke(new Result<>(false, "设备未找到"));
            return;
        }
        if (TextUtils.isEmpty(publishModeEnum)) {
            // dps must be a JSON object: getJSONObject returns null for an absent key and
            // toJSONString is called on it directly. The object is serialised so the SDK receives
            // a JSON string.
            String jsonString = pParams.getJSONObject("dps").toJSONString();
            // Logs devId and the full dps string at error level under a fixed tag on every send
            // without a mode.
            Log.e("xiaoming", "开始发送DP控制指令 - devId: " + devId + ", dps: " + jsonString);
            iThingDevice.publishDps(jsonString, new IResultCallback() {
                @Override
                public void onError(String pCode, String pError) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", pCode);
                    jsonObject.put("error", pError);
                    pCallback.invoke(new Result<>(false, "onError", jsonObject));
                }

                @Override
                public void onSuccess() {
                    pCallback.invoke(new Result<>(true, "onSuccess"));
                }
            });
        } else {
            // publishModeEnum must exactly match a ThingDevicePublishModeEnum constant name, or
            // valueOf throws before anything is sent.
            iThingDevice.publishDps(pParams.getJSONObject("dps").toJSONString(), ThingDevicePublishModeEnum.valueOf(publishModeEnum), new IResultCallback() {
                @Override
                public void onError(String pCode, String pError) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", pCode);
                    jsonObject.put("error", pError);
                    pCallback.invoke(new Result<>(false, "onError", jsonObject));
                }

                @Override
                public void onSuccess() {
                    pCallback.invoke(new Result<>(true, "onSuccess"));
                }
            });
        }
    }
    /*===================================  通用业务 API  ===================================*/

    // ==================== 设备详情 ====================

    protected IDeviceDetailInfoManager deviceDetailInfoManager = null;

    /**
     * Created on first use from the detail kit and kept in the field afterwards.
     */
    private IDeviceDetailInfoManager getDeviceInfoManager() {
        if (deviceDetailInfoManager == null) {
            deviceDetailInfoManager = ThingDeviceDetailKit.getInstance().getDeviceInfoManager();
        }
        return deviceDetailInfoManager;
    }

    /**
     * 获取设备详情
     *
     * @param pParams   请求参数
     * @param pCallback 接口回调
     */
    @UniJSMethod
    public void getDeviceDetailInfo(JSONObject pParams, final UniJSCallback pCallback) {
        if (pCallback == null) {
            return;
        }
        if (pParams == null || pParams.isEmpty()) {
            pCallback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        String devId = pParams.getString("devId");
        if (TextUtils.isEmpty(devId)) {
            pCallback.invoke(new Result<>(false, "devId不能为空"));
            return;
        }
        // Only a result callback exists, so there is no error Result; whatever DeviceDetailInfo
        // the SDK returns becomes the data.
        getDeviceInfoManager().getDeviceDetailInfo(devId, new DeviceDetailInfoCallback() {
            @Override
            public void onDeviceDetailInfoResult(DeviceDetailInfo deviceDetailInfo) {
                pCallback.invoke(new Result<>(true, "onSuccess", deviceDetailInfo));
            }
        });
    }

    /**
     * Returns true only when every permission in the set for the running platform is already held.
     * On Android 12 (VERSION_CODES.S) and later that set is the three Bluetooth runtime
     * permissions; on earlier releases it is fine location. If anything is missing, it starts
     * the system request and returns false at once. The answer arrives later in
     * onPermissionsGranted or onPermissionsDenied. The context is cast to Activity, so the module
     * must be hosted by an Activity.
     */
    protected boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (EasyPermissions.hasPermissions(mWXSDKInstance.getContext(), bluetoothPermissions)) {
                return true;
            } else {
                EasyPermissions.requestPermissions((Activity) mWXSDKInstance.getContext(), "获取蓝牙设备列表，需要你先同意蓝牙权限！",
                        PERMISSION_REQUEST_CODE, bluetoothPermissions);
                return false;
            }
        }
        if (EasyPermissions.hasPermissions(mWXSDKInstance.getContext(), locationPermissions)) {
            return true;
        } else {
            EasyPermissions.requestPermissions((Activity) mWXSDKInstance.getContext(), "获取蓝牙设备列表，需要你先同意定位权限！",
                    PERMISSION_REQUEST_CODE, locationPermissions);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first so the base module keeps its own handling; EasyPermissions then splits
        // the results into granted and denied permissions and calls onPermissionsGranted and
        // onPermissionsDenied on this object.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Replays the parked startLeScan with the stored options and callback, then clears
            // both fields; the replay runs checkPermission again, which passes when the requested
            // set is now held.
            startLeScan(options, tempJSCallback);
            tempJSCallback = null;
            options = null;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The callback may be null, for example when no startLeScan was parked, so it is
            // checked before answering; the fields are cleared either way.
            if (null != tempJSCallback) {
                tempJSCallback.invoke(new Result<>(false, "要获取蓝牙设备列表，需要先同意定位权限！"));
            }
            tempJSCallback = null;
            options = null;
        }
    }


}
