// Stand-in for the vendor device SDK's plug-in: the devices of StandInDevices and the MQTT channel
// of StandInMqtt.
package com.calverex.smart.sdk;

import com.calverex.smart.sdk.device.filetrans.ThingFileTransfer;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.StandInMqtt;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class StandInDevicePlugin implements IThingDevicePlugin {
    private final IThingDeviceListManager deviceList = new IThingDeviceListManager() {
        @Override
        public DeviceBean getDev(String devId) {
            return StandInDevices.device(devId);
        }

        @Override
        public Map<String, SchemaBean> getDpCodeSchemaMap(String devId) {
            DeviceBean bean = StandInDevices.device(devId);
            if (bean == null || bean.getProductBean() == null || bean.getProductBean().getSchemaInfo() == null) {
                return null;
            }
            Map<String, SchemaBean> byCode = new LinkedHashMap<>();
            for (SchemaBean schema : bean.getProductBean().getSchemaInfo().getSchemaMap().values()) {
                byCode.put(schema.getCode(), schema);
            }
            return byCode;
        }
    };

    @Override
    public IThingDeviceListManager getThingSmartDeviceInstance() {
        return deviceList;
    }

    @Override
    public IThingDeviceListManager getDevListCacheManager() {
        return deviceList;
    }

    private final ThingFileTransfer fileTransfer = new ThingFileTransfer();

    @Override
    public ThingFileTransfer getFileTransferInstance() {
        return fileTransfer;
    }

    @Override
    public IThingMqttChannel getMqttChannelInstance() {
        return StandInMqtt.INSTANCE;
    }
}
