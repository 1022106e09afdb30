/*
 * Calls the cloud playback presenter makes into its screen: loaded days, the time line and events,
 * play and download progress, and the outcome of snapshots, recording, deletes and mute changes.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;

import java.util.List;

/**
 * What the cloud playback presenter tells its screen.
 */
public interface ICameraCloudView {
    /** The cloud service state (0/10002 in service or no days, 10001 not bought, 10005 expired, 10004 full, 3/10006 load failed). */
    void showNoCloudDataView(int state);

    /** The days with cloud recordings and the one selected. */
    void updateDayListView(int index, CloudDayBean selectDay, List<CloudDayBean> days);

    /** The events of the selected day; currentDate is the key their snapshots are encrypted with. */
    void updateTimeRangeListView(List<TimeRangeBean> timeRanges, List<CloudTimeRangeGroupBean> groups, String currentDate);

    /**
     * The record pieces for the ruler; startStamp anchors where its time scale begins.
     */
    void updateTimerRuler(List<TimePieceBean> timePieces, long startStamp);

    void updateAITimerRuler(List<AITimePieceBean> aiTimePieces);

    void updateAITag(AIDetectConfigBean aiDetectConfigBean);

    /**
     * Carries no data, so the screen redraws from the tags it already holds; the overload above
     * brings new ones.
     */
    void updateAITag();

    void updateDetectTag(DetectConfigBean detectConfigBean);

    /**
     * Carries no data; the screen redraws from the detect tags it already holds.
     */
    void updateDetectTag();

    /**
     * speed is the multiple that was asked for, reported whether or not the change worked.
     */
    void onSpeedPlay(boolean isSuccess, int speed);

    /** 1: the piece played is an AOV recording. */
    void onRecordType(int recordType);

    /**
     * Carries the PlayStatus and an optional text.
     */
    void onVideoPlayStatus(CloudVideoPlayStatus status);

    void onVideoViewClick(boolean isAliveLine, boolean isListData, boolean isPlaying);

    /** The time (seconds) of the frame shown; displayOSD asks to show it over the video. */
    void onViewFrameInfo(boolean isSuccess, long timeStamp, boolean displayOSD);

    /**
     * url is the page that sells cloud storage, from the model's queryCloudStorageUrl.
     */
    void onCloudStorageUrl(boolean isSuccess, String url);

    /**
     * The outcome of a delete after the confirm step; msg carries extra text.
     */
    void onDeleteStatus(CloudDeleteStatus.DeleteStatus status, String msg);

    /**
     * Called many times during one download, once per step or progress change.
     */
    void onDownLoadStatus(CloudDownLoadStatus status);

    void onHasWatchPermission(boolean hasWatchPermission);

    void onHasControlPermission(boolean hasControlPermission);

    void onBannerInfo(CameraCloudBannerBean cloudBannerBean);

    /**
     * Marks the first frame of the played video as arrived.
     */
    void onRecVideoFirstFrame();

    void showAICloudDialog(String info);

    void setAISwitchState(int switchState);

    /**
     * true opens a loading dialog, false closes it.
     */
    void loadingDialog(boolean show);

    /** isSDCard: the picture went to the phone's album; sdFileName is its file. */
    void onSnapShotResult(boolean isSuccess, boolean isSDCard, String sdFileName);

    void onRecordStatus(CloudRecordStatus recordStatus);

    /**
     * muteStatus is the value reported back from the model's setMute.
     */
    void onMuteStatus(boolean isSuccess, int muteStatus);

    /**
     * offsetX places the bubble over the time line; isShow false hides it.
     */
    void showPlayPreviewBubble(boolean isShow, int offsetX, String timeText, String previewText);

    /**
     * Does nothing by default, so screens that never show it need not implement it.
     */
    default void showNoPermission() {
    }
}
