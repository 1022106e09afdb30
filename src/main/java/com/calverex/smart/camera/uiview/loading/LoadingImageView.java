package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Covers the video of a camera screen with its state: 0 asleep (with a wake-up button), 1 loading
 * (spinner and text), 2 playing (hidden), 3 error (text and a retry button), 4 a message only.
 * The buttons are reached with getChildView(R.id.tv_error / R.id.tv_wake_up).
 */
public class LoadingImageView extends LinearLayout {
    public static final int STATE_SLEEP = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_MESSAGE = 4;

    private final ProgressBar progressBar;
    private final TextView tipView;
    private final TextView errorButton;
    private final TextView wakeUpButton;
    private int state = STATE_LOADING;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        errorButton = new TextView(context);
        errorButton.setId(R.id.tv_error);
        errorButton.setGravity(Gravity.CENTER);
        wakeUpButton = new TextView(context);
        wakeUpButton.setId(R.id.tv_wake_up);
        wakeUpButton.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(tipView);
        addView(errorButton);
        addView(wakeUpButton);
        setState(STATE_LOADING, null);
    }

    public void setState(int state, String tip) {
        this.state = state;
        setVisibility(state == STATE_PLAYING ? GONE : VISIBLE);
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        tipView.setText(tip == null ? "" : tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        errorButton.setVisibility(GONE);
        wakeUpButton.setVisibility(state == STATE_SLEEP ? VISIBLE : GONE);
        if (state == STATE_SLEEP && TextUtils.isEmpty(wakeUpButton.getText())) {
            wakeUpButton.setText(getContext().getString(R.string.ipc_status_awake));
        }
    }

    /** The error state with its text and the retry button's text (no button when it is empty). */
    public void setErrorState(String tip, String retry) {
        setState(STATE_ERROR, tip);
        errorButton.setText(retry == null ? "" : retry);
        errorButton.setVisibility(TextUtils.isEmpty(retry) ? GONE : VISIBLE);
    }

    public int getState() {
        return state;
    }

    public CharSequence getTip() {
        return tipView.getText();
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
