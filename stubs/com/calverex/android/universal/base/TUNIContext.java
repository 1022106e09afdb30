// Stand-in for the mini-program JS container's plug-in context (vendor-internal TUNI container, served
// by no registry). It carries the Activity that hosts the container and delivers the events that
// plug-ins send through TUNIEventBus to whoever listens on the container side (the JS page here).
package com.calverex.android.universal.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TUNIContext {

    /** The container side that receives plug-in events. */
    public interface EventListener {
        void onEvent(String eventName, Object data);
    }

    private final Activity activity;
    private final List<EventListener> listeners = new ArrayList<>();

    public TUNIContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    void dispatch(String eventName, Object data) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(eventName, data);
        }
    }
}
