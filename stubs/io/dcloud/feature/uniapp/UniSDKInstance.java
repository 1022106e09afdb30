// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// One uni-app page instance: its Android context and the global events modules fire to the JS side.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniSDKInstance {

    /** The JS side that receives global events. */
    public interface GlobalEventListener {
        void onGlobalEvent(String eventName, Map<String, Object> params);
    }

    private final Context context;
    private final List<GlobalEventListener> listeners = new ArrayList<>();
    private boolean destroyed;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public void addGlobalEventListener(GlobalEventListener listener) {
        listeners.add(listener);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        for (GlobalEventListener listener : new ArrayList<>(listeners)) {
            listener.onGlobalEvent(eventName, params);
        }
    }
}
