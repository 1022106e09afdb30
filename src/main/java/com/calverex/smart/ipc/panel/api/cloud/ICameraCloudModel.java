/*
 * Every operation of cloud playback is asynchronous and ends in a ModelCallback with either a
 * result or a failure code and message. Days come from queryCloudDays, and each CloudDayBean then
 * feeds queryTimePieces and queryTimeRanges. A download answers through two callbacks: one
 * repeated with progress and one at the end.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.List;

/**
 * The data and player side of cloud playback for one device. Answers come on the handler that the
 * model was made with (the presenter's).
 */
public interface ICameraCloudModel {
    /**
     * One of the two is called per request; code is a string, so compare it as text.
     */
    interface ModelCallback<T> {
        void onSuccess(T result);

        void onFailure(String code, String msg);
    }

    String getDevId();

    /** 0/10002 in service, 10001 not bought, 10005 expired, 10004 storage full. */
    void queryCloudServiceStatus(ModelCallback<Integer> callback);

    void queryCloudDays(ModelCallback<List<CloudDayBean>> callback);

    /**
     * Pass a CloudDayBean obtained from queryCloudDays to get that day's record pieces.
     */
    void queryTimePieces(CloudDayBean day, ModelCallback<List<TimePieceBean>> callback);

    /** The events of the day; aiCodes (comma separated, may be empty) keeps only those with one of the tags. */
    void queryTimeRanges(CloudDayBean day, String aiCodes, ModelCallback<List<TimeRangeBean>> callback);

    void queryAIDetectConfig(ModelCallback<AIDetectConfigBean> callback);

    void queryBanner(ModelCallback<CameraCloudBannerBean> callback);

    /** The URL of the page that sells cloud storage. */
    void queryCloudStorageUrl(long homeId, ModelCallback<String> callback);

    /**
     * With allDay set the whole day is deleted; the result says whether the delete worked.
     */
    void deleteCloudVideo(long startTime, long endTime, boolean allDay, ModelCallback<Boolean> callback);

    void generateMonitor(Object view);

    /** Plays from playTime inside startTime..endTime (seconds); the result is the time played from. */
    void play(long startTime, long endTime, long playTime, ModelCallback<Long> callback);

    void pause(ModelCallback<Boolean> callback);

    void resume(ModelCallback<Boolean> callback);

    void stop(ModelCallback<Boolean> callback);

    /**
     * mute is an int flag; the result carries the value reported back.
     */
    void setMute(int mute, ModelCallback<Integer> callback);

    int getMute();

    /**
     * speed is a multiple such as 1, 3 or 7, the values the presenter's getLastMultiple names.
     */
    void setSpeed(int speed, ModelCallback<Integer> callback);

    /** Seconds of the frame shown now. */
    long getPlayTime();

    /** The result is the picture's file. */
    void snapshot(ModelCallback<String> callback);

    /**
     * Records the stream into a local file; stopRecord ends it and isRecording tells whether a
     * recording runs.
     */
    void startRecord(ModelCallback<String> callback);

    /** The result is the recording's file. */
    void stopRecord(ModelCallback<String> callback);

    boolean isRecording();

    /** progress gets the percent; the result of finish is the file. */
    void download(long startTime, long endTime, ModelCallback<Integer> progress, ModelCallback<String> finish);

    /**
     * Stops a download begun with download.
     */
    void cancelDownload();

    void onDestroy();
}
