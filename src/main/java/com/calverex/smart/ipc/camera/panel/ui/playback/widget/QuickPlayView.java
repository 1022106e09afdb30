/*
 * Inflates three image buttons into the bar and sends their clicks through RXClickUtils to
 * rxOnClick, which passes them to the listener by view id. Whether quick play is supported decides
 * which buttons are visible and, together with the optional stand-alone play view, which view
 * showOrHide toggles. playStateChange keeps the centre icon and the stand-alone view's icon in
 * step. The enable flag holds back every click while the bar is dimmed.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;

/**
 * Back / play-pause / forward bar over the SD playback video. Devices without quick play show
 * only a separate play button instead (portrait) or only the centre button (landscape).
 */
public class QuickPlayView extends LinearLayout implements RXClickUtils.IRxCallback {
    /**
     * Null until setListener; clicks are dropped while it is unset.
     */
    private ClickListener listener;
    private ImageView leftImage;
    private ImageView centerImage;
    private ImageView rightImage;
    /**
     * True by default, so a bar that was never configured behaves as a full quick-play bar.
     */
    private boolean supportQuick = true;
    private View playOnlyView;
    /**
     * The click gate that rxOnClick reads; setEnabled alone on this LinearLayout would not stop
     * its child buttons from receiving clicks.
     */
    private boolean enable = true;

    public QuickPlayView(Context context) {
        super(context);
        initView(context);
    }

    public QuickPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes a
        // single child of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.camera_storage_playback_quick_view_layout, this, false);
        leftImage = view.findViewById(R.id.left_image);
        centerImage = view.findViewById(R.id.center_image);
        rightImage = view.findViewById(R.id.right_image);
        // Click handling goes through RXClickUtils instead of plain OnClickListeners; it calls
        // back into rxOnClick on this view.
        RXClickUtils.clickView(leftImage, this);
        RXClickUtils.clickView(centerImage, this);
        RXClickUtils.clickView(rightImage, this);
        addView(view);
    }

    public void setSupportQuick(boolean quick) {
        supportQuick = quick;
        // Only the side buttons are hidden; the centre play/pause button stays visible either way.
        leftImage.setVisibility(quick ? VISIBLE : GONE);
        rightImage.setVisibility(quick ? VISIBLE : GONE);
    }

    /**
     * Without quick play the whole bar stays hidden and playOnlyView (a lone play button) stands in
     * for it.
     */
    public void setSupportQuick(boolean quick, View playOnlyView) {
        // Stored even when quick play is supported, so playStateChange keeps the stand-alone
        // view's icon in step in both modes.
        this.playOnlyView = playOnlyView;
        setSupportQuick(quick);
        if (!quick) {
            setVisibility(GONE);
        }
    }

    /** Shows or hides the bar (or, without quick play, the lone play button). */
    public void showOrHide(boolean visible, boolean animate) {
        // The bar itself is the target when quick play is supported or there is no stand-alone
        // view. Example: quick false with a play view: showOrHide(true, …) shows only the play
        // view and leaves the bar hidden.
        View target = supportQuick || playOnlyView == null ? this : playOnlyView;
        target.setVisibility(visible ? VISIBLE : GONE);
    }

    public void playStateChange(boolean play) {
        // While playing the icon offers pause, and while paused it offers play.
        int res = play ? R.drawable.camera_storage_quick_play_pause : R.drawable.camera_storage_quick_play_play;
        centerImage.setImageResource(res);
        if (playOnlyView instanceof ImageView) {
            ((ImageView) playOnlyView).setImageResource(res);
        }
    }

    /** Dims the bar to half opacity and makes it ignore clicks. */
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
        if (!enable || listener == null) {
            return;
        }
        // Ids are compared with if/else instead of switch because library R ids are not
        // compile-time constants.
        if (v.getId() == R.id.left_image) {
            listener.onQuickLeftClick();
        } else if (v.getId() == R.id.center_image) {
            listener.onQuickCenterClick();
        } else if (v.getId() == R.id.right_image) {
            listener.onQuickRightClick();
        }
    }

    public interface ClickListener {
        void onQuickLeftClick();

        void onQuickRightClick();

        void onQuickCenterClick();
    }
}
