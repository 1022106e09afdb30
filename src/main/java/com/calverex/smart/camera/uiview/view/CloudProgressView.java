/*
 * A horizontal progress bar fixed at a maximum of 100, so progress is set as a percentage.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress of a cloud download; its listener is told when the user cancels it.
 */
public class CloudProgressView extends ProgressBar {

    public interface OnCancelListener {
        void onCancel();
    }

    public CloudProgressView(Context context) {
        this(context, null);
    }

    public CloudProgressView(Context context, AttributeSet attrs) {
        // Using the horizontal style attribute as the default style gives a bar rather than a
        // spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
