// Stand-in for the vendor OS-level device SDK: device beans and device handles of StandInDevices
// (the stand-in cloud's devices), and the device operator whose logs go to the stand-in cloud.
package com.calverex.sdk.os;

import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.home.sdk.StandInSdkCall;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.StandInThingDevice;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.LowPowerAwakeRsp;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ThingOSDevice {
    /** API that device logs are posted to. */
    public static final String REPORT_LOG_API = "sdk.device.log.report";

    /** The device operations reached through getDeviceOperator(). */
    public interface DeviceOperator {
        void reportLog(String eventId, Map<?, ?> data);

        /** Wakes a low-power device; the answer is the stand-in cloud's to "sdk.device.lowpower.awake". */
        void lowPowerDeviceAwake(String devId, long timeout, IThingResultCallback<LowPowerAwakeRsp> callback);
    }

    private static final DeviceOperator OPERATOR = new DeviceOperator() {
        @Override
        public void reportLog(String eventId, Map<?, ?> data) {
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("eventId", eventId);
            post.put("data", data);
            StandInCloud.call(REPORT_LOG_API, "1.0", post, 0, true);
        }

        @Override
        public void lowPowerDeviceAwake(String devId, long timeout, IThingResultCallback<LowPowerAwakeRsp> callback) {
            StandInSdkCall.object("sdk.device.lowpower.awake", StandInSdkCall.post("devId", devId, "timeout", timeout),
                    LowPowerAwakeRsp.class, callback::onSuccess, callback::onError);
        }
    };

    private ThingOSDevice() {
    }

    public static DeviceBean getDeviceBean(String devId) {
        return StandInDevices.device(devId);
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new StandInThingDevice(devId);
    }

    public static DeviceOperator getDeviceOperator() {
        return OPERATOR;
    }
}
