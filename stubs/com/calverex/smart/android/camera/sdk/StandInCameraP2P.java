// Stand-in for the vendor P2P camera session (no device is here): it talks to the stand-in camera
// of StandInCameras. As a real camera's, its answers (the callbacks' results, session and status
// reports) come after the call has returned: posted to the calling thread's Looper (the main one
// when the thread has none). A preview or playback "streams" the camera's media file into the
// generated Monitor; snapshots, recordings and downloads are written as files.
package com.calverex.smart.android.camera.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.camera.sdk.bean.CameraStatus;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInCameraP2P<T> implements IThingSmartCameraP2P<T> {
    /** Error codes of the stand-in: not connected, device offline, no media, file error, nothing to do. */
    public static final int ERR_NOT_CONNECTED = -3;
    public static final int ERR_OFFLINE = -105;
    public static final int ERR_NO_MEDIA = -20;
    public static final int ERR_IO = -21;
    public static final int ERR_STATE = -22;

    private static final AtomicInteger SESSIONS = new AtomicInteger(1);
    private final AtomicInteger requests = new AtomicInteger(1);
    private final StandInCameras.Device device;
    private final int sessionId = SESSIONS.getAndIncrement();
    private final List<AbsP2pCameraListener> listeners = new CopyOnWriteArrayList<>();
    private Map<String, Object> extConfig;
    private IAVCameraStatusUpdate statusUpdate;
    private Executor sync;
    private Monitor monitor;
    private boolean connected;
    private boolean previewing;
    private boolean playing;
    private boolean playPaused;
    private int playSpeed = 1;
    private boolean talking;
    private int mute = 1;
    private String recordDir;
    private boolean downloading;

    public StandInCameraP2P(String devId) {
        this.device = StandInCameras.device(devId);
    }

    public int getSessionId() {
        return sessionId;
    }

    public Map<String, Object> getConnectExtConfig() {
        return extConfig;
    }

    public boolean isPlaying() {
        return playing && !playPaused;
    }

    public int getPlaySpeed() {
        return playSpeed;
    }

    /** Runs a report after the call returns, on the calling thread's Looper (else the main one). */
    private static void later(Runnable report) {
        Looper looper = Looper.myLooper();
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(report);
    }

    private void ok(OperationDelegateCallBack cb, String data) {
        if (cb != null) {
            int request = requests.getAndIncrement();
            later(() -> cb.onSuccess(sessionId, request, data));
        }
    }

    private void fail(OperationDelegateCallBack cb, int code) {
        if (cb != null) {
            int request = requests.getAndIncrement();
            later(() -> cb.onFailure(sessionId, request, code));
        }
    }

    private boolean needConnected(OperationDelegateCallBack cb) {
        if (!device.online) {
            fail(cb, ERR_OFFLINE);
            return false;
        }
        if (!connected) {
            fail(cb, ERR_NOT_CONNECTED);
            return false;
        }
        return true;
    }

    private void changed(String module) {
        later(() -> {
            if (statusUpdate != null) {
                statusUpdate.onCameraStatusUpdate(module);
            }
        });
    }

    private void show(long positionMs) {
        if (monitor != null) {
            monitor.show(previewing || playing ? device.media() : null, positionMs);
        }
    }

    private boolean mediaMissing() {
        String media = device.media();
        return media != null && !new File(media).isFile();
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        device.commands.add("connect");
        if (!device.online) {
            fail(callBack, ERR_OFFLINE);
            later(() -> {
                for (AbsP2pCameraListener l : listeners) {
                    l.onSessionStatusChanged(this, sessionId, ERR_OFFLINE);
                }
            });
            return;
        }
        connected = true;
        changed("connect");
        ok(callBack, "");
    }

    @Override
    public void connect(String devId, CameraInfoBean config, OperationDelegateCallBack callBack) {
        connect(devId, callBack);
    }

    @Override
    public void setConnectExtConfig(Map<String, Object> config) {
        this.extConfig = config;
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        disconnect(true, callBack);
    }

    @Override
    public void disconnect(boolean force, OperationDelegateCallBack callBack) {
        device.commands.add("disconnect");
        connected = false;
        previewing = false;
        playing = false;
        talking = false;
        show(0);
        changed("connect");
        ok(callBack, "");
    }

    @Override
    public void disconnectCamera() {
        disconnect(true, null);
    }

    @Override
    public boolean isConnecting() {
        return connected;
    }

    @Override
    public void generateCameraView(Object view) {
        if (view instanceof Monitor) {
            monitor = (Monitor) view;
            show(0);
        }
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnP2PCameraListener(AbsP2pCameraListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        device.commands.add("startPreview " + clarity);
        if (!needConnected(callBack)) {
            return;
        }
        if (mediaMissing()) {
            fail(callBack, ERR_NO_MEDIA);
            return;
        }
        playing = false;
        previewing = true;
        show(0);
        changed("preview");
        ok(callBack, "");
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        device.commands.add("stopPreview");
        previewing = false;
        show(0);
        changed("preview");
        ok(callBack, "");
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        device.commands.add("startAudioTalk");
        if (!needConnected(callBack)) {
            return;
        }
        talking = true;
        changed("talk");
        ok(callBack, "");
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        device.commands.add("stopAudioTalk");
        talking = false;
        changed("talk");
        ok(callBack, "");
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public void setMute(int mute, OperationDelegateCallBack callBack) {
        device.commands.add("setMute " + mute);
        this.mute = mute;
        changed("mute");
        ok(callBack, String.valueOf(mute));
    }

    @Override
    public int getMute() {
        return mute;
    }

    private File target(String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return new File(folder, name);
    }

    private void writePicture(File file) throws IOException {
        String media = device.media();
        if (media != null && (media.endsWith(".jpg") || media.endsWith(".png"))) {
            Files.copy(new File(media).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void writeMedia(File file) throws IOException {
        String media = device.media();
        if (media == null) {
            throw new IOException("no media");
        }
        Files.copy(new File(media).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public void snapshot(String dir, Context context, OperationDelegateCallBack callBack) {
        device.commands.add("snapshot");
        if (!previewing && !playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        try {
            File file = target(dir, "snapshot_" + System.currentTimeMillis() + ".jpg");
            writePicture(file);
            ok(callBack, file.getAbsolutePath());
        } catch (IOException e) {
            fail(callBack, ERR_IO);
        }
    }

    @Override
    public void startRecordLocalMp4(String dir, Context context, OperationDelegateCallBack callBack) {
        device.commands.add("startRecord");
        if (!previewing && !playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        if (device.media() == null) {
            fail(callBack, ERR_NO_MEDIA);
            return;
        }
        recordDir = dir;
        changed("record");
        ok(callBack, dir);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        device.commands.add("stopRecord");
        if (recordDir == null) {
            fail(callBack, ERR_STATE);
            return;
        }
        String dir = recordDir;
        recordDir = null;
        changed("record");
        try {
            File file = target(dir, "record_" + System.currentTimeMillis() + ".mp4");
            writeMedia(file);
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
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        device.commands.add("queryRecordDaysByMonth " + year + "-" + month);
        if (!needConnected(callBack)) {
            return;
        }
        String json = device.recordDays(year, month);
        ok(callBack, json != null ? json : "{\"DataDays\":[]}");
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack callBack) {
        device.commands.add("queryRecordTimeSliceByDay " + year + "-" + month + "-" + day);
        if (!needConnected(callBack)) {
            return;
        }
        String json = device.timeSlices(year, month, day);
        ok(callBack, json != null ? json : "{\"count\":0,\"items\":[]}");
    }

    @Override
    public void startPlayBack(int startTime, int stopTime, int playTime, OperationDelegateCallBack callBack) {
        device.commands.add("startPlayBack " + startTime + " " + stopTime + " " + playTime);
        if (!needConnected(callBack)) {
            return;
        }
        if (mediaMissing()) {
            fail(callBack, ERR_NO_MEDIA);
            return;
        }
        previewing = false;
        playing = true;
        playPaused = false;
        show((long) (playTime - startTime) * 1000L);
        changed("playback");
        ok(callBack, "");
    }

    @Override
    public void pausePlayBack(OperationDelegateCallBack callBack) {
        device.commands.add("pausePlayBack");
        if (!playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        playPaused = true;
        ok(callBack, "");
    }

    @Override
    public void resumePlayBack(OperationDelegateCallBack callBack) {
        device.commands.add("resumePlayBack");
        if (!playing) {
            fail(callBack, ERR_STATE);
            return;
        }
        playPaused = false;
        ok(callBack, "");
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack callBack) {
        device.commands.add("stopPlayBack");
        playing = false;
        playPaused = false;
        show(0);
        changed("playback");
        ok(callBack, "");
    }

    @Override
    public void setPlayBackSpeed(int speed, OperationDelegateCallBack callBack) {
        device.commands.add("setPlayBackSpeed " + speed);
        if (!needConnected(callBack)) {
            return;
        }
        playSpeed = speed;
        ok(callBack, String.valueOf(speed));
    }

    @Override
    public void startPlayBackDownload(int startTime, int stopTime, String folder, String fileName,
                                      OperationDelegateCallBack callBack) {
        device.commands.add("startPlayBackDownload " + startTime + " " + stopTime);
        if (!needConnected(callBack)) {
            return;
        }
        downloading = true;
        try {
            File file = target(folder, fileName);
            writeMedia(file);
            ok(callBack, file.getAbsolutePath());
        } catch (IOException e) {
            fail(callBack, ERR_IO);
        } finally {
            downloading = false;
        }
    }

    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack callBack) {
        device.commands.add("pausePlayBackDownload");
        ok(callBack, "");
    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack callBack) {
        device.commands.add("resumePlayBackDownload");
        ok(callBack, "");
    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack callBack) {
        device.commands.add("stopPlayBackDownload");
        downloading = false;
        ok(callBack, "");
    }

    @Override
    public void downloadPlaybackEventImage(int startTime, int stopTime, int encrypt, String folder, String fileName,
                                           OperationDelegateCallBack callBack) {
        device.commands.add("downloadPlaybackEventImage " + startTime);
        if (!needConnected(callBack)) {
            return;
        }
        try {
            File file = target(folder, fileName);
            writePicture(file);
            ok(callBack, file.getAbsolutePath());
        } catch (IOException e) {
            fail(callBack, ERR_IO);
        }
    }

    @Override
    public void setCameraStatusUpdateCallback(IAVCameraStatusUpdate callback) {
        this.statusUpdate = callback;
    }

    @Override
    public CameraStatus getCameraStatus() {
        return new CameraStatus(connected, false, previewing, false);
    }

    @Override
    public Executor getExecutor() {
        return sync;
    }

    @Override
    public Executor getSync() {
        return sync;
    }

    @Override
    public void setSync(Executor executor) {
        this.sync = executor;
    }

    @Override
    public void destroyCameraBusiness() {
        recordDir = null;
        previewing = false;
        playing = false;
        show(0);
    }

    @Override
    public void destroyP2P() {
        listeners.clear();
        statusUpdate = null;
        monitor = null;
        connected = false;
    }

    @Override
    public void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack) {
        device.commands.add("deletePlaybackDataByDay " + day);
        if (!needConnected(callBack)) {
            return;
        }
        if (day == null || day.length() != 8 || !device.deleteDay(day)) {
            fail(callBack, ERR_STATE);
            return;
        }
        ok(callBack, day);
    }

    @Override
    public void formatSDCard(OperationDelegateCallBack callBack) {
        device.commands.add("formatSDCard");
        if (!needConnected(callBack)) {
            return;
        }
        device.startFormat();
        ok(callBack, "0");
    }

    @Override
    public void querySDCardFormatPercent(OperationDelegateCallBack callBack) {
        device.commands.add("querySDCardFormatPercent");
        if (!needConnected(callBack)) {
            return;
        }
        ok(callBack, String.valueOf(device.formatStep()));
    }
}
