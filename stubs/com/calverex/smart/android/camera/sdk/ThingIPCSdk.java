// Stand-in for the vendor camera SDK entry (no registry serves it): hands out the camera core, whose
// P2P sessions talk to the stand-in cameras of StandInCameras.
package com.calverex.smart.android.camera.sdk;

import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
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

    public static IThingIPCCore getCameraInstance() {
        return CORE;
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

        @Override
        public String getRawDataJsonStr() {
            return raw;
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
