/*
 * Installs a click listener that drops clicks arriving within WINDOW_MS of the last accepted one;
 * it replaces any click listener the view had.
 */
package com.calverex.smart.camera.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click handling that lets one click through per half second, so a double tap does not run an
 * action twice.
 */
public final class RXClickUtils {
    public static final long WINDOW_MS = 500;

    public interface IRxCallback {
        void rxOnClick(View view);
    }

    private RXClickUtils() {
    }

    public static void clickView(View view, IRxCallback callback) {
        if (view == null) {
            return;
        }
        // Each view gets its own timestamp, and starting at -WINDOW_MS lets the first click
        // through: with clicks at 1000, 1300 and 1500 ms the second is dropped (300 < 500) and the
        // third accepted.
        final long[] last = {-WINDOW_MS};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - last[0] < WINDOW_MS) {
                return;
            }
            last[0] = now;
            if (callback != null) {
                callback.rxOnClick(v);
            }
        });
    }
}
