package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Chronometer;
import android.widget.LinearLayout;

/**
 * The running time of a local recording, shown while it records.
 */
public class ChronometerLayout extends LinearLayout {
    private final Chronometer chronometer;

    public ChronometerLayout(Context context) {
        this(context, null);
    }

    public ChronometerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        chronometer = new Chronometer(context);
        addView(chronometer);
        setVisibility(GONE);
    }

    public void startRecordRefresh(Context context) {
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        setVisibility(VISIBLE);
    }

    public void stopRecordRefresh() {
        chronometer.stop();
    }

    public boolean isRecording() {
        return getVisibility() == VISIBLE;
    }
}
