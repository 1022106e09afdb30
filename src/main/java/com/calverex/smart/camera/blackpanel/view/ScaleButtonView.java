/*
 * A text button that cycles a zoom factor. Each tap doubles currentScale until it would pass
 * maxScaleFactor, then resets it to 1 and reports the new value through ClickCallback.
 * setMaxScaleFactor sets the limit and updateCurrentScaleFactor sets the shown value; both are
 * clamped to at least 1.
 */
package com.calverex.smart.camera.blackpanel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The zoom button of a video: it shows the zoom in use ("1.0x") and each tap doubles it, back to
 * 1x after the largest zoom the video allows; the callback applies the new zoom to the video.
 */
public class ScaleButtonView extends AppCompatTextView {
    public interface ClickCallback {
        void onScale(float savedRealScale);
    }

    private float maxScaleFactor = 1f;
    private float currentScale = 1f;
    private ClickCallback clickCallback;

    public ScaleButtonView(Context context) {
        this(context, null);
    }

    public ScaleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showScale();
        setOnClickListener(v -> {
            float next = currentScale * 2;
            // With a max of 4, taps go 1, 2, 4, then 8 exceeds 4.001 and wraps to 1. A max of 1
            // keeps the value at 1.
            currentScale = next > maxScaleFactor + 0.001f ? 1f : next;
            showScale();
            if (clickCallback != null) {
                clickCallback.onScale(currentScale);
            }
        });
    }

    private void showScale() {
        setText(String.format(Locale.US, "%.1fx", currentScale));
    }

    public void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = Math.max(1f, maxScaleFactor);
    }

    public void updateCurrentScaleFactor(float scale) {
        // Sets the value without calling the callback. A value such as 1.5 then doubles to 3 on
        // the next tap.
        currentScale = Math.max(1f, scale);
        showScale();
    }

    public float getCurrentScale() {
        return currentScale;
    }
}
