/*
 * Handles choosing a playback speed, either from an inline column of labels inside the activity or
 * from a CloudPlaybackSpeedDialog. The constructor turns the presenter's supported speeds into
 * labels such as "1 X" and builds one clickable TextView per label in the speed container. Both
 * the inline labels and the dialog items end in onSheetItemClick, which maps the label text back
 * to a PlayVideoSpeed.Speed and passes it to the listener. The inline column slides in and out
 * through playAni, which ignores requests while an animation is running, and the dialog is built
 * on first use and preselects the label matching the presenter's current speed code.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback.assist;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.camera.uiview.dialog.CloudPlaybackSpeedDialog;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.playback.CameraPlayBackPanelActivity;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放倍速
 */
public class PlaybackSpeedAssist implements CloudPlaybackSpeedDialog.OnSheetItemClickListener {
    /**
     * Labels in the order the presenter returns supported speeds; onSheetItemClick and
     * showSpeedDlg match these exact strings, so the texts must stay identical in all three
     * places.
     */
    private List<String> mSpeedData;
    /**
     * One view per label, checked in the click handler to find which label was tapped.
     */
    private final List<TextView> mItems = new ArrayList<>();
    private PlaybackSpeedListener mPlaybackSpeedListener;
    private CameraPlayBackPanelActivity mActivity;
    private IPlayBackPresenter mIPlaybackPresenter;
    private LinearLayout mSpeedChooseView;
    /**
     * True from animation start to end; playAni drops new requests while it is set.
     */
    private boolean isAnimation = false;
    private CloudPlaybackSpeedDialog mPlaybackSpeedDialog;

    public PlaybackSpeedAssist(CameraPlayBackPanelActivity activity,
            IPlayBackPresenter iPlaybackPresenter, PlaybackSpeedListener playbackSpeedListener) {
        this.mActivity = activity;
        this.mPlaybackSpeedListener = playbackSpeedListener;
        this.mIPlaybackPresenter = iPlaybackPresenter;
        mSpeedChooseView = activity
                .findViewById(R.id.ll_playback_view_speed_container);
        List<PlayVideoSpeed.Speed> supportSpeed = this.mIPlaybackPresenter.getSupportSpeed();
        mSpeedData = new ArrayList<>();
        // A supported speed outside these eight branches gets no label, so it appears neither
        // inline nor in the dialog.
        for (PlayVideoSpeed.Speed da : supportSpeed) { // 0.5x,1x,1.5x,2x ，4x ， 8x，16x，32x
            if (da == PlayVideoSpeed.Speed.THING_SPEED_05TIMES) {
                mSpeedData.add("0.5 X");
            } else if (da == PlayVideoSpeed.Speed.THING_SPEED_10TIMES) {
                mSpeedData.add("1 X");
            } else if (da == PlayVideoSpeed.Speed.THING_SPEED_15TIMES) {
                mSpeedData.add("1.5 X");
            } else if (da == PlayVideoSpeed.Speed.THING_SPEED_20TIMES) {
                mSpeedData.add("2 X");
            } else if (da == PlayVideoSpeed.Speed.THING_SPEED_40TIMES) {
                mSpeedData.add("4 X");
            } else if (da == PlayVideoSpeed.Speed.THING_SPEED_80TIMES) {
                mSpeedData.add("8 X");
            } else if (da == PlayVideoSpeed.Speed.THING_SPEED_160TIMES) {
                mSpeedData.add("16 X");
            } else if (da == PlayVideoSpeed.Speed.THING_SPEED_320TIMES) {
                mSpeedData.add("32 X");
            }
        }
        init();
    }

    private void createView(LinearLayout content, String text, boolean isButton) {
        TextView textView = new TextView(mActivity);
        textView.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) mActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) mActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) mActivity.getResources().getDimension(R.dimen.thing_dp_4),
                (int) mActivity.getResources().getDimension(R.dimen.thing_dp_4));
        textView.setLayoutParams(params);
        textView.setPadding((int) mActivity.getResources().getDimension(R.dimen.thing_dp_15),
                (int) mActivity.getResources().getDimension(R.dimen.thing_dp_5),
                (int) mActivity.getResources().getDimension(R.dimen.thing_dp_15),
                (int) mActivity.getResources().getDimension(R.dimen.thing_dp_5));
        textView.setTextColor(Color.parseColor("#E5FFFFFF"));
        // getDimension already returns pixels, so the size is applied in px units to avoid scaling
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.thing_sp_16));
        textView.setGravity(Gravity.CENTER);
        RXClickUtils.clickView(textView, new RXClickUtils.IRxCallback() {
            @Override
            public void rxOnClick(View view) {
                // Falls back to "1 X" if the tapped view is not among mItems; otherwise the tapped
                // label's text is used.
                String s = "1 X";
                for (TextView item : mItems) {
                    if (item == view) {
                        s = item.getText().toString();
                    }
                }
                onSheetItemClick(s);
                // The speed is reported before the column starts hiding.
                hideSpeedView();
            }
        });
        content.addView(textView);
        mItems.add(textView);
    }

    private void init() {
        for (String da : mSpeedData) {
            createView(mSpeedChooseView, da, false);
        }
    }

    public void showSpeedView() {
        // Visibility changes only when the animation ends, via playAni's listener.
        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_in, View.VISIBLE);
    }

    public void hideSpeedView() {
        // Hiding is skipped unless the column is currently visible.
        if (!isShowSpeedView()) {
            return;
        }
        playAni(mSpeedChooseView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_right_out, View.GONE);
    }

    public boolean isShowSpeedView(){
        return mSpeedChooseView.getVisibility() == View.VISIBLE;
    }

    public void showSpeedDlg() {
        // Built once on the first call and reused afterwards with the labels from construction.
        if (mPlaybackSpeedDialog == null) {
            mPlaybackSpeedDialog = new CloudPlaybackSpeedDialog(mActivity)
                    .setData(mSpeedData)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setItemClickListener(this);
        }
        String lastSpeed;
        // Maps the presenter's speed code to a label: 0, 1, 2, 3, 7, 8, 9 and 10 give "0.5 X"
        // through "32 X" in order, so code 8 yields "8 X"; any other code falls back to "1 X".
        if (mIPlaybackPresenter.currentPlayBackSpeed() == 0) {
            lastSpeed = "0.5 X";
        } else if (1 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            lastSpeed = "1 X";
        } else if (2 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            lastSpeed = "1.5 X";
        }  else if (3 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            lastSpeed = "2 X";
        }  else if (7 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            lastSpeed = "4 X";
        }  else if (8 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            lastSpeed = "8 X";
        }  else if (9 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            lastSpeed = "16 X";
        }  else if (10 == mIPlaybackPresenter.currentPlayBackSpeed()) {
            lastSpeed = "32 X";
        } else {
            lastSpeed = "1 X";
        }
        mPlaybackSpeedDialog.setLastMultiple(lastSpeed);
        mPlaybackSpeedDialog.show();
    }

    public void dismissSpeedDlg() {
        if (mPlaybackSpeedDialog != null) {
            mPlaybackSpeedDialog.dismiss();
        }
    }

    public boolean isShowSpeedDlg() {
        if (mPlaybackSpeedDialog != null) {
            // Returns false when the dialog has never been created.
            return mPlaybackSpeedDialog.isShow();
        }
        return false;
    }

    public void onPlayEnd(){
        // Closes both the inline column and the dialog so no speed picker outlives playback.
        hideSpeedView();
        dismissSpeedDlg();
    }

    /**
     * 播放动画
     *
     * @param view 需要执行动画的View
     * @param res 动画资源
     * @param visibility 结束时需要设置成的显示状态
     */
    private void playAni(final View view, int res, final int visibility) {
        Animation ani = AnimationUtils.loadAnimation(mActivity, res);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Applied only at the end, so a hiding view stays visible while it slides out.
                view.setVisibility(visibility);
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // If another animation is running or the view is null, the request is dropped and the
        // visibility is left unchanged, so a quick show-then-hide can lose the second call.
        if (isAnimation || view == null) {
            return;
        }
        view.startAnimation(ani);
    }

    @Override
    public void onSheetItemClick(String multiple) {
        // An unmatched label defaults to normal speed; matching ignores case, so "16 x" also maps
        // to THING_SPEED_160TIMES.
        PlayVideoSpeed.Speed speed = PlayVideoSpeed.Speed.THING_SPEED_10TIMES;
        if (multiple.equalsIgnoreCase("0.5 X")) {
            speed = PlayVideoSpeed.Speed.THING_SPEED_05TIMES;
        } else if (multiple.equalsIgnoreCase("1 X")) {
            speed = PlayVideoSpeed.Speed.THING_SPEED_10TIMES;
        } else if (multiple.equalsIgnoreCase("1.5 X")) {
            speed = PlayVideoSpeed.Speed.THING_SPEED_15TIMES;
        } else if (multiple.equalsIgnoreCase("2 X")) {
            speed = PlayVideoSpeed.Speed.THING_SPEED_20TIMES;
        } else if (multiple.equalsIgnoreCase("4 X")) {
            speed = PlayVideoSpeed.Speed.THING_SPEED_40TIMES;
        } else if (multiple.equalsIgnoreCase("8 X")) {
            speed = PlayVideoSpeed.Speed.THING_SPEED_80TIMES;
        } else if (multiple.equalsIgnoreCase("16 X")) {
            speed = PlayVideoSpeed.Speed.THING_SPEED_160TIMES;
        } else if (multiple.equalsIgnoreCase("32 X")) {
            speed = PlayVideoSpeed.Speed.THING_SPEED_320TIMES;
        }
        // Reached from both the inline labels and the dialog, so the listener sees every speed
        // choice.
        mPlaybackSpeedListener.onPlaybackSpeedChanged(speed);
    }

    public interface PlaybackSpeedListener {
        void onPlaybackSpeedChanged(PlayVideoSpeed.Speed speed);
    }
}
