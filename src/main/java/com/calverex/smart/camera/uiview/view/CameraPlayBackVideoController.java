/*
 * Inflates six playback buttons, sends each click to a single listener as the clicked view's id,
 * and lets the screen enable, remove or mark buttons. The two full-screen buttons are handled
 * differently: the landscape one is switched through enabled, the vertical one through selected.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The button row under the video of the standalone SD playback screen: snapshot, record, delete,
 * download, landscape and vertical full screen.
 */
public class CameraPlayBackVideoController extends LinearLayout implements View.OnClickListener {

    public interface OnChildClickListener {
        void onCameraVideoControllerChildClick(int childId);
    }

    /**
     * Each id must be present in the layout, because the constructor sets click listeners on them
     * without a null check.
     */
    private static final int[] CHILDREN = {R.id.iv_cloud_snapshot, R.id.iv_cloud_record, R.id.iv_cloud_delete,
            R.id.iv_cloud_download, R.id.iv_full_screen, R.id.iv_vertical_full_screen};
    private OnChildClickListener listener;

    public CameraPlayBackVideoController(Context context) {
        this(context, null);
    }

    public CameraPlayBackVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_widget_playback_video_controller, this, true);
        for (int id : CHILDREN) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only the view's id is passed on, not the View; clicks are dropped while no listener
            // is set.
            listener.onCameraVideoControllerChildClick(v.getId());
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

    /** Hides the children with these ids for good (features the device lacks). */
    public void setChildGone(int[] ids) {
        // Takes an array rather than varargs, so a null array throws. GONE also frees the button's
        // space in the row, which setChildEnabled does not do.
        for (int id : ids) {
            View child = findViewById(id);
            if (child != null) {
                child.setVisibility(GONE);
            }
        }
    }

    public void recordState(boolean recording) {
        findViewById(R.id.iv_cloud_record).setSelected(recording);
    }

    /** Marks the vertical full-screen button as on (video fills the portrait screen) or off. */
    public void setVFullScreenClicked(boolean clicked) {
        // This uses selected rather than enabled, so the button stays clickable in both states.
        findViewById(R.id.iv_vertical_full_screen).setSelected(clicked);
    }

    public void setHFullScreenEnable(boolean enable) {
        // Only the landscape full-screen button is affected; the other buttons keep their enabled
        // state.
        findViewById(R.id.iv_full_screen).setEnabled(enable);
    }
}
