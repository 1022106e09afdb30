/*
 * The callback side of the playback contract. The presenter calls these methods, often after
 * asynchronous camera or cloud work, and the screen renders what it receives. A few calls return
 * values: isActivityFinishing and isPortrait let the presenter check the screen, and
 * onDeleteDataResult hands back the day to reload. Payloads such as VideoPlayStatus and
 * PlayBackDownLoadStatus carry untyped objects, which the screen casts according to their status.
 */
package com.calverex.smart.ipc.panel.api.playback.contract;

import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A screen of SD-card playback (the storage panel's fragment or the standalone screen): what the
 * playback presenter tells it.
 */
public interface IPlayBackView {
    boolean isActivityFinishing();

    boolean isPortrait();

    void showLoading();

    void hideLoading();

    /** A step of the playback (connecting, loading, playing, SD-card states ...). */
    void onPlayVideoStatus(VideoPlayStatus status);

    void onDeviceOnlineStatus(CameraDevOnlineStatus status);

    void onDevSleepStatus(boolean isSleep);

    void onWakeUpDev(boolean awaken);

    void onHasWatchPermission(boolean can);

    void onHasControlPermission(boolean can);

    void noShareControl();

    /** Days with recordings of a month, keyed "yyyy-MM", each day "dd". */
    void onPlayBackCalendarDataFromMonth(Map<String, List<String>> dayMap);

    /** The days with recordings that the day switcher offers. */
    void onPlayBackDateList(List<PlayBackDateBean> list);

    void onPlayBackSpeed(PlayVideoSpeed playVideoSpeed);

    void onMuteStatus(boolean success, boolean isMute);

    void onMaxScaleFactor(float scaleFactor);

    void onRecVideoFirstFrame();

    /** A frame of the playback was shown; timestamp in seconds. */
    void onRecVideoFrameInfo(boolean isP2pRec, long timestamp);

    void onSnapShootResult(boolean success, String path);

    void onRecordStatus(PlayBackRecordStatus recordStatus);

    void onDownLoadResult(PlayBackDownLoadStatus status);

    /** The result of deleting the day's recordings; the view answers the day to reload, or "". */
    String onDeleteDataResult(boolean result);

    void onSdcardFormat(boolean isSuccess, String reason);

    /**
     * percent is the format progress that the presenter's requestSDFormatPercent asks for.
     */
    void onSdcardFormatPercent(boolean isSuccess, int percent);

    /**
     * The answer to the presenter's queryCloudStorageStatus.
     */
    void hasBuycloudStorage(boolean hasBuy);

    /**
     * Both banner callbacks carry a CameraCloudBannerBean, even on failure.
     */
    void onBannerInfoSuccess(CameraCloudBannerBean bean);

    void onBannerInfoFail(CameraCloudBannerBean bean);

    /**
     * The answer to the presenter's queryEventInfo; a list of this type is what
     * startPlayBackWithEventFilter takes.
     */
    void onSupportEventInfo(boolean success, ArrayList<PlayBackSupportEventBean> list);

    /**
     * Receives a flag named AOV, the same notion that the presenter's isSupportAov and
     * isAovOfCurrentTimePieceBean query.
     */
    void isAOVRecord(boolean isAOV);

    /** The device supports no SD-card playback at all: the host shows its empty page. */
    void onShowEmptyPage();

    void checkRecordingAction(RecordCallback callback);
}
