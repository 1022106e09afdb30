// Stand-in for the vendor MQTT channel's listener of received messages.
package com.calverex.smart.android.mqtt;

public interface IThingMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}
