/*
 * The contract the playback screens drive. They call in with user actions, and the presenter
 * answers through the IPlayBackView that is bound as its base presenter's view type. Many actions
 * return void and report later through the view's callbacks, while the capability and state
 * queries answer directly. initStartTime connects and supplies the first day in the "yyyy-MM-dd"
 * form that startPlayBack also accepts, so its answer can be passed straight on. Seeking, pausing,
 * speed changes, recording and downloading then act on the playback that is running.
 */
package com.calverex.smart.ipc.panel.api.playback.contract;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayConfig;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;

import java.util.List;

/**
 * SD-card playback of one camera: connects to it, reads the days and record pieces of its SD card,
 * plays, pauses, seeks and changes speed, and records, snapshots, downloads, deletes and formats.
 * It reports to an {@link IPlayBackView}.
 */
public interface IPlayBackPresenter extends IBasePresenter<Object, IPlayBackView> {

    /** Told the play state after a tap on the video. */
    interface IVideoViewClickCallback {
        /**
         * Receives the state reached after the presenter has handled the tap, so the caller can
         * update its controls.
         */
        void onResult(VideoPlayStatus status);
    }

    String getDevId();

    boolean isCameraInit();

    int getSdkProvider();

    IThingSmartCameraP2P<Object> getP2PCamera();

    /**
     * Takes an untyped view, so the caller must pass the kind of monitor view that the
     * implementation expects.
     */
    void generateMonitor(Object view);

    /**
     * getCustomListener returns the listener stored here.
     * AbsStorageCustomPanelMicroService.getPlaybackCustomListener supplies listeners of this type
     * per device.
     */
    void setCustomListener(ICameraStorageCustomListener listener);

    ICameraStorageCustomListener getCustomListener();

    void setLowPowerDevice(boolean lowPowerDevice);

    void setHidden(boolean hidden);

    /** Connects and starts; answers the day ("yyyy-MM-dd") to show first. */
    String initStartTime(int startPlayTime, boolean destroyCamera);

    /**
     * Returns nothing; the days arrive later through the view's onPlayBackCalendarDataFromMonth as
     * a map keyed by year and month.
     */
    void getPlayBackCalendarDataFromMonth(boolean showDialog, int year, int month);

    /** Plays the recordings of a day ("yyyyMMdd" or "yyyy-MM-dd"). */
    void startPlayBack(String day, boolean showLoading);

    /**
     * Works like startPlayBack but limited to the given events, which are of the type the view
     * receives through onSupportEventInfo after queryEventInfo.
     */
    void startPlayBackWithEventFilter(String day, boolean showLoading, List<PlayBackSupportEventBean> events);

    void queryEventInfo();

    boolean isSupportEventFilter();

    /**
     * Moves the playback to the given record piece of the day.
     */
    void seekPlayVideo(TimePieceBean timePieceBean);

    void retryPlay();

    /** pause true pauses, false resumes. */
    void playBackPauseOrResume(boolean pause);

    /** Pauses a playing video and resumes a paused one; answers the new state. */
    VideoPlayStatus.PlayStatus checkPlayStatus();

    VideoPlayStatus.PlayStatus getPlayStatus();

    void videoViewClick(boolean isPortrait, IVideoViewClickCallback callback);

    QuickPlayConfig getQuickPlayConfig();

    boolean isSupportPlaySpeed();

    /**
     * The speeds offered to the user; setPlayBackSpeed takes one of these, and its outcome comes
     * back as a PlayVideoSpeed through onPlayBackSpeed.
     */
    List<PlayVideoSpeed.Speed> getSupportSpeed();

    /** The camera's code of the speed in use (0 0.5x, 1 1x, 2 1.5x, 3 2x, 7 4x, 8 8x, 9 16x, 10 32x). */
    int currentPlayBackSpeed();

    void setPlayBackSpeed(PlayVideoSpeed.Speed speed);

    void switchMute();

    /**
     * The outcome and saved path reach the view through onSnapShootResult.
     */
    void snapshot(Context context, int rotate, String folder);

    /**
     * startVideoRecord and stopRecordVideo bracket a recording. Each end reaches the view as a
     * PlayBackRecordStatus through onRecordStatus, and isRecording tells whether a recording is
     * under way.
     */
    void startVideoRecord(Context context, int rotate, String folder, String time);

    void stopRecordVideo(boolean notify);

    boolean isRecording();

    /** Downloads a stretch of the day (milliseconds) into the app's download folder. */
    void startPlayBackDownload(long startTimeMs, long endTimeMs);

    /**
     * Download progress and outcome come back as PlayBackDownLoadStatus through onDownLoadResult;
     * this method stops a download, and isDownloading tells whether one is running.
     */
    void stopPlayBackDownload();

    boolean isDownloading();

    /** Deletes the recordings of the chosen day. */
    void deletePlayBackDataByDay();

    /**
     * The result reaches onSdcardFormat. requestSDFormatPercent asks for progress, which arrives
     * through onSdcardFormatPercent.
     */
    void formatSDCard();

    void requestSDFormatPercent();

    /**
     * The answer arrives through the view's hasBuycloudStorage.
     */
    void queryCloudStorageStatus();

    /**
     * The answer arrives through onBannerInfoSuccess or onBannerInfoFail.
     */
    void queryBannerInfo(String devId);

    void goPlaybackSet(Activity activity, String devId);

    /**
     * These permissions are also pushed to the view through onHasWatchPermission and
     * onHasControlPermission.
     */
    boolean hasWatchPermission();

    boolean hasControlPermission();

    boolean isShareDevice();

    boolean isReconnect();

    boolean isInBusy();

    boolean isXvrSubDevice();

    boolean isSupportAov();

    void setSupportAov(boolean supportAov);

    boolean isAovOfCurrentTimePieceBean();

    /**
     * These flags match the three items that IStorageModel.setPlaybackRightMenuItemStatus takes:
     * record settings, delete by day and download.
     */
    boolean isSupportDownload();

    boolean isSupportDeleteByDay();

    boolean isSupportRecordSet();

    boolean isSupportScaleButton();

    boolean isSupportPickup(String devId);

    boolean isSupportPlayBackV2();

    /**
     * Takes a data point code; getRecordSwitch reads the "record_switch" one.
     */
    boolean isDPSupportByCode(String dpCode);

    /** The "record_switch" data point: whether the camera records to its SD card. */
    boolean getRecordSwitch();
}
