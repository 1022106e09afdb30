package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Covers the camera picture with the state of its stream: 0 the device sleeps (a wake-up button
 * tv_wake_up), 1 loading (spinner and tip), 2 playing (hidden), 3 failed (tip and a retry button
 * tv_error), 4 the device is offline (tip only). setErrorState shows a tip with a button text of
 * its own on tv_error.
 */
public class LoadingImageView extends LinearLayout {
    public static final int STATE_SLEEP = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_OFFLINE = 4;

    private final View spinner;
    private final TextView tip;
    private final TextView error;
    private final TextView wakeUp;
    private int state = STATE_LOADING;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.camera_loading_image_view, this, true);
        spinner = findViewById(R.id.pb_loading);
        tip = findViewById(R.id.tv_loading_tip);
        error = findViewById(R.id.tv_error);
        wakeUp = findViewById(R.id.tv_wake_up);
        error.setText(R.string.ipc_p2p_connect_retry);
        wakeUp.setText(R.string.ipc_low_power_wake_up);
        setState(STATE_LOADING, "");
    }

    public void setState(int state, String text) {
        this.state = state;
        setVisibility(state == STATE_PLAYING ? View.GONE : View.VISIBLE);
        spinner.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        tip.setText(text);
        error.setText(R.string.ipc_p2p_connect_retry);
        error.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
        wakeUp.setVisibility(state == STATE_SLEEP ? View.VISIBLE : View.GONE);
    }

    /** A failure with the text of its button (e.g. busy, "retry"). */
    public void setErrorState(String text, String buttonText) {
        setState(STATE_ERROR, text);
        error.setText(buttonText);
    }

    public int getState() {
        return state;
    }

    public CharSequence getTip() {
        return tip.getText();
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
