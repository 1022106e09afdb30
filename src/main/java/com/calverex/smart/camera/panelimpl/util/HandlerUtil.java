/*
 * Keeps each posted Runnable in a SparseArray by id, so it can be found later and removed from the
 * main-thread Handler. hasAction reports whether an id is still waiting.
 */
package com.calverex.smart.camera.panelimpl.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Posts delayed actions on the main thread under an id: a new action under the same id replaces
 * the pending one; onDestroy drops them all.
 */
public class HandlerUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> pending = new SparseArray<>();

    public void postAction(int id, Runnable action, long delayMillis) {
        cancelAction(id);
        // The wrapper drops its id before running, so hasAction(id) is false inside the action and
        // the action may post again under the same id.
        Runnable wrapped = () -> {
            pending.remove(id);
            action.run();
        };
        pending.put(id, wrapped);
        handler.postDelayed(wrapped, delayMillis);
    }

    public void cancelAction(int id) {
        Runnable old = pending.get(id);
        if (old != null) {
            handler.removeCallbacks(old);
            pending.remove(id);
        }
    }

    public boolean hasAction(int id) {
        return pending.get(id) != null;
    }

    public void onDestroy() {
        // A null token removes every callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        pending.clear();
    }
}
