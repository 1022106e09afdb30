/*
 * Sets up the playback time bar found in a container view and forwards time, orientation and
 * record-clip updates to it. The constructor finds the bar, applies colours, the time unit mode,
 * the device's time zone and AOV support, and attaches the caller's move listener. A selected-time
 * listener keeps the latest drag bounds in two fields. showSelectTimeArea turns the selection mode
 * on with a 10 to 600 range, or off, which also clears those bounds.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.calverex.smart.camera.uiview.timerrulerview.ThingTimelineUnitMode;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;

import java.util.List;

/**
 * 回放时间轴相关Assist
 */
public class PlaybackTimeLineAssist {
    // timebar
    public PlayBackTimebarView mTimerBarView;
    private PlayBackTimebarView.OnBarMoveListener moveListener;
    private Activity activity;
    private String mDevId;
    // 包含timebar的容器视图
    private View mContainerView;
    /**
     * Set while a selection is dragged and zeroed when selection mode is turned off, so 0 means no
     * selection.
     */
    private long mSelectStartTime;
    private long mSelectEndTime;

    public PlaybackTimeLineAssist(Activity activity, View containerView, String devId, boolean supportAov, PlayBackTimebarView.OnBarMoveListener listener) {
        this.activity = activity;
        this.mContainerView = containerView;
        this.mDevId = devId;
        this.moveListener = listener;
        // Runs during construction, so the container must already hold R.id.camera_time_bar or the
        // first setter call fails.
        findView(supportAov);
    }

    public boolean isSelectTimeArea() {
        if (mTimerBarView != null) {
            return mTimerBarView.isSelectTimeArea();
        }
        return false;
    }

    public void setCurrentTimeConfig(long timeInMillisecond) {
        if (mTimerBarView != null) {
            mTimerBarView.setCurrentTimeConfig(timeInMillisecond);
        }
    }

    public void onScreenViewConfigurationChanged(Configuration newConfig) {
        if (mTimerBarView != null) {
            mTimerBarView.setChangeOrientation(true, newConfig.orientation);
        }
    }

    private void findView(boolean supportAov) {
        mTimerBarView = findViewById(R.id.camera_time_bar);
        mTimerBarView.setEventColor(42, 145, 255);
        mTimerBarView.setRecordColor(255, 89, 42);

        mTimerBarView.setAovColor(52, 231, 201);
        // Unit mode, colours and the device time zone are set once here, so later time updates are
        // shown with these settings.
        mTimerBarView.setUnitMode(ThingTimelineUnitMode.Mode_600);
        mTimerBarView.setOnBarMoveListener(moveListener);
        mTimerBarView.setTimeZone(CameraTimeUtil.getTimeZone(mDevId));
        // Portrait layout is forced here. Rotations only reach the bar through
        // onScreenViewConfigurationChanged.
        mTimerBarView.setForcePortrait(true);

        // Each drag callback overwrites both bounds, so the getters return the last reported
        // range.
        mTimerBarView.setOnSelectedTimeListener(new PlayBackTimebarView.OnSelectedTimeListener() {
            @Override
            public void onDragging(long startMs, long endMs) {
                mSelectStartTime = startMs;
                mSelectEndTime = endMs;
            }
        });

        mTimerBarView.setSupportAov(supportAov);
    }

    /**
     * 显示选择视频时间条
     *
     * @param show
     */
    public void showSelectTimeArea(boolean show) {
        /**
         * 设置可选择的时长范围 10~600
         */
        mTimerBarView.showSelectTimeArea(show);
        // Enabling sets the range limits 10 and 600 after showing the area. Disabling leaves the
        // range untouched and only resets the stored bounds.
        if (show) {
            mTimerBarView.setSelectTimeAreaRange(10, 600);
        } else {
            mSelectStartTime = 0;
            mSelectEndTime = 0;
        }
    }

    public PlayBackTimebarView getTimerBarView() {
        return mTimerBarView;
    }

    public long getSelectEndTime() {
        return mSelectEndTime;
    }

    public long getSelectStartTime() {
        return mSelectStartTime;
    }

    public void clearTimeLine() {
        // Only forwards false to the bar's new-video-data query flag. The stored selection bounds
        // are left as they are.
        mTimerBarView.setQueryNewVideoData(false);
    }

    public void updateTimerRuler(List<TimePieceBean> recordList
            , TimePieceBean timePieceBean, long currentTime) {
        // Passes the record clip list and the given clip straight to the bar.
        mTimerBarView.setRecordDataExistTimeClipsList(recordList, timePieceBean);
    }


    public void updateTimerRulerCurrentTime(long currentTime) {
        mTimerBarView.setCurrentTimeInMillisecond(currentTime);
    }

    /**
     * Looks only inside the container view, not in the whole activity, and returns the view cast
     * to the caller's expected type.
     */
    private <T extends View> T findViewById(int id) {
        return mContainerView.findViewById(id);
    }
}
