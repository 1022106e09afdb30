/*
 * Inflates the landscape title bar into itself and hands callers its children by id; it holds no
 * state and sets no listeners.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The title bar over the video in landscape: back, mute, clarity.
 */
public class CameraFullToolBar extends RelativeLayout {

    public CameraFullToolBar(Context context) {
        this(context, null);
    }

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_widget_full_tool_bar, this, true);
    }

    /**
     * Returns null for an id that is not in the inflated layout.
     */
    public View getChildView(int id) {
        return findViewById(id);
    }
}
