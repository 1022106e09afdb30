package com.calverex.smart.camera.panelimpl.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed actions on the main thread, one per action id: posting an id again replaces the
 * action that waits under it.
 */
public class HandlerUtil {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void postAction(int what, Runnable action, long delayMillis) {
        cancelAction(what);
        handler.postAtTime(action, token(what), android.os.SystemClock.uptimeMillis() + delayMillis);
    }

    public void cancelAction(int what) {
        handler.removeCallbacksAndMessages(token(what));
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private static Object token(int what) {
        return "action_" + what;
    }
}
