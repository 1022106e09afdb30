// Stand-in for the vendor SDK's MQTT plug-in (served by PluginManager): the MQTT server connection
// whose status listeners are told when it connects.
package com.calverex.smart.interior.api;

import com.calverex.smart.interior.mqtt.IMqttServerStatusCallback;

public interface IThingMqttPlugin {
    /** The MQTT server connection. */
    interface IMqttServer {
        void registerMqttCallback(IMqttServerStatusCallback callback);

        void unRegisterMqttCallback(IMqttServerStatusCallback callback);
    }

    IMqttServer getMqttServerInstance();
}
