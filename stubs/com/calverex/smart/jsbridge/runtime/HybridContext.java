/*
 * Stand-in for the vendor's JS container (hybrid web container with its dsbridge), which no
 * registry serves: the members that the JS components of this app call, doing the container's
 * work (host lifecycle, completion of a JS call).
 */
package com.calverex.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.ContextWrapper;

import com.calverex.smart.jsbridge.base.LifecycleEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context of one container page: its activity and the listeners of its lifecycle.
 */
public class HybridContext extends ContextWrapper {

    private final Activity currentActivity;
    private final CopyOnWriteArrayList<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();

    public HybridContext(Activity activity) {
        super(activity);
        this.currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        listeners.remove(listener);
    }

    public void onHostResume() {
        for (LifecycleEventListener l : listeners) {
            l.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener l : listeners) {
            l.onHostPause();
        }
    }

    public void onHostStop() {
        for (LifecycleEventListener l : listeners) {
            l.onHostStop();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : listeners) {
            l.onHostDestroy();
        }
        listeners.clear();
    }
}
