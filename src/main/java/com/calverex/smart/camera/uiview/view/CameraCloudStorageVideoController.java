/*
 * Inflates a fixed row of five buttons into itself and routes every click to one listener along
 * with the clicked View. The screen can then enable or disable buttons by id and mark the record
 * button as selected while recording.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The button row under the cloud video of the standalone cloud screen: full screen, snapshot,
 * record, delete, download.
 */
public class CameraCloudStorageVideoController extends LinearLayout implements View.OnClickListener {

    public interface OnChildClickListener {
        void onCameraVideoControllerChildClick(View view);
    }

    /**
     * Every id here must exist in the inflated layout, because the constructor calls
     * setOnClickListener on each lookup without a null check.
     */
    private static final int[] CHILDREN = {R.id.iv_cloud_full_screen, R.id.iv_cloud_snapshot, R.id.iv_cloud_record,
            R.id.iv_cloud_delete, R.id.iv_cloud_download};
    private OnChildClickListener listener;

    public CameraCloudStorageVideoController(Context context) {
        this(context, null);
    }

    public CameraCloudStorageVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes this row the parent of the inflated children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.camera_widget_cloud_storage_video_controller, this, true);
        for (int id : CHILDREN) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.onCameraVideoControllerChildClick(v);
        }
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /** Enables or disables the children with these ids (ids of other views are skipped). */
    public void setChildEnabled(boolean enabled, int... ids) {
        for (int id : ids) {
            View child = findViewById(id);
            if (child != null) {
                child.setEnabled(enabled);
            }
        }
    }

    public void recordState(boolean recording) {
        // Only the selected state changes; the enabled state is left alone.
        findViewById(R.id.iv_cloud_record).setSelected(recording);
    }
}
