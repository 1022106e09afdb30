// Stand-in for the vendor camera SDK (no registry serves it): one P2P session with an IP camera:
// connect, live preview, talk, mute, snapshot, local recording, SD-card playback and downloads.
// The stand-in implementation is StandInCameraP2P.
package com.calverex.smart.camera.middleware.p2p;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;

import java.util.Map;
import java.util.concurrent.Executor;

public interface IThingSmartCameraP2P<T> {
    /** Told when the camera's status changes; module names what changed. */
    interface IAVCameraStatusUpdate {
        void onCameraStatusUpdate(String module);
    }

    void connect(String devId, OperationDelegateCallBack callBack);

    void connect(String devId, CameraInfoBean config, OperationDelegateCallBack callBack);

    void setConnectExtConfig(Map<String, Object> config);

    void disconnect(OperationDelegateCallBack callBack);

    void disconnect(boolean force, OperationDelegateCallBack callBack);

    void disconnectCamera();

    boolean isConnecting();

    void generateCameraView(Object view);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener(AbsP2pCameraListener listener);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    boolean isTalking();

    /** mute: 1 muted, 0 sound on. */
    void setMute(int mute, OperationDelegateCallBack callBack);

    int getMute();

    /** Writes a picture of the current frame into dir; the data of the callback is its path. */
    void snapshot(String dir, Context context, OperationDelegateCallBack callBack);

    void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack);

    /** Ends the recording; the data of the callback is the path of the MP4 written. */
    void stopRecordLocalMp4(OperationDelegateCallBack callBack);

    boolean isRecording();

    /** The data of the callback is {"DataDays":["01","14",...]}. */
    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    /** The data of the callback is {"count":n,"items":[{"startTime":s,"endTime":e,"type":t},...]} (seconds). */
    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack);

    void startPlayBack(int startTime, int stopTime, int playTime, OperationDelegateCallBack callBack);

    void pausePlayBack(OperationDelegateCallBack callBack);

    void resumePlayBack(OperationDelegateCallBack callBack);

    void stopPlayBack(OperationDelegateCallBack callBack);

    void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack);

    void startPlayBackDownload(int startTime, int stopTime, String folder, String fileName, OperationDelegateCallBack callBack);

    void pausePlayBackDownload(OperationDelegateCallBack callBack);

    void resumePlayBackDownload(OperationDelegateCallBack callBack);

    void stopPlayBackDownload(OperationDelegateCallBack callBack);

    void downloadPlaybackEventImage(int startTime, int stopTime, int encrypt, String folder, String fileName,
                                    OperationDelegateCallBack callBack);

    void setCameraStatusUpdateCallback(IAVCameraStatusUpdate callback);

    CameraStatus getCameraStatus();

    Executor getExecutor();

    Executor getSync();

    void setSync(Executor executor);

    void destroyCameraBusiness();

    void destroyP2P();

    /** Deletes the SD-card recordings of a day ("yyyyMMdd"). */
    void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack);

    /** Starts formatting the SD card. */
    void formatSDCard(OperationDelegateCallBack callBack);

    /** The data of the callback is the percent (0..100) of the running format. */
    void querySDCardFormatPercent(OperationDelegateCallBack callBack);
}
