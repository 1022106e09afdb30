// Stand-in for the vendor MQTT channel between the app, the cloud and the devices.
package com.calverex.smart.android.mqtt;

import com.calverex.smart.sdk.api.IResultCallback;

import java.util.Map;

public interface IThingMqttChannel {
    void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener);

    void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener);

    void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback);
}
