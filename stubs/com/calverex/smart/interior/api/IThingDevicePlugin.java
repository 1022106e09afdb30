// Stand-in for the vendor device SDK's plug-in (served by PluginManager): the device list, its
// cache and the MQTT channel.
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.device.filetrans.ThingFileTransfer;

import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.sdk.api.IThingDeviceListManager;

public interface IThingDevicePlugin {
    IThingDeviceListManager getThingSmartDeviceInstance();

    IThingDeviceListManager getDevListCacheManager();

    IThingMqttChannel getMqttChannelInstance();

    /** The file transfer of note devices (offline recordings over BLE or the device's Wi-Fi AP). */
    ThingFileTransfer getFileTransferInstance();
}
