/*
 * Wraps the camera SDK's cloud-storage camera of one device behind the cloud model interface and
 * turns its three kinds of answers into ModelCallback calls. SDK queries go through relay, player
 * operations go through operation (with asBoolean and asInt reshaping their string result), and
 * the storage-page query reads a business listener itself. Each of these paths ends in post, so
 * every callback runs on the model's handler. The cloud camera is created in the constructor,
 * every method delegates to it, and onDestroy releases it.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Cloud playback of one device over the camera SDK's cloud-storage camera. Every answer is handed to
 * the caller on the handler the model was made with.
 */
public class CameraCloudModel implements ICameraCloudModel {
    private static final String TAG = "[CLOUD]CameraCloudModel";
    /** Seconds of a day. */
    private static final long DAY = 24 * 3600L;

    /**
     * Kept as the application context, which outlives any screen; it is only used to find the
     * local album folder.
     */
    private final Context context;
    private final String devId;
    /**
     * The thread the callers get their answers on; with no handler given, answers go to the main
     * thread.
     */
    private final Handler handler;
    private final IThingCloudCamera cloudCamera;

    public CameraCloudModel(Context context, String devId, Handler handler) {
        this.context = context.getApplicationContext();
        this.devId = devId;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        // One cloud camera per model, made here and released in onDestroy; all playback, query,
        // record and download calls go to this object.
        this.cloudCamera = ThingIPCSdk.getCloud().createCloudCamera(devId);
    }

    @Override
    public String getDevId() {
        return devId;
    }

    private void post(Runnable runnable) {
        // Runs the callback at once when already on the handler's thread, so the answer is not put
        // off to a later turn; otherwise it is queued on the handler.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Hands the cloud camera's answers over to callback on the handler. */
    private <T> IThingCloudCamera.CloudCallback<T> relay(ModelCallback<T> callback) {
        return new IThingCloudCamera.CloudCallback<T>() {
            @Override
            public void onSuccess(T result) {
                post(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure is logged with its code and message before it is handed on unchanged.
                L.e(TAG, "cloud failure " + code + " " + msg);
                post(() -> callback.onFailure(code, msg));
            }
        };
    }

    /**
     * Adapts the player's callback: the session and request ids are dropped, and a numeric error
     * code becomes a string code with a null message, e.g. -3 becomes "-3".
     */
    private OperationDelegateCallBack operation(ModelCallback<String> callback) {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                post(() -> callback.onSuccess(data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                post(() -> callback.onFailure(String.valueOf(errCode), null));
            }
        };
    }

    @Override
    public void queryCloudServiceStatus(ModelCallback<Integer> callback) {
        cloudCamera.queryCloudServiceStatus(relay(callback));
    }

    @Override
    public void queryCloudDays(ModelCallback<List<CloudDayBean>> callback) {
        cloudCamera.getCloudDays(relay(callback));
    }

    @Override
    public void queryTimePieces(CloudDayBean day, ModelCallback<List<TimePieceBean>> callback) {
        long start = day.getCurrentStartDayTime();
        // The window covers the whole day, its last second included: a day starting at second S is
        // asked for from S to S+86399, since 24*3600 = 86400.
        cloudCamera.getTimeLineInfo(start, start + DAY - 1, relay(callback));
    }

    @Override
    public void queryTimeRanges(CloudDayBean day, String aiCodes, ModelCallback<List<TimeRangeBean>> callback) {
        long start = day.getCurrentStartDayTime();
        // Same one-day window as the time line; the comma-joined AI codes are passed as they are,
        // and an empty string is passed on as well.
        cloudCamera.getMotionDetectionInfo(start, start + DAY - 1, aiCodes, relay(callback));
    }

    @Override
    public void queryAIDetectConfig(ModelCallback<AIDetectConfigBean> callback) {
        cloudCamera.queryAIDetectConfig(relay(callback));
    }

    @Override
    public void queryBanner(ModelCallback<CameraCloudBannerBean> callback) {
        // The banner comes back as JSON and is written out and parsed again into the banner bean;
        // null stays null. relay already moved this inner callback onto the handler, so it calls
        // callback directly.
        cloudCamera.queryBanner(relay(new ModelCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result == null ? null : JSON.parseObject(result.toJSONString(), CameraCloudBannerBean.class));
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        }));
    }

    @Override
    public void queryCloudStorageUrl(long homeId, ModelCallback<String> callback) {
        // The home id is sent as a decimal string, and the language is that of the default locale,
        // e.g. "en".
        cloudCamera.getCloudStorageUrlConfig(true, String.valueOf(homeId), devId, "",
                Locale.getDefault().getLanguage(), new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        // This listener is not wrapped by relay, so the failure is moved to the
                        // handler here.
                        post(() -> callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        // The URL is read on the listener's thread and only then handed over; a
                        // missing or empty "url" is turned into a failure with code NO_URL.
                        String url = bizResult == null ? null : bizResult.getString("url");
                        post(() -> {
                            if (url == null || url.isEmpty()) {
                                callback.onFailure("NO_URL", "the cloud names no page");
                            } else {
                                callback.onSuccess(url);
                            }
                        });
                    }
                });
    }

    @Override
    public void deleteCloudVideo(long startTime, long endTime, boolean allDay, ModelCallback<Boolean> callback) {
        cloudCamera.deleteCloudVideo(startTime, endTime, allDay, relay(callback));
    }

    @Override
    public void generateMonitor(Object view) {
        cloudCamera.generateCloudCameraView(view);
    }

    @Override
    public void play(long startTime, long endTime, long playTime, ModelCallback<Long> callback) {
        // A successful start reports the play position read from the cloud camera when the answer
        // runs, not the string the SDK returned.
        cloudCamera.playCloudDataWithStartTime(startTime, endTime, playTime, operation(new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(cloudCamera.getPlayTime());
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        }));
    }

    /**
     * Any success of the operation becomes true, whatever data came back; failures pass through
     * unchanged.
     */
    private ModelCallback<String> asBoolean(ModelCallback<Boolean> callback) {
        return new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(true);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        };
    }

    /**
     * Success reports the value that was asked for, not the returned data: setMute(1) answers 1
     * and setSpeed(2) answers 2.
     */
    private ModelCallback<String> asInt(ModelCallback<Integer> callback, int value) {
        return new ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(value);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        };
    }

    @Override
    public void pause(ModelCallback<Boolean> callback) {
        cloudCamera.pausePlayCloudVideo(operation(asBoolean(callback)));
    }

    @Override
    public void resume(ModelCallback<Boolean> callback) {
        cloudCamera.resumePlayCloudVideo(operation(asBoolean(callback)));
    }

    @Override
    public void stop(ModelCallback<Boolean> callback) {
        cloudCamera.stopPlayCloudVideo(operation(asBoolean(callback)));
    }

    @Override
    public void setMute(int mute, ModelCallback<Integer> callback) {
        cloudCamera.setCloudVideoMute(mute, operation(asInt(callback, mute)));
    }

    @Override
    public int getMute() {
        return cloudCamera.getCloudMute();
    }

    @Override
    public void setSpeed(int speed, ModelCallback<Integer> callback) {
        cloudCamera.setPlayCloudDataSpeed(speed, operation(asInt(callback, speed)));
    }

    @Override
    public long getPlayTime() {
        return cloudCamera.getPlayTime();
    }

    private String albumDir() {
        // Snapshots, recordings and downloads are all written to this album folder.
        return UrlRouterUtils.getLocalAlbumPath(context);
    }

    @Override
    public void snapshot(ModelCallback<String> callback) {
        cloudCamera.snapshot(albumDir(), operation(callback));
    }

    @Override
    public void startRecord(ModelCallback<String> callback) {
        cloudCamera.startRecordLocalMp4(albumDir(), operation(callback));
    }

    @Override
    public void stopRecord(ModelCallback<String> callback) {
        cloudCamera.stopRecordLocalMp4(operation(callback));
    }

    @Override
    public boolean isRecording() {
        return cloudCamera.isRecording();
    }

    @Override
    public void download(long startTime, long endTime, ModelCallback<Integer> progress, ModelCallback<String> finish) {
        // The name is made from the device and the time span, e.g. device "abc" with 100 and 160
        // gives cloud_abc_100_160.mp4.
        String fileName = "cloud_" + devId + "_" + startTime + "_" + endTime + ".mp4";
        cloudCamera.startCloudDataDownload(startTime, endTime, albumDir(), fileName,
                operation(new ModelCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Progress data is read as a percent, e.g. "37" gives 37; text that is not
                        // a number reports 0. The finish callback goes through operation alone, so
                        // it gets the SDK's data string as it is.
                        int percent;
                        try {
                            percent = Integer.parseInt(result);
                        } catch (NumberFormatException e) {
                            percent = 0;
                        }
                        progress.onSuccess(percent);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        progress.onFailure(code, msg);
                    }
                }), operation(finish));
    }

    @Override
    public void cancelDownload() {
        cloudCamera.cancelCloudDataDownload(null);
    }

    @Override
    public void onDestroy() {
        cloudCamera.destroy();
    }

    /** The file of a path the cloud camera wrote. */
    static String fileName(String path) {
        return path == null ? null : new File(path).getName();
    }
}
