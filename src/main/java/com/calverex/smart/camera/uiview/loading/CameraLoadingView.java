package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the video while it loads: state 0 loading (spinner and text), 1 done (hidden), 2 error
 * (error text).
 */
public class CameraLoadingView extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_ERROR = 2;

    private final ProgressBar spinner;
    private final TextView message;
    private String loadingMsg = "";
    private String errorMsg = "";
    private int state = STATE_LOADING;

    public CameraLoadingView(Context context) {
        this(context, null);
    }

    public CameraLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(spinner);
        addView(message);
    }

    public void setLoadingMsg(String msg) {
        loadingMsg = msg;
        if (state == STATE_LOADING) {
            message.setText(msg);
        }
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
        if (state == STATE_ERROR) {
            message.setText(msg);
        }
    }

    public void setState(int state) {
        this.state = state;
        setVisibility(state == STATE_DONE ? View.GONE : View.VISIBLE);
        spinner.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        message.setText(state == STATE_ERROR ? errorMsg : loadingMsg);
    }

    public int getState() {
        return state;
    }

    public CharSequence getMessage() {
        return message.getText();
    }
}
