/*
 * Shows the text and schedules it to hide 3 s later on the view's own message queue.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The note that the video plays over the mobile network; it hides itself after a few seconds.
 */
public class MobileNetworkTipLayout extends TextView {
    private static final long SHOW_MS = 3000L;

    public MobileNetworkTipLayout(Context context) {
        this(context, null);
    }

    public MobileNetworkTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Removing the pending hide first means repeated show calls restart the 3 s wait instead
        // of hiding early.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }

    private final Runnable hide = () -> setVisibility(GONE);
}
