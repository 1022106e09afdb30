/*
 * Posts to the main thread's Looper. Every delivery passes through dispatchMessage, which checks
 * the weakly held owner, and then handleMessage, which forwards to the weakly held Callback.
 * Neither reference keeps its object alive, so the caller must hold both elsewhere.
 */
package com.calverex.smart.android.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly and drops messages once the owner is gone (or,
 * for an Activity, finishing), so a pending message never reaches a dead screen.
 */
public class SafeHandler extends Handler {
    private final WeakReference<Object> owner;
    private final WeakReference<Callback> callback;

    public SafeHandler(Object owner, Callback callback) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
        this.callback = new WeakReference<>(callback);
    }

    public SafeHandler(Callback callback) {
        // The callback is its own owner here.
        this(callback, callback);
    }

    private boolean ownerAlive() {
        Object o = owner.get();
        if (o == null) {
            return false;
        }
        return !(o instanceof Activity) || !((Activity) o).isFinishing();
    }

    @Override
    public void dispatchMessage(Message msg) {
        // dispatchMessage also runs the Runnables given to post, so those are dropped too when the
        // owner is gone.
        if (ownerAlive()) {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        Callback cb = callback.get();
        if (cb != null) {
            cb.handleMessage(msg);
        }
    }
}
