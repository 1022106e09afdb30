/*
 * Wraps a Chronometer created in code and keeps a flag that mirrors the last start or stop call,
 * so callers can ask whether a recording is being timed.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;
import android.widget.LinearLayout;

/**
 * The running time of a local recording (shown while recording).
 */
public class ChronometerLayout extends LinearLayout {
    private final Chronometer chronometer;
    private boolean running;

    public ChronometerLayout(Context context) {
        this(context, null);
    }

    public ChronometerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        chronometer = new Chronometer(context);
        addView(chronometer);
    }

    public void startRecordRefresh(Context context) {
        // Resetting the base to the current time makes every start count from 00:00, even after an
        // earlier stop.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        running = true;
    }

    public void stopRecordRefresh() {
        chronometer.stop();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
