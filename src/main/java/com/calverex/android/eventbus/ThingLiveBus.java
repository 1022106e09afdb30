package com.calverex.android.eventbus;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Named channels that carry events to observers (screens, embedded Flutter pages).
 */
public class ThingLiveBus {

    private static final Map<String, Channel<Object>> CHANNELS = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> Channel<T> with(String key) {
        Channel<Object> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Channel<>();
            CHANNELS.put(key, channel);
        }
        return (Channel<T>) channel;
    }

    public static class Channel<T> {
        private final MutableLiveData<T> data = new MutableLiveData<>();

        /** Delivers the event to the observers, on the main thread. */
        public void send(T value) {
            data.postValue(value);
        }

        public T getValue() {
            return data.getValue();
        }

        public void observe(LifecycleOwner owner, Observer<T> observer) {
            data.observe(owner, observer);
        }

        public void observeForever(Observer<T> observer) {
            data.observeForever(observer);
        }

        public void removeObserver(Observer<T> observer) {
            data.removeObserver(observer);
        }
    }
}
