// Stand-in for the vendor camera SDK entry (no registry serves it): hands out the camera core, whose
// P2P sessions talk to the stand-in cameras of StandInCameras.
package com.calverex.smart.android.camera.sdk;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCHomeProxy;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.android.user.api.ICommonConfigCallback;
import com.calverex.smart.android.user.bean.CommonConfigBean;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThingIPCSdk {
    private static final Core CORE = new Core();

    private ThingIPCSdk() {
    }

    public static final String COMMON_CONFIG_API = "thing.m.app.common.config";

    private static final IThingIPCCloud CLOUD = devId -> devId != null && StandInCameras.device(devId).supportCloudStorage;

    private static final IThingIPCHomeProxy.DataInstance DATA = ThingOSDevice::getDeviceBean;

    private static final IThingIPCHomeProxy.UserInstance USER = ThingIPCSdk::getCommonServices;

    private static final IThingIPCHomeProxy HOME = new IThingIPCHomeProxy() {
        @Override
        public DataInstance getDataInstance() {
            return DATA;
        }

        @Override
        public UserInstance getUserInstance() {
            return USER;
        }
    };

    public static IThingIPCCore getCameraInstance() {
        return CORE;
    }

    public static IThingIPCCloud getCloud() {
        return CLOUD;
    }

    public static IThingIPCHomeProxy getHomeProxy() {
        return HOME;
    }

    private static void getCommonServices(ICommonConfigCallback callback) {
        StandInCloud.Answer answer = StandInCloud.call(COMMON_CONFIG_API, "1.0", null, 0, true);
        if (!answer.success) {
            callback.onError(answer.errorCode, answer.errorMsg);
            return;
        }
        callback.onSuccess(JSON.parseObject(JSON.toJSONString(answer.result), CommonConfigBean.class));
    }

    static final class Core implements IThingIPCCore {
        private final Map<String, Config> configs = new ConcurrentHashMap<>();

        @Override
        public <T> IThingSmartCameraP2P<T> createCameraP2P(String devId) {
            return new StandInCameraP2P<>(devId);
        }

        @Override
        public ICameraConfigInfo getCameraConfig(String devId) {
            return configs.computeIfAbsent(devId == null ? "" : devId, Config::new);
        }

        @Override
        public boolean isIPCDevice(String devId) {
            return devId != null && StandInCameras.device(devId).online;
        }
    }

    static final class Config implements ICameraConfigInfo {
        private final String devId;
        private volatile String raw = "";

        Config(String devId) {
            this.devId = devId;
        }

        /** Before a query, the config the SDK knows from the camera's data. */
        @Override
        public String getRawDataJsonStr() {
            String known = StandInCameras.device(devId).configJson;
            return raw.isEmpty() && known != null ? known : raw;
        }

        @Override
        public boolean isSupportPickup() {
            try {
                return raw.length() > 0 && new JSONObject(raw).optBoolean("supportPickup", false);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void queryCameraConfig(String devId, OperationDelegateCallBack callBack) {
            StandInCameras.Device device = StandInCameras.device(devId);
            device.commands.add("queryCameraConfig");
            String json = device.configJson;
            if (!device.online || json == null) {
                callBack.onFailure(0, 0, device.online ? StandInCameraP2P.ERR_STATE : StandInCameraP2P.ERR_OFFLINE);
                return;
            }
            raw = json;
            callBack.onSuccess(0, 0, json);
        }
    }
}
