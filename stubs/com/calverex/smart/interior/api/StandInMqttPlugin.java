// Stand-in for the vendor SDK's MQTT plug-in: one MQTT server connection, up from the start (the
// stand-in cloud is in-process). A status listener registered while it is up hears onConnectSuccess
// at once; connectionLost/connected (called by a test or the start) tell every listener.
package com.calverex.smart.interior.api;

import com.calverex.smart.interior.mqtt.IMqttServerStatusCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInMqttPlugin implements IThingMqttPlugin, IThingMqttPlugin.IMqttServer {
    private final List<IMqttServerStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean connected = true;

    @Override
    public IMqttServer getMqttServerInstance() {
        return this;
    }

    @Override
    public void registerMqttCallback(IMqttServerStatusCallback callback) {
        callbacks.add(callback);
        if (connected) {
            callback.onConnectSuccess();
        }
    }

    @Override
    public void unRegisterMqttCallback(IMqttServerStatusCallback callback) {
        callbacks.remove(callback);
    }

    public void connectionLost(String code, String message) {
        connected = false;
        for (IMqttServerStatusCallback c : callbacks) {
            c.onConnectError(code, message);
        }
    }

    public void connected() {
        connected = true;
        for (IMqttServerStatusCallback c : callbacks) {
            c.onConnectSuccess();
        }
    }
}
