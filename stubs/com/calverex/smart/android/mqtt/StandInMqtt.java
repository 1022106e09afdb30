// Stand-in for the vendor MQTT channel: keeps what the app sends (sent(), for tests) and hands the
// messages that the cloud or a device sends (receive(), called by a test or the start) to the
// registered listeners; an intercept listener that answers true stops the message.
package com.calverex.smart.android.mqtt;

import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInMqtt implements IThingMqttChannel {
    /** A message the app sent to a device. */
    public static final class Sent {
        public final String devId;
        public final Map<String, Object> data;
        public final int protocol;

        Sent(String devId, Map<String, Object> data, int protocol) {
            this.devId = devId;
            this.data = data;
            this.protocol = protocol;
        }
    }

    public static final StandInMqtt INSTANCE = new StandInMqtt();

    private final List<IThingMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Sent> sent = new CopyOnWriteArrayList<>();

    private StandInMqtt() {
    }

    @Override
    public void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback) {
        sent.add(new Sent(devId, data == null ? new LinkedHashMap<>() : new LinkedHashMap<>(data), protocol));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Delivers a message from the cloud or a device to the listeners. */
    public void receive(MqttMessageBean message) {
        for (IThingMqttRetainChannelListener listener : listeners) {
            if (listener instanceof IThingMqttInterceptListener
                    && ((IThingMqttInterceptListener) listener).onMessageIntercept(message)) {
                return;
            }
        }
        for (IThingMqttRetainChannelListener listener : listeners) {
            listener.onMessageReceived(message);
        }
    }

    /** The messages the app sent, oldest first. */
    public List<Sent> sent() {
        return new ArrayList<>(sent);
    }

    /** Forgets the listeners and the sent messages. */
    public void clear() {
        listeners.clear();
        sent.clear();
    }
}
