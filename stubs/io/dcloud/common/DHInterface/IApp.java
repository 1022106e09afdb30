// Stand-in for the DCloud runtime (io.dcloud.common, part of the DCloud offline SDK, served by no
// registry): called members only.
// A running web app: its activity and the listeners of its system events.
package io.dcloud.common.DHInterface;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class IApp {
    private final Activity activity;
    private final String appId;
    private final List<ISysEventListener> newIntentListeners = new ArrayList<>();

    public IApp(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public Activity getActivity() {
        return activity;
    }

    public String obtainAppId() {
        return appId;
    }

    public void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        if (type == ISysEventListener.SysEventType.onNewIntent && !newIntentListeners.contains(listener)) {
            newIntentListeners.add(listener);
        }
    }

    public void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type) {
        if (type == ISysEventListener.SysEventType.onNewIntent) {
            newIntentListeners.remove(listener);
        }
    }

    /** The runtime's part when the activity gets a new intent. */
    public void dispatchNewIntent(Object intent) {
        for (ISysEventListener listener : new ArrayList<>(newIntentListeners)) {
            listener.onExecute(ISysEventListener.SysEventType.onNewIntent, intent);
        }
    }
}
