/*
 * Controls which playback screen controls are shown, and what they show, on top of
 * ViewVisibilityAssistBase. The constructor finds the views and sets up quick play and the bottom
 * bar from presenter config. It shows the speed label only when the presenter supports speed
 * changes and starts the timeline at Mode_600. Clicks reach rxOnClick, which turns the calendar
 * and empty-record guide views into ViewClickAction values. Speed results update the label and dim
 * the mute button. Showing or hiding the toolbar animates the scale button and the quick view,
 * depending on play status. Full-screen support and the AOV logo come from the presenter's custom
 * listener.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.calverex.smart.camera.uiview.timerrulerview.ThingTimelineUnitMode;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;

import java.util.HashMap;
import java.util.Map;

public class PlaybackViewVisibilityAssist extends ViewVisibilityAssistBase implements RXClickUtils.IRxCallback {
    private static final String TAG = "[PLAYBACK]PlaybackViewVisibilityAssist";
    private ScaleButtonView mScaleButton;
    private final IPlayBackPresenter mPresenter;
    /**
     * Display label for each playback speed; any speed missing here is shown as "1x" by
     * onPlayBackSpeed.
     */
    private final Map<PlayVideoSpeed.Speed, String> speedStrMap = new HashMap<PlayVideoSpeed.Speed, String>() {
        {
            put(PlayVideoSpeed.Speed.THING_SPEED_05TIMES, "0.5x");
            put(PlayVideoSpeed.Speed.THING_SPEED_10TIMES, "1x");
            put(PlayVideoSpeed.Speed.THING_SPEED_15TIMES, "1.5x");
            put(PlayVideoSpeed.Speed.THING_SPEED_20TIMES, "2x");
            put(PlayVideoSpeed.Speed.THING_SPEED_40TIMES, "4x");
            put(PlayVideoSpeed.Speed.THING_SPEED_80TIMES, "8x");
            put(PlayVideoSpeed.Speed.THING_SPEED_160TIMES, "16x");
            put(PlayVideoSpeed.Speed.THING_SPEED_320TIMES, "32x");
        }
    };

    @Override
    public void rxOnClick(View v) {
        // The base class handles the click first; this class only adds the calendar and
        // empty-record guide actions.
        super.rxOnClick(v);
        if (v.getId() == R.id.iv_play_calendar) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_CALENDAR);
        } else if (R.id.tv_cloud_record_empty_guide_user == v.getId()) {
            viewClickListener.onViewClick(ViewClickAction.ACTION_RECORD_EMPTY_GUIDE_USER);
        }
    }

    public PlaybackViewVisibilityAssist(Activity activity,
                                        View containerView,
                                        IStorageListener iStorageListener,
                                        ViewClickListener viewClickListener,
                                        IPlayBackPresenter presenter) {
        super(activity, containerView, iStorageListener, viewClickListener, "[PLAYBACK]");
        mPresenter = presenter;
        // Views must be looked up before the setup calls below, and controlPlaySpeedViewVisible,
        // touch them.
        findView();
        initPlayAndQuickView(presenter.getQuickPlayConfig().isSupport());
        initBottomBar();
        controlPlaySpeedViewVisible();

        // Calls the base version directly, which skips this class's override:
        // mTimeView.setUnitMode is not called again and no selected-area check is made. A report
        // where the mode did not change is ignored.
        mTimeView.setOnTimelineUnitModeChangedListener((before, current) -> {
            if (before != current) {
                PlaybackViewVisibilityAssist.super.setTimerBarUnitMode(current);
            }
        });
        // Goes through the override, so the timeline view and the base state both start at
        // Mode_600.
        setTimerBarUnitMode(ThingTimelineUnitMode.Mode_600);
    }

    /**
     * Assigned in findView, which runs from the constructor, so it is set before the listener
     * above is attached.
     */
    private PlayBackTimebarView mTimeView;

    @Override
    protected void findView() {
        super.findView();
        mTimeView = findViewById(R.id.camera_time_bar);
        mScaleButton = findViewById(R.id.camera_playback_scale_button);
        View viewById = findViewById(R.id.tv_cloud_record_empty_guide_user);
        // Clicks on the empty-record guide go through RXClickUtils to rxOnClick.
        RXClickUtils.clickView(viewById, this);
    }


    public void controlPlaySpeedViewVisible() {
        boolean visible = mPresenter.isSupportPlaySpeed();
        mTvCameraSpeed.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onPlayBackSpeed(PlayVideoSpeed videoSpeed) {
        // A null or failed result, or one without a speed, leaves the label and the mute alpha
        // unchanged.
        if (videoSpeed != null
                && videoSpeed.isSuccess()
                && videoSpeed.getSpeed() != null) {
            // For example, THING_SPEED_20TIMES gives "2x"; a speed not in the map gives null,
            // which isEmpty treats as empty, so "1x" is shown.
            String speedStr = speedStrMap.get(videoSpeed.getSpeed());
            if (TextUtils.isEmpty(speedStr)) {
                speedStr = "1x";
            }
            mTvCameraSpeed.setText(speedStr);
            // Mute stays fully opaque only at 1x and is drawn at half opacity at any other speed;
            // a disabled mute view keeps whatever alpha it has.
            if (null != mMuteView && mMuteView.isEnabled()) {
                mMuteView.setAlpha(videoSpeed.getSpeed() == PlayVideoSpeed.Speed.THING_SPEED_10TIMES ? 1f : 0.5f);
            }
        }
    }


    public void screenChange(boolean screenOrientation) {
        // true means portrait.
        this.isPortrait = screenOrientation;
        if (screenOrientation) {
            portraitScreen(false);
        } else {
            landscapeScreen();
        }
        showToolBar(true, true, false);
    }

    @Override
    protected void setTimerBarUnitMode(ThingTimelineUnitMode current) {
        // While a time area is selected, a unit mode change is dropped entirely, both for the
        // timeline and for the base state.
        if (mTimeView.isSelectTimeArea()) {
            return;
        }
        mTimeView.setUnitMode(current);
        super.setTimerBarUnitMode(current);
    }

    @Override
    public void controlAovSignalViewVisible() {
        // When the custom listener turns off the AOV logo, the signal icon is hidden whatever the
        // base logic would decide.
        if (mPresenter.getCustomListener().isShowAOVLogo()) {
            super.controlAovSignalViewVisible();
        } else {
            setChildVisiable(false, mIvAovSignal);
        }
    }

    @Override
    protected void onShowToolBar(boolean show) {
        if (show) {
            portraitQuickView.setVisibility(View.VISIBLE);
            if (mPresenter.isSupportScaleButton()) {
                playAni(mScaleButton, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_left_in, View.VISIBLE);
            }
        } else {
            // On hide, the quick view stays visible while playback is paused and is hidden in any
            // other status.
            if (mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                portraitQuickView.setVisibility(View.VISIBLE);
            } else {
                portraitQuickView.setVisibility(View.GONE);
            }
            if (mPresenter.isSupportScaleButton()) {
                playAni(mScaleButton, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_left_out, View.GONE);
            }
        }
    }

    @Override
    protected boolean isSupportFullScreen() {
        return mPresenter.getCustomListener().isSupportFullScreen();
    }

    @Override
    protected boolean isSupportPortraitFullScreen() {
        return mPresenter.getCustomListener().isSupportVerticalFullScreen();
    }
}
