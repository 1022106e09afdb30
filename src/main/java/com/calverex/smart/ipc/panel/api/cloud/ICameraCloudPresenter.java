/*
 * Links the cloud playback screen to its logic. The screen forwards taps and lifecycle calls, and
 * the presenter drives the model and answers through the view's update methods. The view and model
 * types stay generic so a custom business can plug in its own. Selecting a day feeds the time line
 * and the event list, playback calls move the state that getPlayState reports, and tag filter
 * calls narrow the events by the codes getSelectedAiCodes returns.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import android.os.Handler;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;

import java.util.HashMap;
import java.util.List;

/**
 * Cloud playback of one device: the screen V asks, the model M does the work; T is the AI tag bean.
 */
public interface ICameraCloudPresenter<V, M, T> extends IBasePresenter<M, V> {

    /**
     * Binds screen and model together, unlike attachView from the base, which takes the screen
     * alone.
     */
    void attachMV(V view, M model);

    /** The main-thread handler the model answers on. */
    Handler getHandler();

    String getDevId();

    /** "camera" or "doorLock". */
    void setBizType(String bizType);

    /**
     * Answers from the business type given to setBizType.
     */
    boolean isDoorLockBizType();

    void setCustomListener(ICameraStorageCustomListener customListener);

    ICameraStorageCustomListener getCloudCustomListener();

    /** The event time (seconds) to play first; -1 plays the newest. */
    void setTimeRangeBeanStartTime(int startTime);

    boolean isRequestData();

    void setRequestData(boolean requestData);

    void getShareControlPermission();

    void queryBannerInfo(String devId);

    boolean isSupportAov();

    int getSdkProvider();

    void generateMonitor(Object view);

    void videoViewClick(boolean isPortrait);

    List<CloudDayBean> getCloudDays();

    CloudDayBean getCurrentCloudBean();

    /** Selects a day and loads its time line and events; null clears the selection. */
    void selectCloudDay(CloudDayBean dayBean);

    long getCurrentPlayTimestamp();

    /**
     * Watching video and controlling the device are checked apart; the view hears them through
     * onHasWatchPermission and onHasControlPermission.
     */
    boolean getPermission();

    boolean hasWatchPermission();

    boolean hasControlPermission();

    CloudVideoPlayStatus.PlayStatus getPlayState();

    /**
     * Starts playback at a record piece chosen on the time line.
     */
    void playByTimePieceData(TimePieceBean timePieceBean);

    /**
     * Starts playback at an event chosen in the event list.
     */
    void playByTimeRangeData(TimeRangeBean timeRangeBean);

    void pauseVideo();

    void resumeVideo();

    /**
     * Chooses between pausing and resuming from the current play state.
     */
    void pauseOrResumeVideo();

    /**
     * Called when the screen returns from the background, to play again what was on screen.
     */
    void tryPlayCloudDataFromBackground();

    void retry();

    void onResume();

    void onPause();

    void switchMuteValue();

    void setPlayCloudDataSpeed(int speed);

    /**
     * Lets the speed vary between minSpeed and maxSpeed; disablePlayCloudDataAISpeed goes back to
     * a fixed speed as set by setPlayCloudDataSpeed.
     */
    void enablePlayCloudDataAISpeed(int minSpeed, int maxSpeed);

    void disablePlayCloudDataAISpeed();

    boolean isSupportAISpeed();

    boolean isPlayCloudDataAISpeed();

    boolean isAISpeedCached();

    /** The fixed speed last set: 1, 3 or 7. */
    int getLastMultiple();

    void snapshotClick();

    /** A snapshot that the screen does not announce (for bird identification). */
    void snapshotSilence(OperationDelegateCallBack callBack);

    void handleRecordClick();

    boolean isRecording();

    /**
     * Ends a local MP4 recording, the same state that handleRecordClick starts and isRecording
     * reports.
     */
    void stopCloudRecordLocalMP4();

    /**
     * Times in seconds, as in the model's download; steps and progress reach the view through
     * onDownLoadStatus.
     */
    void startCloudDataDownload(long startTime, long endTime);

    void cancelDownload();

    /**
     * Both delete paths pass through the listener's check first; deleteToday covers the selected
     * day, deleteSelect only the given span.
     */
    void deleteToday(CloudDeleteStatus.IDeleteStatusListener listener);

    void deleteSelect(long startTime, long endTime, CloudDeleteStatus.IDeleteStatusListener listener);

    void getCloudStorageUrl(long homeId);

    void getCloudUrls(long startTime, long endTime);

    void goAIDetectConfig(long homeId);

    boolean isRequestMotionDetect();

    AIDetectConfigBean getAIDetectConfigBean();

    /**
     * Applies a whole selection map at once, while aiTagItemClick changes a single entry.
     */
    void aiTagFilter(HashMap<T, Boolean> selectStatusMap);

    void aiTagItemClick(boolean isChecked, T item, HashMap<T, Boolean> selectStatusMap);

    /**
     * The same two-step filter for detect events, keyed by DetectEventBean.
     */
    void detectTagFilter(HashMap<DetectEventBean, Boolean> selectStatusMap);

    void detectTagItemClick(boolean isChecked, DetectEventBean item, HashMap<DetectEventBean, Boolean> selectStatusMap);

    /** The AI codes the events are filtered by, comma separated ("" for none). */
    String getSelectedAiCodes();

    /**
     * Whether the device supports the given data point code.
     */
    boolean isDPSupportByCode(String dpCode);

    /** Whether motion detection is switched on (data point "motion_switch"). */
    boolean getMotionSwitch();

    /** A tap on a tag of the standalone cloud screen's tag strip: that tag alone filters the events ("all": none). */
    void aiTagItemClick(T item);
}
