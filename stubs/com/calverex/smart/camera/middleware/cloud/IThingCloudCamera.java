// Stand-in for the vendor camera SDK's cloud-storage camera (no registry serves the SDK): the cloud
// service state, cloud days, time line and events of a camera, deleting them, the buy link, and
// playing, snapshotting, recording and downloading cloud recordings. StandInCloudCamera implements it.
package com.calverex.smart.camera.middleware.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.List;

public interface IThingCloudCamera {
    /** Answers of the cloud calls; code is the cloud's error code. */
    interface CloudCallback<T> {
        void onSuccess(T result);

        void onFailure(String code, String msg);
    }

    /** The page that sells cloud storage for devId (JSON with at least "url"). */
    void getCloudStorageUrlConfig(boolean isInside, String homeId, String devId, String rtId, String lang,
                                  Business.ResultListener<JSONObject> listener);

    /** The cloud service state: 0 or 10002 in service, 10001 never bought, 10005 expired, 10004 storage full. */
    void queryCloudServiceStatus(CloudCallback<Integer> callback);

    void getCloudDays(CloudCallback<List<CloudDayBean>> callback);

    /** The recorded pieces between startTime and endTime (seconds). */
    void getTimeLineInfo(long startTime, long endTime, CloudCallback<List<TimePieceBean>> callback);

    /** The events between startTime and endTime (seconds), only those with one of aiCodes (comma separated) when given. */
    void getMotionDetectionInfo(long startTime, long endTime, String aiCodes, CloudCallback<List<TimeRangeBean>> callback);

    void queryAIDetectConfig(CloudCallback<AIDetectConfigBean> callback);

    /** Switches AI detection on (1) or off (0); the next queryAIDetectConfig answers it. */
    void updateAIDetectSwitch(int switchState, CloudCallback<Boolean> callback);

    /** Deletes the recordings and events between startTime and endTime (seconds), or the whole day they lie in. */
    void deleteCloudVideo(long startTime, long endTime, boolean allDay, CloudCallback<Boolean> callback);

    /** The banner of the cloud page (JSON of a CameraCloudBannerBean), null when the cloud holds none. */
    void queryBanner(CloudCallback<JSONObject> callback);

    void generateCloudCameraView(Object view);

    /** Plays from playTime within the piece startTime..endTime (seconds); the data of the callback is playTime. */
    void playCloudDataWithStartTime(long startTime, long endTime, long playTime, OperationDelegateCallBack callBack);

    void pausePlayCloudVideo(OperationDelegateCallBack callBack);

    void resumePlayCloudVideo(OperationDelegateCallBack callBack);

    void stopPlayCloudVideo(OperationDelegateCallBack callBack);

    /** mute: 1 muted, 0 sound on. */
    void setCloudVideoMute(int mute, OperationDelegateCallBack callBack);

    int getCloudMute();

    void setPlayCloudDataSpeed(int speed, OperationDelegateCallBack callBack);

    boolean isPlaying();

    /** Seconds of the frame shown now. */
    long getPlayTime();

    /** Writes a picture of the frame into dir; the data of the callback is its path. */
    void snapshot(String dir, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String dir, OperationDelegateCallBack callBack);

    /** Ends the recording; the data of the callback is the path of the MP4. */
    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    boolean isRecording();

    /**
     * Downloads startTime..endTime (seconds) into folder/fileName; progress gets the percent as data,
     * finish gets the file's path.
     */
    void startCloudDataDownload(long startTime, long endTime, String folder, String fileName,
                                OperationDelegateCallBack progress, OperationDelegateCallBack finish);

    void cancelCloudDataDownload(OperationDelegateCallBack callBack);

    void destroy();
}
