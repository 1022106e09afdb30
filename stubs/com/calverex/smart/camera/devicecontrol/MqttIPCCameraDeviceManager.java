// Stand-in for the vendor camera device control (no registry serves it): the camera's data points
// go through the device SDK (ThingOSDevice, whose stand-in keeps and reports them): publishDps sends
// {"code":value}, the device reports them back through its listener, and each report is handed to
// the listener and posted on the event bus as a CameraNotifyModel (the motion monitoring time piece
// "motion_timer_piece" as MOTION_MONITOR / TIME_PIECE, anything else as DP_UPDATE).
package com.calverex.smart.camera.devicecontrol;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class MqttIPCCameraDeviceManager implements IThingMqttCameraDeviceManager {
    public static final String DP_MOTION_TIMER_PIECE = "motion_timer_piece";

    private final String devId;
    private IThingDevice device;
    private OnDpUpdateListener listener;
    private boolean registered;

    public MqttIPCCameraDeviceManager(String devId, Context context) {
        this.devId = devId;
        this.device = ThingOSDevice.newDeviceInstance(devId);
    }

    @Override
    public void registorThingDeviceListener() {
        if (device == null || registered) {
            return;
        }
        registered = true;
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dpStr) {
                JSONObject dps = JSONObject.parseObject(dpStr);
                if (dps == null) {
                    return;
                }
                for (Map.Entry<String, Object> e : dps.entrySet()) {
                    report(e.getKey(), e.getValue(), 1);
                }
            }

            @Override
            public void onRemoved(String id) {
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
            }
        });
    }

    private void report(String code, Object value, int status) {
        if (listener != null && status == 1) {
            listener.onDpUpdate(code, value);
        }
        boolean piece = DP_MOTION_TIMER_PIECE.equals(code);
        ThingSdk.getEventBus().post(new CameraNotifyModel(devId,
                piece ? CameraNotifyModel.ACTION.MOTION_MONITOR : CameraNotifyModel.ACTION.DP_UPDATE,
                piece ? CameraNotifyModel.SUB_ACTION.TIME_PIECE : CameraNotifyModel.SUB_ACTION.NONE,
                status, value));
    }

    @Override
    public void unRegistorThingDeviceListener() {
        if (device != null && registered) {
            device.unRegisterDevListener();
        }
        registered = false;
    }

    @Override
    public void setOnDpUpdateListener(OnDpUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getDpValue(String dpCode) {
        DeviceBean bean = ThingOSDevice.getDeviceBean(devId);
        if (bean == null || bean.getDps() == null) {
            return null;
        }
        return bean.getDps().get(dpCode);
    }

    @Override
    public void publishDps(String dpCode, Object value) {
        if (device == null) {
            return;
        }
        JSONObject dps = new JSONObject();
        dps.put(dpCode, value);
        device.publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (listener != null) {
                    listener.onPublishFailed(dpCode, code, error);
                }
                report(dpCode, value, 0);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void onDestroy() {
        if (device != null) {
            device.onDestroy();
        }
        device = null;
        listener = null;
    }
}
