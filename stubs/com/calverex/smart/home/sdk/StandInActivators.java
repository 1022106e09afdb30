// Stand-in for the vendor activator SDK (pairing new devices). A pairing is a request to the stand-in
// cloud (API names "sdk.activator.*" in stubs/README.md); the device it answers (DeviceBean JSON)
// is the paired device, which joins the stand-in devices and its home; an error answer is the
// pairing's error. A camera pairing's QR code is the
// JSON text of ssid, password and token.
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.api.IBleActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorCreator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingActivatorInstance;
import com.calverex.smart.sdk.api.IThingBleActivator;
import com.calverex.smart.sdk.api.IThingCameraDevActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMultiModeActivator;
import com.calverex.smart.sdk.bean.BleActivatorBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBuilder;
import com.calverex.smart.sdk.bean.MultiModeQueryBuilder;
import com.calverex.smart.sdk.bean.ResumeActivatorBean;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import static com.calverex.smart.home.sdk.StandInSdkCall.post;

final class StandInActivators {
    private StandInActivators() {
    }

    /**
     * Asks the cloud for the paired device, which then joins the stand-in devices (and its home, whose
     * status listeners hear it); nothing is handed on once the pairing is stopped.
     */
    private static void pair(String api, Map<String, Object> post, boolean[] stopped, Consumer<DeviceBean> onSuccess,
                             BiConsumer<String, String> onError) {
        // In this stub the timeout a builder carries is only posted to the cloud, and nothing here
        // ends a pairing that never gets an answer; the SDK instead reports a timeout error once
        // that time has passed.
        StandInSdkCall.object(api, post, DeviceBean.class, device -> {
            if (device != null) {
                Object homeId = post.get("homeId");
                if (device.getHomeId() == 0 && homeId instanceof Long) {
                    device.setHomeId((Long) homeId);
                }
                StandInDevices.paired(device);
                if (device.getHomeId() != 0) {
                    StandInHomes.handle(device.getHomeId()).deviceAdded(device.getDevId());
                }
            }
            if (!stopped[0]) {
                onSuccess.accept(device);
            }
        }, (code, msg) -> {
            if (!stopped[0]) {
                onError.accept(code, msg);
            }
        });
    }

    private static int code(String errorCode) {
        try {
            return Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A pairing that runs when started. */
    private abstract static class Pairing implements IThingActivator {
        final boolean[] stopped = {false};

        /**
         * Stopping here only keeps the listener from hearing the answer: the request already sent
         * still runs, and its device still joins this stub's devices and home. The SDK's stop ends
         * the pairing itself.
         */
        @Override
        public void stop() {
            stopped[0] = true;
        }

        @Override
        public void onDestroy() {
            stopped[0] = true;
        }
    }

    static final IThingActivatorInstance INSTANCE = new IThingActivatorInstance() {
        @Override
        public void getActivatorToken(long homeId, IThingActivatorGetToken callback) {
            StandInSdkCall.object("sdk.activator.token", post("homeId", homeId), String.class, callback::onSuccess,
                    callback::onFailure);
        }

        @Override
        public IThingActivator newActivator(ActivatorBuilder builder) {
            return new Pairing() {
                @Override
                public void start() {
                    stopped[0] = false;
                    pair("sdk.activator.start", post("ssid", builder.getSsid(), "activatorModel",
                            builder.getActivatorModel() == null ? null : builder.getActivatorModel().name(),
                            "token", builder.getToken(), "timeOut", builder.getTimeOut()), stopped,
                            device -> builder.getListener().onActiveSuccess(device),
                            (code, msg) -> builder.getListener().onError(code, msg));
                }
            };
        }

        @Override
        public IThingActivator newQRCodeDevActivator(ThingQRCodeActivatorBuilder builder) {
            return new Pairing() {
                @Override
                public void start() {
                    stopped[0] = false;
                    pair("sdk.activator.qrcode.start", post("uuid", builder.getUuid(), "homeId", builder.getHomeId(),
                            "timeOut", builder.getTimeOut()), stopped,
                            device -> builder.getListener().onActiveSuccess(device),
                            (code, msg) -> builder.getListener().onError(code, msg));
                }
            };
        }

        @Override
        public IThingCameraDevActivator newCameraDevActivator(ThingCameraActivatorBuilder builder) {
            class CameraPairing extends Pairing implements IThingCameraDevActivator {
                @Override
                public void createQRCode() {
                    JSONObject qrcode = new JSONObject();
                    qrcode.put("s", builder.getSsid());
                    qrcode.put("p", builder.getPassword());
                    qrcode.put("t", builder.getToken());
                    builder.getListener().onQRCodeSuccess(qrcode.toJSONString());
                }

                @Override
                public void start() {
                    stopped[0] = false;
                    pair("sdk.activator.camera.start", post("ssid", builder.getSsid(), "token", builder.getToken(),
                            "timeOut", builder.getTimeOut()), stopped,
                            device -> builder.getListener().onActiveSuccess(device),
                            (code, msg) -> builder.getListener().onError(code, msg));
                }
            }
            return new CameraPairing();
        }

        @Override
        public void getActivatorDeviceInfo(String productId, String uuid, String mac,
                                           IThingDataCallback<ConfigProductInfoBean> callback) {
            StandInSdkCall.object("sdk.activator.device.info", post("productId", productId, "uuid", uuid, "mac", mac),
                    ConfigProductInfoBean.class, callback);
        }
    };

    private static final IThingMultiModeActivator MULTI_MODE = new IThingMultiModeActivator() {
        @Override
        public void queryDeviceConfigState(MultiModeQueryBuilder builder,
                                           IThingResultCallback<List<WiFiInfo>> callback) {
            StandInSdkCall.list("sdk.activator.config.state", post("homeId", builder.getHomeId(), "timeout",
                    builder.getTimeout(), "device", builder.getScanDeviceBean()), WiFiInfo.class, callback::onSuccess,
                    callback::onError);
        }

        @Override
        public void startOptimizationActivator(MultiModeActivatorBuilder builder,
                                               IMultiModeActivatorListener listener) {
            pair("sdk.activator.optimization.start", post("uuid", builder.getUuid(), "ssid", builder.getSsid(),
                    "token", builder.getToken(), "timeout", builder.getTimeout()), new boolean[1],
                    listener::onSuccess, (code, msg) -> listener.onFailure(code(code), msg, null));
        }

        @Override
        public void resumeActivator(ResumeActivatorBean bean) {
            StandInCloud.call("sdk.activator.resume", "1.0", post("resumeType", bean.getResumeType(), "uuid",
                    bean.getUuid(), "ssid", bean.getSsid()), 0, true);
        }

        @Override
        public void stopActivator(String uuid) {
            // The multimode pairings above each get a fresh flag that nothing ever sets, so this
            // call never keeps their listener from hearing the answer; in this stub it only tells
            // the cloud, whereas the SDK's stop ends the pairing.
            StandInCloud.call("sdk.activator.stop", "1.0", post("uuid", uuid), 0, true);
        }

        @Override
        public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            pair("sdk.activator.multimode.start", post("uuid", bean.uuid, "homeId", bean.homeId, "ssid", bean.ssid,
                    "token", bean.token, "mac", bean.mac, "deviceType", bean.deviceType, "timeout", bean.timeout,
                    "phase1Timeout", bean.phase1Timeout), new boolean[1],
                    listener::onSuccess, (code, msg) -> listener.onFailure(code(code), msg, null));
        }

        @Override
        public void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            pair("sdk.activator.wifi.enable", post("devId", bean.devId, "ssid", bean.ssid, "timeout",
                    bean.timeout), new boolean[1],
                    listener::onSuccess, (code, msg) -> listener.onFailure(code(code), msg, null));
        }
    };

    private static final IThingBleActivator BLE = (BleActivatorBean bean, IBleActivatorListener listener) ->
            pair("sdk.activator.ble.start", post("uuid", bean.uuid, "homeId", bean.homeId, "productId", bean.productId,
                    "address", bean.address, "deviceType", bean.deviceType, "isShare", bean.isShare), new boolean[1],
                    listener::onSuccess, (code, msg) -> listener.onFailure(code(code), msg, null));

    static final IThingActivatorCreator CREATOR = new IThingActivatorCreator() {
        @Override
        public IThingMultiModeActivator newMultiModeActivator() {
            return MULTI_MODE;
        }

        @Override
        public IThingBleActivator newBleActivator() {
            return BLE;
        }
    };
}
