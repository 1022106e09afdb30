/*
 * Maps the sensor's rotation in degrees to 1 or 2 and reports only changes. Readings near the
 * diagonals fall in dead zones and are ignored, so the last reported value stands until the phone
 * is clearly turned.
 */
package com.calverex.smart.camera.utils;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tells how the phone is held, from its sensor: 1 portrait, 2 landscape, each once when it
 * changes.
 */
public class OrientationListener extends OrientationEventListener {

    public interface OnChangedListener {
        void onChanged(int orientation);
    }

    private final OnChangedListener listener;
    /**
     * 0 matches neither value, so the first recognised reading is always reported.
     */
    private int last = 0;

    public OrientationListener(Context context, OnChangedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation;
        // Bands of 60 degrees around 0/180 and 90/270: 20 and 190 give portrait, 100 gives
        // landscape, and 45 or exactly 30 is ignored.
        if (degrees > 330 || degrees < 30 || (degrees > 150 && degrees < 210)) {
            orientation = 1;
        } else if ((degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300)) {
            orientation = 2;
        } else {
            return;
        }
        if (orientation != last) {
            last = orientation;
            if (listener != null) {
                listener.onChanged(orientation);
            }
        }
    }
}
