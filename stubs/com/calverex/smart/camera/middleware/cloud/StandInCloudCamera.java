// Stand-in for the vendor camera SDK's cloud-storage camera (no registry serves the SDK and no cloud
// is here). The cloud's data comes from the stand-in cloud (StandInCloud), one API name per call, each
// answer an object keyed by device id:
//   thing.m.ipc.cloud.status    {devId: 0|10001|10002|10004|10005}
//   thing.m.ipc.cloud.days      {devId: [{"uploadDay":"yyyy-MM-dd","currentStartDayTime":seconds}]}
//   thing.m.ipc.cloud.timeline  {devId: [{"startTime":s,"endTime":e}]}
//   thing.m.ipc.cloud.events    {devId: [{"startTime":s,"endTime":e,"describe":..,"snapshotUrl":..,
//                                         "aiDetectList":[{"aiCode":..,"aiCodeIcon":..}]}]}
//   thing.m.ipc.cloud.ai.config {devId: {"aiDevice":true,"switchState":1,"hasEventAIItemList":[{"aiCode":..,"aiCodeDesc":..}]}}
//   thing.m.ipc.cloud.ai.config.update {devId: true}  (post switchState; a yes keeps it in the AI config)
//   thing.m.ipc.cloud.delete    {devId: true}  (the deleted pieces and events leave the held data)
//   thing.m.ipc.cloud.buy.url   {devId: {"url":..}}
//   thing.m.ipc.cloud.banner    {devId: {CameraCloudBannerBean JSON}}
// Playing "streams" the camera's media file (StandInCameras) into the Monitor; snapshots, recordings
// and downloads are written as files. Results come back on the calling thread.
package com.calverex.smart.camera.middleware.cloud;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.StandInCameras;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each query sends the device id plus its arguments to StandInCloud through ask(), which hands
 * back only this device's entry, turns a failed answer or an absent entry into the callback's
 * onFailure, and has the caller convert that entry to beans through fastjson and filter by time or
 * AI code. Updates and deletes read the held data, change this device's part and write it back
 * with StandInCloud.put, so later queries and recorded() see the change. Playback is a set of
 * flags: a start succeeds only at a second covered by a timeline piece, and pause, resume, speed,
 * snapshot and starting a recording fail with ERR_STATE until it has. Stopping a recording needs a
 * recording started first, and it and downloads copy the camera's media file into the file they
 * name.
 */
public class StandInCloudCamera implements IThingCloudCamera {
    public static final String API_STATUS = "thing.m.ipc.cloud.status";
    public static final String API_DAYS = "thing.m.ipc.cloud.days";
    public static final String API_TIMELINE = "thing.m.ipc.cloud.timeline";
    public static final String API_EVENTS = "thing.m.ipc.cloud.events";
    public static final String API_AI_CONFIG = "thing.m.ipc.cloud.ai.config";
    public static final String API_AI_CONFIG_UPDATE = "thing.m.ipc.cloud.ai.config.update";
    public static final String API_DELETE = "thing.m.ipc.cloud.delete";
    public static final String API_BUY_URL = "thing.m.ipc.cloud.buy.url";
    public static final String API_BANNER = "thing.m.ipc.cloud.banner";

    /** Error codes: no recording at that time, nothing playing, file error, no data for the device. */
    public static final int ERR_NO_VIDEO = -20002;
    public static final int ERR_STATE = -22;
    public static final int ERR_IO = -21;
    public static final String ERR_NO_DATA = "NO_DATA";

    private final String devId;
    private Monitor monitor;
    private boolean playing;
    private boolean paused;
    private long playTime;
    private int mute = 1;
    private int speed = 1;
    private String recordDir;
    private boolean downloadCancelled;

    public StandInCloudCamera(String devId) {
        this.devId = devId;
    }

    private Map<String, Object> post(Map<String, Object> extra) {
        Map<String, Object> post = new HashMap<>();
        post.put("devId", devId);
        if (extra != null) {
            post.putAll(extra);
        }
        return post;
    }

    /** Asks the stand-in cloud; the answer's entry for this device, or a failure. */
    private <T> boolean ask(String api, Map<String, Object> extra, CloudCallback<T> callback, Object[] out) {
        StandInCloud.Answer answer = StandInCloud.call(api, "1.0", post(extra), 0, true);
        if (!answer.success) {
            callback.onFailure(answer.errorCode, answer.errorMsg);
            return false;
        }
        Object all = answer.result;
        if (!(all instanceof Map) || !((Map<?, ?>) all).containsKey(devId)) {
            callback.onFailure(ERR_NO_DATA, "the cloud holds no " + api + " for " + devId);
            return false;
        }
        out[0] = ((Map<?, ?>) all).get(devId);
        return true;
    }

    private static boolean overlaps(long start, long end, long from, long to) {
        return end >= from && start <= to;
    }

    @Override
    public void getCloudStorageUrlConfig(boolean isInside, String homeId, String devId, String rtId, String lang,
                                         Business.ResultListener<JSONObject> listener) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("homeId", homeId);
        extra.put("rtId", rtId);
        extra.put("lang", lang);
        Object[] out = new Object[1];
        boolean ok = ask(API_BUY_URL, extra, new CloudCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String code, String msg) {
                BusinessResponse response = new BusinessResponse();
                response.success = false;
                response.errorCode = code;
                response.errorMsg = msg;
                response.api = API_BUY_URL;
                listener.onFailure(response, null, API_BUY_URL);
            }
        }, out);
        if (ok) {
            BusinessResponse response = new BusinessResponse();
            response.success = true;
            response.api = API_BUY_URL;
            listener.onSuccess(response, (JSONObject) JSON.toJSON(out[0]), API_BUY_URL);
        }
    }

    @Override
    public void queryCloudServiceStatus(CloudCallback<Integer> callback) {
        Object[] out = new Object[1];
        if (ask(API_STATUS, null, callback, out)) {
            callback.onSuccess(((Number) out[0]).intValue());
        }
    }

    @Override
    public void getCloudDays(CloudCallback<List<CloudDayBean>> callback) {
        Object[] out = new Object[1];
        if (ask(API_DAYS, null, callback, out)) {
            callback.onSuccess(new ArrayList<>(JSON.parseArray(JSON.toJSONString(out[0]), CloudDayBean.class)));
        }
    }

    @Override
    public void getTimeLineInfo(long startTime, long endTime, CloudCallback<List<TimePieceBean>> callback) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("startTime", startTime);
        extra.put("endTime", endTime);
        Object[] out = new Object[1];
        if (ask(API_TIMELINE, extra, callback, out)) {
            List<TimePieceBean> pieces = new ArrayList<>();
            for (TimePieceBean piece : JSON.parseArray(JSON.toJSONString(out[0]), TimePieceBean.class)) {
                if (overlaps(piece.getStartTime(), piece.getEndTime(), startTime, endTime)) {
                    pieces.add(piece);
                }
            }
            callback.onSuccess(pieces);
        }
    }

    @Override
    public void getMotionDetectionInfo(long startTime, long endTime, String aiCodes,
                                       CloudCallback<List<TimeRangeBean>> callback) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("startTime", startTime);
        extra.put("endTime", endTime);
        extra.put("aiCodes", aiCodes == null ? "" : aiCodes);
        Object[] out = new Object[1];
        if (ask(API_EVENTS, extra, callback, out)) {
            List<String> wanted = aiCodes == null || aiCodes.isEmpty() ? null : Arrays.asList(aiCodes.split(","));
            List<TimeRangeBean> events = new ArrayList<>();
            for (TimeRangeBean event : JSON.parseArray(JSON.toJSONString(out[0]), TimeRangeBean.class)) {
                if (!overlaps(event.getStartTime(), event.getEndTime(), startTime, endTime)) {
                    continue;
                }
                if (wanted != null && !hasCode(event, wanted)) {
                    continue;
                }
                events.add(event);
            }
            callback.onSuccess(events);
        }
    }

    private static boolean hasCode(TimeRangeBean event, List<String> wanted) {
        if (event.getAiDetectList() == null) {
            return false;
        }
        for (AIEventBean ai : event.getAiDetectList()) {
            if (ai.getAiCode() != null && wanted.contains(ai.getAiCode())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void queryAIDetectConfig(CloudCallback<AIDetectConfigBean> callback) {
        Object[] out = new Object[1];
        if (ask(API_AI_CONFIG, null, callback, out)) {
            callback.onSuccess(JSON.parseObject(JSON.toJSONString(out[0]), AIDetectConfigBean.class));
        }
    }

    @Override
    public void updateAIDetectSwitch(int switchState, CloudCallback<Boolean> callback) {
        Object[] out = new Object[1];
        if (!ask(API_AI_CONFIG_UPDATE, Collections.<String, Object>singletonMap("switchState", switchState), callback, out)) {
            return;
        }
        if (!Boolean.TRUE.equals(out[0])) {
            callback.onFailure("UPDATE_FAILED", "the cloud refused the AI config");
            return;
        }
        JSONObject all = (JSONObject) JSON.toJSON(StandInCloud.data(API_AI_CONFIG, "1.0"));
        JSONObject config = all == null ? null : all.getJSONObject(devId);
        if (config == null) {
            callback.onFailure(ERR_NO_DATA, "the cloud holds no " + API_AI_CONFIG + " for " + devId);
            return;
        }
        config.put("switchState", switchState);
        all.put(devId, config);
        StandInCloud.put(API_AI_CONFIG, all);
        callback.onSuccess(true);
    }

    @Override
    public void deleteCloudVideo(long startTime, long endTime, boolean allDay, CloudCallback<Boolean> callback) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("startTime", startTime);
        extra.put("endTime", endTime);
        extra.put("allDay", allDay);
        Object[] out = new Object[1];
        if (!ask(API_DELETE, extra, callback, out)) {
            return;
        }
        if (!Boolean.TRUE.equals(out[0])) {
            callback.onFailure("DELETE_FAILED", "the cloud refused to delete");
            return;
        }
        drop(API_TIMELINE, startTime, endTime);
        drop(API_EVENTS, startTime, endTime);
        callback.onSuccess(true);
    }

    /** Takes the items of startTime..endTime out of the data the cloud holds for this device. */
    private void drop(String api, long startTime, long endTime) {
        Object all = StandInCloud.data(api, "1.0");
        if (!(all instanceof Map)) {
            return;
        }
        JSONObject copy = (JSONObject) JSON.toJSON(all);
        JSONArray items = copy.getJSONArray(devId);
        if (items == null) {
            return;
        }
        JSONArray kept = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getLongValue("startTime") >= startTime && item.getLongValue("endTime") <= endTime) {
                continue;
            }
            kept.add(item);
        }
        copy.put(devId, kept);
        StandInCloud.put(api, copy);
    }

    @Override
    public void queryBanner(CloudCallback<JSONObject> callback) {
        Object[] out = new Object[1];
        if (ask(API_BANNER, null, callback, out)) {
            callback.onSuccess((JSONObject) JSON.toJSON(out[0]));
        }
    }

    private void ok(OperationDelegateCallBack cb, String data) {
        if (cb != null) {
            cb.onSuccess(0, 0, data);
        }
    }

    private void fail(OperationDelegateCallBack cb, int code) {
        if (cb != null) {
            cb.onFailure(0, 0, code);
        }
    }

    private String media() {
        return StandInCameras.device(devId).media();
    }

    private void show() {
        if (monitor != null) {
            monitor.show(playing ? media() : null, playTime * 1000L);
        }
    }

    /** Whether the cloud holds a recorded piece that contains time (seconds). */
    private boolean recorded(long time) {
        Object all = StandInCloud.data(API_TIMELINE, "1.0");
        if (!(all instanceof Map)) {
            return false;
        }
        Object items = ((Map<?, ?>) all).get(devId);
        if (items == null) {
            return false;
        }
        for (TimePieceBean piece : JSON.parseArray(JSON.toJSONString(items), TimePieceBean.class)) {
            if (time >= piece.getStartTime() && time <= piece.getEndTime()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void generateCloudCameraView(Object view) {
        if (view instanceof Monitor) {
            monitor = (Monitor) view;
            show();
        }
    }

    @Override
    public void playCloudDataWithStartTime(long startTime, long endTime, long playTime, OperationDelegateCallBack callBack) {
        long at = playTime > 0 ? playTime : startTime;
        if (!recorded(at)) {
            fail(callBack, ERR_NO_VIDEO);
            return;
        }
        this.playTime = at;
        playing = true;
        paused = false;
        show();
        ok(callBack, String.valueOf(at));
    }

    @Override
    public void pausePlayCloudVideo(OperationDelegateCallBack callBack) {
        if (!playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        paused = true;
        ok(callBack, "");
    }

    @Override
    public void resumePlayCloudVideo(OperationDelegateCallBack callBack) {
        if (!playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        paused = false;
        ok(callBack, "");
    }

    @Override
    public void stopPlayCloudVideo(OperationDelegateCallBack callBack) {
        playing = false;
        paused = false;
        show();
        ok(callBack, "");
    }

    @Override
    public void setCloudVideoMute(int mute, OperationDelegateCallBack callBack) {
        this.mute = mute;
        ok(callBack, String.valueOf(mute));
    }

    @Override
    public int getCloudMute() {
        return mute;
    }

    @Override
    public void setPlayCloudDataSpeed(int speed, OperationDelegateCallBack callBack) {
        if (!playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        this.speed = speed;
        ok(callBack, String.valueOf(speed));
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    public boolean isPlaying() {
        return playing && !paused;
    }

    @Override
    public long getPlayTime() {
        return playTime;
    }

    private static File target(String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return new File(folder, name);
    }

    private void copyMedia(File file) throws IOException {
        String media = media();
        if (media == null || !new File(media).isFile()) {
            throw new IOException("no media");
        }
        Files.copy(new File(media).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public void snapshot(String dir, OperationDelegateCallBack callBack) {
        if (!playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        try {
            File file = target(dir, "cloud_snapshot_" + System.currentTimeMillis() + ".jpg");
            String media = media();
            if (media != null && (media.endsWith(".jpg") || media.endsWith(".png")) && new File(media).isFile()) {
                Files.copy(new File(media).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.DKGRAY);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            ok(callBack, file.getAbsolutePath());
        } catch (IOException e) {
            fail(callBack, ERR_IO);
        }
    }

    @Override
    public void startRecordLocalMp4(String dir, OperationDelegateCallBack callBack) {
        if (!playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        recordDir = dir;
        ok(callBack, dir);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        if (recordDir == null) {
            fail(callBack, ERR_STATE);
            return;
        }
        String dir = recordDir;
        recordDir = null;
        try {
            File file = target(dir, "cloud_record_" + System.currentTimeMillis() + ".mp4");
            copyMedia(file);
            ok(callBack, file.getAbsolutePath());
        } catch (IOException e) {
            fail(callBack, ERR_IO);
        }
    }

    @Override
    public boolean isRecording() {
        return recordDir != null;
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime, String folder, String fileName,
                                       OperationDelegateCallBack progress, OperationDelegateCallBack finish) {
        boolean any = false;
        for (long t = startTime; t <= endTime && !any; t++) {
            any = recorded(t);
        }
        if (!any) {
            fail(finish, ERR_NO_VIDEO);
            return;
        }
        downloadCancelled = false;
        try {
            File file = target(folder, fileName);
            ok(progress, "50");
            if (downloadCancelled) {
                return;
            }
            copyMedia(file);
            ok(progress, "100");
            ok(finish, file.getAbsolutePath());
        } catch (IOException e) {
            fail(finish, ERR_IO);
        }
    }

    @Override
    public void cancelCloudDataDownload(OperationDelegateCallBack callBack) {
        downloadCancelled = true;
        ok(callBack, "");
    }

    @Override
    public void destroy() {
        playing = false;
        recordDir = null;
        monitor = null;
    }
}
