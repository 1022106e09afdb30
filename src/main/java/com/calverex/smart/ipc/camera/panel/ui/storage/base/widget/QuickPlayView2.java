/*
 * Three-button quick playback bar whose centre image shows play or pause, while the left and right
 * images can be hidden with setSupportQuick(false). Clicks go through RXClickUtils into rxOnClick,
 * which maps the view id to one of the three ClickListener calls unless the bar has been disabled
 * through enable.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;

public class QuickPlayView2 extends LinearLayout implements RXClickUtils.IRxCallback {
    private ClickListener listener;
    private ImageView leftImage;
    private ImageView centerImage;
    private ImageView rightImage;
    View mView;
    private boolean enable = true;

    public QuickPlayView2(Context context) {
        super(context);
        initView(context);
    }

    public QuickPlayView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuickPlayView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then added by addView, so it becomes the
        // only child of this LinearLayout.
        mView = layoutInflater.inflate(R.layout.camera_storage_playback_quick_view_layout, null);
        leftImage = mView.findViewById(R.id.left_image);
        centerImage = mView.findViewById(R.id.center_image);
        rightImage = mView.findViewById(R.id.right_image);
        RXClickUtils.clickView(leftImage, this);
        RXClickUtils.clickView(centerImage, this);
        RXClickUtils.clickView(rightImage, this);
        addView(mView);
    }

    /**
     * Only the side buttons are toggled, and the centre button stays visible.
     */
    public void setSupportQuick(boolean quick) {
        leftImage.setVisibility(quick ? VISIBLE : GONE);
        rightImage.setVisibility(quick ? VISIBLE : GONE);
    }

    public void playStateChange(boolean play) {
        // True means the video is playing, so the centre button shows the pause icon; false shows
        // the play icon.
        if (play) {
            centerImage.setImageResource(R.drawable.camera_storage_quick_play_pause);
        } else {
            centerImage.setImageResource(R.drawable.camera_storage_quick_play_play);
        }
    }

    public void showOrHide(boolean visible) {
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * setEnabled on a LinearLayout does not disable its children, so the enable flag is what
     * actually stops clicks in rxOnClick; the alpha only dims the bar.
     */
    public void enable(boolean enable) {
        this.enable = enable;
        setEnabled(enable);
        setAlpha(enable ? 1.0f : 0.5f);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void rxOnClick(View v) {
        // Clicks made while the bar is disabled are swallowed before the listener is checked, and
        // ids other than the three buttons are ignored.
        if (!enable) return;
        if (listener != null) {
            if (v.getId() == R.id.left_image) {
                listener.onQuickLeftClick();
            } else if (v.getId() == R.id.center_image) {
                listener.onQuickCenterClick();
            } else if (v.getId() == R.id.right_image) {
                listener.onQuickRightClick();
            }
        }
    }

    public interface ClickListener {
        void onQuickLeftClick();

        void onQuickCenterClick();

        void onQuickRightClick();
    }
}
