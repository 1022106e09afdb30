/*
 * Bottom control bar for stored-video playback. It inflates a fixed layout into itself and sends
 * clicks on seven of its controls to one listener. The host can swap the record and portrait
 * full-screen icons, and can enable, dim or hide controls by view id. Clicks travel from
 * RXClickUtils to rxOnClick and then to OnChildClickListener, which must tell controls apart by
 * view id because only the clicked view is passed.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;

public class CameraStorageVideoController extends FrameLayout implements RXClickUtils.IRxCallback {
    private OnChildClickListener onChildClickListener;
    private ImageView mIvRecord;
    private ImageView mIvVerticalFullScreen;
    private View mCloudLayout;

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    public CameraStorageVideoController(@NonNull Context context) {
        this(context, null);
    }

    public CameraStorageVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraStorageVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to the controller and returns the
        // controller itself, so mCloudLayout, getChildView and every findViewById here search this
        // view's own tree.
        mCloudLayout = layoutInflater.inflate(R.layout.camera_storage_controller_layout, this);
        mIvRecord = mCloudLayout.findViewById(R.id.iv_cloud_record);
        mIvVerticalFullScreen = mCloudLayout.findViewById(R.id.iv_cloud_portrait_full_screen);
        // Each of the seven controls is registered with this view as the callback, so their clicks
        // come back through rxOnClick; each id must exist in the inflated layout.
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_record), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_snapshot), this);
        RXClickUtils.clickView(getChildView(R.id.iv_camera_cloud_mute), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_auto_fit), this);
        RXClickUtils.clickView(getChildView(R.id.tv_cloud_speed_play), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_portrait_full_screen), this);
        RXClickUtils.clickView(getChildView(R.id.iv_cloud_full_screen), this);
    }

    public View getChildView(int id) {
        return mCloudLayout.findViewById(id);
    }

    /**
     * When recording, a fixed red icon is shown; otherwise the icon is resolved from a theme
     * attribute, so it follows the active theme.
     */
    public void recordState(boolean isRecording) {
        if (isRecording) {
            mIvRecord.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_record_red);
        } else {
            mIvRecord.setImageResource(ThemeUtils.getTypedValueByAttribute
                    (getContext(), com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_record_icon).resourceId);
        }
    }

    /**
     * 设置竖屏全屏底部controller 的全屏ic
     */
    public void setVerticalFullScreenState(boolean isFullScreen) {
        // In full screen the themed exit icon is shown, otherwise the themed enter icon; both are
        // looked up from theme attributes at call time.
        if (isFullScreen) {
            mIvVerticalFullScreen.setImageResource(ThemeUtils.getTypedValueByAttribute
                    (getContext(), com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_exit_portrait_fullscreen_icon).resourceId);
        } else {
            mIvVerticalFullScreen.setImageResource(ThemeUtils.getTypedValueByAttribute
                    (getContext(), com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_portrait_fullscreen_icon).resourceId);
        }
    }

    /**
     * Every id passed must name a view in this layout. Disabled controls are drawn at half opacity
     * and enabled ones at full opacity, and passing no ids does nothing.
     */
    public void setChildEnabled(boolean enabled, int... id) {
        for (int child : id) {
            View childView = mCloudLayout.findViewById(child);
            childView.setEnabled(enabled);
            childView.setAlpha(enabled ? 1.0F : 0.5F);
        }
    }

    /**
     * Hiding goes one way only, because nothing in this class makes a hidden control visible
     * again.
     */
    public void setChildGone(int... id) {
        for (int child : id) {
            View childView = mCloudLayout.findViewById(child);
            childView.setVisibility(GONE);
        }
    }

    @Override
    public void rxOnClick(View v) {
        // With no listener set, clicks are dropped.
        if (onChildClickListener != null) {
            onChildClickListener.onCameraVideoControllerChildClick(v);
        }
    }


    public interface OnChildClickListener {
        void onCameraVideoControllerChildClick(@NonNull View v);
    }
}
