package com.calverex.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A loading cover for a picture: state 0 loading, 2 error, 4 loaded (hidden).
 */
public class ErrorLoadingView extends CameraLoadingView {
    public static final int STATE_LOADED = 4;

    public ErrorLoadingView(Context context) {
        super(context);
    }

    public ErrorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setState(int state) {
        super.setState(state == STATE_LOADED ? STATE_DONE : state);
    }
}
