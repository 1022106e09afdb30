/*
 * Builds a speed picker from the speeds the presenter reports, one TextView row per supported
 * speed, inside an existing container in the activity layout. The rows are built once in the
 * constructor. showSpeedView sizes the container for full-screen or normal mode and highlights the
 * row that matches the presenter's current speed code. It then slides the container in. Tapping a
 * row highlights it and turns its label back into a PlayVideoSpeed.Speed through onSheetItemClick,
 * which passes the result to the listener. The panel then slides out. Show and hide share one
 * animation flag, so a call made while an animation is running starts no new one.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.camera.uiview.dialog.CloudPlaybackSpeedDialog;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放视图，选择回放倍数。
 */
public class PlaybackSpeedAssist implements CloudPlaybackSpeedDialog.OnSheetItemClickListener {
    /**
     * Rows in the same order as mSpeedData; used to move the highlight between rows.
     */
    private final List<TextView> mItems = new ArrayList<>();

    /**
     * These labels are both the row text and the key that onSheetItemClick and showSpeedView match
     * against, so changing one changes both mappings.
     */
    public static final String CAMERA_PLAY_SPEED_05X = "0.5x";//半速
    public static final String CAMERA_PLAY_SPEED_10X = "1x";//正常速度
    public static final String CAMERA_PLAY_SPEED_15X = "1.5x";//1.5倍速
    public static final String CAMERA_PLAY_SPEED_20X = "2x";//2倍速
    public static final String CAMERA_PLAY_SPEED_40X = "4x";//4倍速
    public static final String CAMERA_PLAY_SPEED_80X = "8x";//8倍速
    public static final String CAMERA_PLAY_SPEED_160X = "16x";//16倍速
    public static final String CAMERA_PLAY_SPEED_320X = "32x";//32倍速

    private LinearLayout mSpeedChooseView;
    private boolean isAnimation = false;

    private Activity mActivity;
    private List<String> mSpeedData;
    private PlaybackSpeedListener mPlaybackSpeedListener;
    private IPlayBackPresenter mIPlaybackPresenter;

    /**
     * @param mIPlaybackPresenter 接口获取所支持的倍速列表
     */
    public PlaybackSpeedAssist(Activity activity, IPlayBackPresenter mIPlaybackPresenter, PlaybackSpeedListener listener) {
        this.mActivity = activity;
        this.mPlaybackSpeedListener = listener;
        this.mIPlaybackPresenter = mIPlaybackPresenter;

        // The container must already exist in the activity's layout, and showSpeedView casts its
        // layout params to RelativeLayout.LayoutParams.
        mSpeedChooseView = (LinearLayout) mActivity.findViewById(R.id.ll_playback_view_speed_container);

        // Keeps the presenter's order and drops any speed outside these eight values, so an
        // unlisted speed gets no row.
        List<PlayVideoSpeed.Speed> supportSpeed = mIPlaybackPresenter.getSupportSpeed();
        mSpeedData = new ArrayList<>();
        for (PlayVideoSpeed.Speed speed : supportSpeed) {
            if (speed == PlayVideoSpeed.Speed.THING_SPEED_05TIMES) {
                mSpeedData.add(PlaybackSpeedAssist.CAMERA_PLAY_SPEED_05X);
            } else if (speed == PlayVideoSpeed.Speed.THING_SPEED_10TIMES) {
                mSpeedData.add(PlaybackSpeedAssist.CAMERA_PLAY_SPEED_10X);
            } else if (speed == PlayVideoSpeed.Speed.THING_SPEED_15TIMES) {
                mSpeedData.add(PlaybackSpeedAssist.CAMERA_PLAY_SPEED_15X);
            } else if (speed == PlayVideoSpeed.Speed.THING_SPEED_20TIMES) {
                mSpeedData.add(PlaybackSpeedAssist.CAMERA_PLAY_SPEED_20X);
            } else if (speed == PlayVideoSpeed.Speed.THING_SPEED_40TIMES) {
                mSpeedData.add(PlaybackSpeedAssist.CAMERA_PLAY_SPEED_40X);
            } else if (speed == PlayVideoSpeed.Speed.THING_SPEED_80TIMES) {
                mSpeedData.add(PlaybackSpeedAssist.CAMERA_PLAY_SPEED_80X);
            } else if (speed == PlayVideoSpeed.Speed.THING_SPEED_160TIMES) {
                mSpeedData.add(PlaybackSpeedAssist.CAMERA_PLAY_SPEED_160X);
            } else if (speed == PlayVideoSpeed.Speed.THING_SPEED_320TIMES) {
                mSpeedData.add(PlaybackSpeedAssist.CAMERA_PLAY_SPEED_320X);
            }
        }
        init();
    }

    /**
     * The state argument picks the initial text colour: highlighted when true, white when false.
     * init always passes false.
     */
    private void createView(LinearLayout parent, String text, boolean state) {
        TextView textview = new TextView(mActivity);
        textview.setText(text);
        if (state) {
            textview.setTextColor(Color.parseColor("#FF592A"));
        } else {
            textview.setTextColor(Color.parseColor("#FFFFFF"));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                (int) (mActivity.getResources().getDimension(R.dimen.thing_dp_4)),
                (int) (mActivity.getResources().getDimension(R.dimen.thing_dp_4)),
                (int) (mActivity.getResources().getDimension(R.dimen.thing_dp_3)),
                (int) (mActivity.getResources().getDimension(R.dimen.thing_dp_3))
        );
        textview.setLayoutParams(params);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.thing_sp_16));
        textview.setGravity(Gravity.CENTER);
        // Clicks go through RXClickUtils rather than a plain listener. The handler recolours every
        // row so exactly the tapped one is highlighted.
        RXClickUtils.clickView(textview, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                // Fallback label if the tapped view is not found in mItems, which then maps to
                // normal speed.
                String which = "1x";
                for (TextView textView : mItems) {
                    if (textView == view) {
                        textView.setTextColor(Color.parseColor("#FF592A"));
                        which = textView.getText().toString();
                    } else {
                        textView.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
                onSheetItemClick(which);
                // The panel hides after every pick, even if the same speed was chosen again.
                hideSpeedView();
            }
        });
        parent.addView(textview);
        mItems.add(textview);
    }


    private void init() {
        for (String text : mSpeedData) {
            createView(mSpeedChooseView, text, false);
        }
    }

    /**
     * Full-screen mode uses a 128dp wide panel and normal mode 262dp. Both fill the parent's
     * height.
     */
    public void showSpeedView(boolean fullScreen) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSpeedChooseView.getLayoutParams();
        if (fullScreen) {
            layoutParams.width = DensityUtil.dip2px(128);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = DensityUtil.dip2px(262);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Made visible before the slide-in starts, so isShowSpeedView is true right away and
        // hideSpeedView can act during the animation.
        mSpeedChooseView.setVisibility(View.VISIBLE);
        mSpeedChooseView.setLayoutParams(layoutParams);
        String text = "";


        // The presenter's current speed is an integer code. Example: code 7 selects "4x". Any code
        // not listed here falls back to "1x".
        if (mIPlaybackPresenter.currentPlayBackSpeed() == 0) {
            text = CAMERA_PLAY_SPEED_05X;
        } else if (1 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            text = CAMERA_PLAY_SPEED_10X;
        } else if (2 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            text = CAMERA_PLAY_SPEED_15X;
        } else if (3 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            text = CAMERA_PLAY_SPEED_20X;
        } else if (7 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            text = CAMERA_PLAY_SPEED_40X;
        } else if (8 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            text = CAMERA_PLAY_SPEED_80X;
        } else if (9 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            text = CAMERA_PLAY_SPEED_160X;
        } else if (10 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            text = CAMERA_PLAY_SPEED_320X;
        } else {
            text = CAMERA_PLAY_SPEED_10X;
        }


        // The label match ignores case. If the current speed has no row, no row is highlighted.
        for (TextView textView : mItems) {
            mIPlaybackPresenter.currentPlayBackSpeed();
            if (textView.getText().toString().equalsIgnoreCase(text)) {
                textView.setTextColor(Color.parseColor("#FF592A"));
            } else {
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }

        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_in, View.VISIBLE);
    }

    /**
     * Only a visible panel is animated out, so calls on a hidden panel are ignored.
     */
    public void hideSpeedView() {
        if (!isShowSpeedView()) {
            return;
        }
        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_out, View.GONE);
    }

    public boolean isShowSpeedView() {
        return mSpeedChooseView.getVisibility() == View.VISIBLE;
    }

    /**
     * 播放结束
     */
    public void onPlayEnd() {
        hideSpeedView();
    }

    /**
     * The target visibility is applied only when the animation ends. For a visible state the view
     * is brought to the front so it draws above its siblings.
     */
    private void playAni(final View view, int animRes, final int state) {
        Animation ani = AnimationUtils.loadAnimation(mActivity, animRes);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(state);
                isAnimation = false;
                if (state == View.VISIBLE) {
                    view.bringToFront();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // If an animation is already running, this call starts nothing, and its target visibility
        // is never applied.
        if (!isAnimation) {
            if (view != null) {
                view.startAnimation(ani);
            }
        }
    }

    @Override
    public void onSheetItemClick(String which) {


        PlayVideoSpeed.Speed playSpeed = PlayVideoSpeed.Speed.THING_SPEED_10TIMES;
        if (which.equalsIgnoreCase(CAMERA_PLAY_SPEED_05X)) {
            playSpeed = PlayVideoSpeed.Speed.THING_SPEED_05TIMES;
        } else if (which.equalsIgnoreCase(CAMERA_PLAY_SPEED_10X)) {
            playSpeed = PlayVideoSpeed.Speed.THING_SPEED_10TIMES;
        } else if (which.equalsIgnoreCase(CAMERA_PLAY_SPEED_15X)) {
            playSpeed = PlayVideoSpeed.Speed.THING_SPEED_15TIMES;
        } else if (which.equalsIgnoreCase(CAMERA_PLAY_SPEED_20X)) {
            playSpeed = PlayVideoSpeed.Speed.THING_SPEED_20TIMES;
        } else if (which.equalsIgnoreCase(CAMERA_PLAY_SPEED_40X)) {
            playSpeed = PlayVideoSpeed.Speed.THING_SPEED_40TIMES;
        } else if (which.equalsIgnoreCase(CAMERA_PLAY_SPEED_80X)) {
            playSpeed = PlayVideoSpeed.Speed.THING_SPEED_80TIMES;
        } else if (which.equalsIgnoreCase(CAMERA_PLAY_SPEED_160X)) {
            playSpeed = PlayVideoSpeed.Speed.THING_SPEED_160TIMES;
        } else if (which.equalsIgnoreCase(CAMERA_PLAY_SPEED_320X)) {
            playSpeed = PlayVideoSpeed.Speed.THING_SPEED_320TIMES;
        }

        mPlaybackSpeedListener.onPlaybackSpeedChanged(playSpeed);

    }

    public interface PlaybackSpeedListener{
        void onPlaybackSpeedChanged(PlayVideoSpeed.Speed playSpeed);
    }
}
