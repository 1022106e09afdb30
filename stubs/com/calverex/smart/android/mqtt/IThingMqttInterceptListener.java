// Stand-in for the vendor MQTT channel's listener that may intercept a message (true: handled,
// later listeners do not get it) before it is received.
package com.calverex.smart.android.mqtt;

public interface IThingMqttInterceptListener extends IThingMqttRetainChannelListener {
    boolean onMessageIntercept(MqttMessageBean messageBean);
}
