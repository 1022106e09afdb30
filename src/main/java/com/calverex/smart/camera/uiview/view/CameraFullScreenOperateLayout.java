/*
 * Inflates three landscape buttons and sets their enabled state from three sources: the play
 * state, a recording in progress, and talking. Each method touches only its own buttons, so the
 * last call for a given button wins. A later play-state call can re-enable buttons that a record
 * or talk call turned off.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The buttons over the video in landscape: snapshot, record, talk.
 */
public class CameraFullScreenOperateLayout extends LinearLayout {

    public CameraFullScreenOperateLayout(Context context) {
        this(context, null);
    }

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_widget_full_screen_operate, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void recordState(boolean recording) {
        findViewById(R.id.camera_full_record_btn).setSelected(recording);
    }

    public void allControllerEnableByPlayState(boolean enabled) {
        // Defaults supportSave to true, so the play state alone decides.
        allControllerEnableByPlayState(enabled, true);
    }

    /** All buttons follow the play state; the snapshot and record ones also need supportSave. */
    public void allControllerEnableByPlayState(boolean enabled, boolean supportSave) {
        // Example: enabled true with supportSave false leaves snapshot and record off and talk on.
        findViewById(R.id.camera_full_snapshot_btn).setEnabled(enabled && supportSave);
        findViewById(R.id.camera_full_record_btn).setEnabled(enabled && supportSave);
        findViewById(R.id.camera_full_talk_btn).setEnabled(enabled);
    }

    /** While recording, the buttons other than record are off. */
    public void otherControllerEnableByRecordState(boolean enabled) {
        // The record button itself is not touched.
        findViewById(R.id.camera_full_snapshot_btn).setEnabled(enabled);
        findViewById(R.id.camera_full_talk_btn).setEnabled(enabled);
    }

    /** While talking, the buttons other than talk are off. */
    public void otherControllerEnableBySpeakState(boolean enabled) {
        // The talk button itself is not touched.
        findViewById(R.id.camera_full_snapshot_btn).setEnabled(enabled);
        findViewById(R.id.camera_full_record_btn).setEnabled(enabled);
    }
}
