/*
 * Sets up the cloud playback time bar and passes its events on. init must run before the bar is
 * used: it sets colours, the time zone and the data, and it sets the outside move listener that
 * the internal listener forwards to. Record lists and the current time are pushed into the bar
 * through the update methods. The selection-area mode keeps the dragged start and end times in
 * fields that the getters read. Every bar move or finish goes through the internal listener, which
 * may delay a finish event.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.uiview.timerrulerview.ThingTimelineUnitMode;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageVideoController;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CloudTimeLineAssist {
    private static final int TimerLanceHeightDp = 64;
    private static final int TimerPortraitHeightDp = 70;

    private final View mContainerView;
    private Activity activity;

    private CloudTimebarView mTimerBarView;
    private RelativeLayout mTimeViewRlContainer;
    private FrameLayout mTimeBarViewFl;
    private CameraStorageVideoController mBottomVideoControllerBar;

    /**
     * Unlike mMapModeTextView, the other view fields are looked up once, by findView in the
     * constructor.
     */
    private HashMap<ThingTimelineUnitMode, TextView> mMapModeTextView = new HashMap<>();

    private long mSelectEndTime;
    private long mSelectStartTime;
    private CloudTimebarView.OnBarMoveListener moveListener;

    public CloudTimeLineAssist(Activity activity, View contentView) {
        this.activity = activity;

        mContainerView = contentView;
        findView();
    }

    /**
     * The colour arguments are RGB channels, one for each record kind: AI, normal and AOV.
     * moveListener must be set before any bar event arrives, because the internal listener calls
     * it without a null check.
     */
    public void init(String timeZoneId, boolean isSupportAOV, CloudTimebarView.OnBarMoveListener barMoveListener) {
        moveListener = barMoveListener;
        mTimerBarView.setSupportAov(isSupportAOV);
        mTimerBarView.setAIRecordColor(52, 231, 76);
        mTimerBarView.setRecordColor(255, 89, 42);
        mTimerBarView.setAovColor(52, 231, 201);
        mTimerBarView.initData();
        mTimerBarView.setTimeZone(CameraTimeUtil.getTimeZone(timeZoneId));
        mTimerBarView.setForcePortrait(true);

        mTimerBarView.setOnBarMoveListener(mOnRulerMoveListener);
        // This listener is the only writer of the selection times other than
        // showSelectTimeArea(false). It stores the latest drag range.
        mTimerBarView.setOnSelectedTimeListener(new CloudTimebarView.OnSelectedTimeListener() {
            @Override
            public void onDragging(long startTime, long selectedTime) {
                mSelectStartTime = startTime;
                mSelectEndTime = selectedTime;
            }
        });
    }

    public void setCurrentTimeConfig(long time_thirteen) {
        if (mTimerBarView != null){
            // The value passed in is multiplied by 1000 before it reaches the bar.
            mTimerBarView.setCurrentTimeConfig(time_thirteen*1000);
        }
    }

    public void setChangeOrientation(boolean isChange, int screenWidth) {
        if (mTimerBarView != null){
            mTimerBarView.setChangeOrientation(isChange, screenWidth);
        }
    }

    public void clearTimeLine(){
        mTimerBarView.setQueryNewVideoData(false);
    }

    public void updateTimerRuler(List<TimePieceBean> timePieceBeans, long currentDateTime){
        mTimerBarView.setRecordDataExistTimeClipsList(timePieceBeans);
        mTimerBarView.setCurrentTimeInMillisecond(currentDateTime);
    }

    // 更新AI录像片段数据
    public void updateAITimerRuler(List<AITimePieceBean> list) {
        mTimerBarView.setAiRecordDataExistTimeClipsList(list);
    }

    public void updateTimerRulerCurrentTime(long currentTimeInMillisecond){
        mTimerBarView.setCurrentTimeInMillisecond(currentTimeInMillisecond);
    }

    //====================== 时间轴选择区域逻辑 ====================================

    //显示/隐藏选择区域
    public void showSelectTimeArea(boolean isShow){
        mTimerBarView.showSelectTimeArea(isShow);
        if (isShow) {
            //区域最短10s；最长10分钟
            mTimerBarView.setSelectTimeAreaRange(10, 10*60);
        }else {
            // Closing the selection resets both times to 0, so the getters return 0 until the next
            // drag.
            mSelectStartTime = 0;
            mSelectEndTime = 0;
        }
    }
    //是否处于选择区域状态
    public boolean isSelectTimeArea() {
        // Returns false instead of throwing while the bar view has not been found.
        return (null != mTimerBarView) ? mTimerBarView .isSelectTimeArea() : false;
    }

    private boolean isPortrait = true;
    // 记录屏幕方向
    public void screenChange(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    /**
     * The internal listener sits between the bar and moveListener. It holds the pending delayed
     * finish, so that a new move can cancel it.
     */
    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListener = new CloudTimebarView.OnBarMoveListener() {
        private Disposable restoreBtnState;
        @Override
        public void onBarMove(final long startTime, final long endTime, final long selectedTime) {
            // A new move cancels a delayed finish that has not fired yet, so a stale finish cannot
            // arrive after the user has started dragging again.
            if (restoreBtnState != null && !restoreBtnState.isDisposed()) {
                restoreBtnState.dispose();
            }
            moveListener.onBarMove(startTime, endTime, selectedTime);
        }

        @Override
        public void onBarMoveFinish(final long startTime, final long endTime, final long selectedTime) {
            // 参数全部为 -1 时，延迟 1 秒再回调
            if (-1 == startTime && -1 == endTime && -1 == selectedTime) {
                // For example, a finish event of (-1, -1, -1) reaches moveListener one second
                // later on the main thread, unless onBarMove disposes it first.
                restoreBtnState = Observable.timer(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                moveListener.onBarMoveFinish(startTime, endTime, selectedTime);
                            }
                        });
            } else {
                moveListener.onBarMoveFinish(startTime, endTime, selectedTime);
            }
        }

        @Override
        public void onBarActionDown() {

        }

    };

    public CloudTimebarView getTimerBarView() {
        return mTimerBarView;
    }

    public long getSelectEndTime() {
        return mSelectEndTime;
    }

    public long getSelectStartTime() {
        return mSelectStartTime;
    }

    private void findView() {
        mTimeViewRlContainer = findViewById(R.id.ll_time_piece);
        mTimerBarView = findViewById(R.id.camera_time_bar);
        mTimeBarViewFl = findViewById(R.id.fl_time_bar_container);
        mBottomVideoControllerBar = findViewById(R.id.camera_cloud_controller);
    }

    @SuppressWarnings("unchecked")
    private <T> T findViewById(int resId) {
        return (T) mContainerView.findViewById(resId);
    }
}
