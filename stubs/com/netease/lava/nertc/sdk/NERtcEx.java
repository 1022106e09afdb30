// Stand-in for the NetEase RTC SDK (com.netease.lava, NERtc; not served by the registry).
// A plain stand-in engine without media or RTC cloud: it checks its state the way the engine does
// (init before join, joined before channel calls), keeps every setting it is given so that the
// getters answer it back, and reports joins, leaves, role and state changes through the callback.
// A snapshot is a picture of the canvas view that is bound to the stream.
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.projection.MediaProjection;
import android.view.View;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NERtcEx extends NERtc {
    public static final int OK = 0;
    public static final int ERR_UNINITIALIZED = 30005;
    public static final int ERR_INVALID_STATE = 30001;
    public static final int ERR_INVALID_PARAM = 30003;
    public static final int ERR_NOT_FOUND = 30014;

    /** Connection states (getConnectionState). */
    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;

    /** Audio mixing states (onAudioMixingStateChanged). */
    public static final int AUDIO_MIXING_STATE_FINISHED = 0;
    public static final int AUDIO_MIXING_STATE_FAILED = 1;

    /** ASR caption states (onAsrCaptionStateChanged). */
    public static final int ASR_CAPTION_STATE_STARTED = 1;
    public static final int ASR_CAPTION_STATE_STOPPED = 2;

    private static final NERtcEx INSTANCE = new NERtcEx();

    public static NERtcEx getInstance() {
        return INSTANCE;
    }

    private NERtcCallbackEx callback;
    private NERtcStatsObserver statsObserver;
    private Context context;
    private String channelName;
    private long uid;
    private long joinedAt;
    private int channelProfile;
    private int clientRole;
    private final Map<String, Object> parameters = new HashMap<>();
    private IVideoRender localCanvas;
    private IVideoRender localSubStreamCanvas;
    private final Map<Long, IVideoRender> remoteCanvases = new HashMap<>();
    private final Map<Long, IVideoRender> remoteSubStreamCanvases = new HashMap<>();
    private final Set<NERtcVideoStreamType> previewing = new HashSet<>();
    private final Set<NERtcVideoStreamType> localVideoEnabled = new HashSet<>();
    private boolean localAudioEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean speakerphoneOn;
    private boolean recordDeviceMute;
    private NERtcVideoConfig videoConfig;
    private NERtcScreenConfig screenConfig;
    private NERtcCreateAudioMixingOption mixing;
    private boolean mixingPaused;
    private long mixingPosition;
    private int mixingPitch;
    private boolean beautyStarted;
    private boolean beautyEnabled;
    private String beautyFilter;
    private float beautyFilterLevel;
    private final Map<NERtcBeautyEffectType, Float> beautyEffects = new HashMap<>();
    private boolean asrCaption;
    private boolean loopbackRecording;

    public Map<String, Object> getParameters() {
        return new HashMap<>(parameters);
    }

    public String getChannelName() {
        return channelName;
    }

    public int getClientRole() {
        return clientRole;
    }

    public int init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) throws Exception {
        if (context == null || appKey == null || appKey.isEmpty() || callback == null) {
            throw new IllegalArgumentException("init: context, appKey and callback are required");
        }
        this.context = context;
        this.callback = callback;
        return OK;
    }

    public void release() {
        if (channelName != null) {
            leaveChannel();
        }
        callback = null;
        statsObserver = null;
        context = null;
        parameters.clear();
        localCanvas = null;
        localSubStreamCanvas = null;
        remoteCanvases.clear();
        remoteSubStreamCanvases.clear();
        previewing.clear();
        mixing = null;
        asrCaption = false;
    }

    public void setParameters(NERtcParameters params) {
        parameters.putAll(params.toMap());
    }

    /**
     * The observer is only kept here and never called; the real engine reports call statistics to
     * it periodically while in a channel.
     */
    public void setStatsObserver(NERtcStatsObserver observer) {
        statsObserver = observer;
    }

    /**
     * Does nothing in this stub; the real engine uploads SDK information to the server.
     */
    public void uploadSdkInfo() {
    }

    public int getConnectionState() {
        // Only ever answers connected or disconnected, because joins and leaves take effect at
        // once here; the real engine also passes through states such as connecting and
        // reconnecting.
        return channelName != null ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_DISCONNECTED;
    }

    public int setChannelProfile(int profile) {
        if (callback == null) return ERR_UNINITIALIZED;
        if (channelName != null) return ERR_INVALID_STATE;
        channelProfile = profile;
        return OK;
    }

    public int setClientRole(int role) {
        if (callback == null) return ERR_UNINITIALIZED;
        int old = clientRole;
        clientRole = role;
        if (channelName != null && old != role) {
            callback.onClientRoleChange(old, role);
        }
        return OK;
    }

    public int joinChannel(String token, String channelName, long uid) {
        if (callback == null) return ERR_UNINITIALIZED;
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_PARAM;
        if (this.channelName != null) return ERR_INVALID_STATE;
        this.channelName = channelName;
        this.uid = uid;
        this.joinedAt = System.currentTimeMillis();
        // Both callbacks run synchronously, before this call returns, with a channel id made from
        // the name's hash and an elapsed time of 0; the real engine reports the join
        // asynchronously once the server answers, with the id the server assigns.
        callback.onConnectionStateChanged(CONNECTION_STATE_CONNECTED, 0);
        callback.onJoinChannel(OK, Math.abs((long) channelName.hashCode()), 0, uid);
        return OK;
    }

    public int leaveChannel() {
        if (callback == null) return ERR_UNINITIALIZED;
        if (channelName == null) return ERR_INVALID_STATE;
        channelName = null;
        remoteCanvases.clear();
        remoteSubStreamCanvases.clear();
        asrCaption = false;
        // The leave is reported synchronously here, before the call returns, where the real engine
        // reports it asynchronously.
        callback.onLeaveChannel(OK);
        callback.onConnectionStateChanged(CONNECTION_STATE_DISCONNECTED, 0);
        return OK;
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender render) {
        if (callback == null) return ERR_UNINITIALIZED;
        localCanvas = render;
        return OK;
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        if (callback == null) return ERR_UNINITIALIZED;
        if (render == null) remoteCanvases.remove(uid); else remoteCanvases.put(uid, render);
        return OK;
    }

    public int setupLocalSubStreamVideoCanvas(IVideoRender render) {
        if (callback == null) return ERR_UNINITIALIZED;
        localSubStreamCanvas = render;
        return OK;
    }

    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long uid) {
        if (callback == null) return ERR_UNINITIALIZED;
        if (render == null) remoteSubStreamCanvases.remove(uid); else remoteSubStreamCanvases.put(uid, render);
        return OK;
    }

    public int setAudioProfile(int profile, int scenario) {
        // Both arguments are ignored; the real engine applies the given audio profile and
        // scenario.
        return callback == null ? ERR_UNINITIALIZED : OK;
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        if (callback == null) return ERR_UNINITIALIZED;
        videoConfig = config;
        return OK;
    }

    public int startVideoPreview(NERtcVideoStreamType type) {
        if (callback == null) return ERR_UNINITIALIZED;
        previewing.add(type);
        return OK;
    }

    public int stopVideoPreview(NERtcVideoStreamType type) {
        if (callback == null) return ERR_UNINITIALIZED;
        previewing.remove(type);
        return OK;
    }

    public int enableLocalVideo(NERtcVideoStreamType type, boolean enable) {
        if (callback == null) return ERR_UNINITIALIZED;
        if (enable) localVideoEnabled.add(type); else localVideoEnabled.remove(type);
        return OK;
    }

    public int enableEarback(boolean enable, int volume) {
        return callback == null ? ERR_UNINITIALIZED : volume < 0 || volume > 100 ? ERR_INVALID_PARAM : OK;
    }

    public int setEarbackVolume(int volume) {
        return callback == null ? ERR_UNINITIALIZED : volume < 0 || volume > 100 ? ERR_INVALID_PARAM : OK;
    }

    public int setSpeakerphoneOn(boolean enable) {
        if (callback == null) return ERR_UNINITIALIZED;
        speakerphoneOn = enable;
        return OK;
    }

    public int enableMediaPub(int mediaType, boolean enable) {
        return callback == null ? ERR_UNINITIALIZED : OK;
    }

    public int setRecordDeviceMute(boolean mute) {
        if (callback == null) return ERR_UNINITIALIZED;
        recordDeviceMute = mute;
        return OK;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volumeCheck(volume, 400);
    }

    public int adjustChannelPlaybackSignalVolume(int volume) {
        return volumeCheck(volume, 400);
    }

    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        return volumeCheck(volume, 200);
    }

    public int adjustLoopBackRecordingSignalVolume(int volume) {
        return volumeCheck(volume, 100);
    }

    private int volumeCheck(int volume, int max) {
        if (callback == null) return ERR_UNINITIALIZED;
        return volume < 0 || volume > max ? ERR_INVALID_PARAM : OK;
    }

    public int enableAudioVolumeIndication(boolean enable, int interval, boolean enableVad) {
        if (callback == null) return ERR_UNINITIALIZED;
        // Only the interval is checked, and no volume indication is ever reported, whereas the
        // real engine calls back at the given interval while indication is enabled.
        return enable && interval < 100 ? ERR_INVALID_PARAM : OK;
    }

    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        if (callback == null) return ERR_UNINITIALIZED;
        if (option == null || option.path == null) return ERR_INVALID_PARAM;
        if (!option.path.startsWith("http") && !new File(option.path).isFile()) {
            callback.onAudioMixingStateChanged(AUDIO_MIXING_STATE_FAILED);
            return ERR_NOT_FOUND;
        }
        mixing = option;
        mixingPaused = false;
        // The position stays where it is set and FINISHED is never reported on its own; the real
        // engine advances the position as the file plays and reports FINISHED when it ends.
        mixingPosition = option.startTimeStamp;
        return OK;
    }

    public int stopAudioMixing() {
        if (callback == null) return ERR_UNINITIALIZED;
        if (mixing == null) return ERR_INVALID_STATE;
        mixing = null;
        callback.onAudioMixingStateChanged(AUDIO_MIXING_STATE_FINISHED);
        return OK;
    }

    public int pauseAudioMixing() {
        if (callback == null) return ERR_UNINITIALIZED;
        if (mixing == null) return ERR_INVALID_STATE;
        mixingPaused = true;
        return OK;
    }

    public int resumeAudioMixing() {
        if (callback == null) return ERR_UNINITIALIZED;
        if (mixing == null || !mixingPaused) return ERR_INVALID_STATE;
        mixingPaused = false;
        return OK;
    }

    public int getAudioMixingPlaybackVolume() {
        return mixing == null ? ERR_INVALID_STATE : mixing.playbackVolume;
    }

    public int setAudioMixingPlaybackVolume(int volume) {
        if (mixing == null) return ERR_INVALID_STATE;
        if (volume < 0 || volume > 100) return ERR_INVALID_PARAM;
        mixing.playbackVolume = volume;
        return OK;
    }

    public int getAudioMixingSendVolume() {
        return mixing == null ? ERR_INVALID_STATE : mixing.sendVolume;
    }

    public int setAudioMixingSendVolume(int volume) {
        if (mixing == null) return ERR_INVALID_STATE;
        if (volume < 0 || volume > 100) return ERR_INVALID_PARAM;
        mixing.sendVolume = volume;
        return OK;
    }

    /** The stand-in decodes no media, so the length of a mixing file is not known: 0. */
    public long getAudioMixingDuration() {
        return mixing == null ? ERR_INVALID_STATE : 0;
    }

    public long getAudioMixingCurrentPosition() {
        return mixing == null ? ERR_INVALID_STATE : mixingPosition;
    }

    public int setAudioMixingPosition(long position) {
        if (mixing == null) return ERR_INVALID_STATE;
        if (position < 0) return ERR_INVALID_PARAM;
        mixingPosition = position;
        return OK;
    }

    public int getAudioMixingPitch() {
        return mixing == null ? ERR_INVALID_STATE : mixingPitch;
    }

    public int setAudioMixingPitch(int pitch) {
        if (mixing == null) return ERR_INVALID_STATE;
        if (pitch < -12 || pitch > 12) return ERR_INVALID_PARAM;
        mixingPitch = pitch;
        return OK;
    }

    public int enableLocalAudio(boolean enable) {
        if (callback == null) return ERR_UNINITIALIZED;
        localAudioEnabled = enable;
        return OK;
    }

    public int muteLocalAudioStream(boolean mute) {
        if (callback == null) return ERR_UNINITIALIZED;
        localAudioMuted = mute;
        return OK;
    }

    public int muteLocalVideoStream(boolean mute) {
        if (callback == null) return ERR_UNINITIALIZED;
        localVideoMuted = mute;
        return OK;
    }

    public int switchCamera() {
        if (callback == null) return ERR_UNINITIALIZED;
        return localVideoEnabled.contains(NERtcVideoStreamType.kNERtcVideoStreamTypeMain) ? OK : ERR_INVALID_STATE;
    }

    public int startScreenCapture(NERtcScreenConfig config, Intent mediaProjectionData, MediaProjection.Callback callback) {
        if (this.callback == null) return ERR_UNINITIALIZED;
        if (mediaProjectionData == null) return ERR_INVALID_PARAM;
        screenConfig = config;
        return OK;
    }

    public void stopScreenCapture() {
        screenConfig = null;
    }

    public int enableLoopbackRecording(boolean enable, Intent mediaProjectionData, MediaProjection.Callback callback) {
        if (this.callback == null) return ERR_UNINITIALIZED;
        if (enable && mediaProjectionData == null) return ERR_INVALID_PARAM;
        loopbackRecording = enable;
        return OK;
    }

    public int setExternalVideoSource(boolean enable) {
        return callback == null ? ERR_UNINITIALIZED : OK;
    }

    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return channelCall();
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        return channelCall();
    }

    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return channelCall();
    }

    private int channelCall() {
        if (callback == null) return ERR_UNINITIALIZED;
        return channelName == null ? ERR_INVALID_STATE : OK;
    }

    public int startBeauty() {
        if (callback == null) return ERR_UNINITIALIZED;
        beautyStarted = true;
        return OK;
    }

    public void stopBeauty() {
        beautyStarted = false;
        beautyEffects.clear();
        beautyFilter = null;
    }

    public int enableBeauty(boolean enable) {
        if (!beautyStarted) return ERR_INVALID_STATE;
        beautyEnabled = enable;
        return OK;
    }

    public void setBeautyEffect(NERtcBeautyEffectType type, float level) {
        if (beautyStarted) {
            beautyEffects.put(type, level);
        }
    }

    public int addBeautyFilter(String path) {
        if (!beautyStarted) return ERR_INVALID_STATE;
        if (path == null || path.isEmpty()) return ERR_INVALID_PARAM;
        beautyFilter = path;
        return OK;
    }

    public void removeBeautyFilter() {
        beautyFilter = null;
    }

    public int setBeautyFilterLevel(float level) {
        if (beautyFilter == null) return ERR_INVALID_STATE;
        beautyFilterLevel = level;
        return OK;
    }

    public void takeLocalSnapshot(NERtcVideoStreamType type, NERtcTakeSnapshotCallback cb) {
        snapshot(type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? localSubStreamCanvas : localCanvas, cb);
    }

    public void takeRemoteSnapshot(long uid, NERtcVideoStreamType type, NERtcTakeSnapshotCallback cb) {
        snapshot(type == NERtcVideoStreamType.kNERtcVideoStreamTypeSub ? remoteSubStreamCanvases.get(uid) : remoteCanvases.get(uid), cb);
    }

    private void snapshot(IVideoRender canvas, NERtcTakeSnapshotCallback cb) {
        if (callback == null) {
            cb.onTakeSnapshotResult(ERR_UNINITIALIZED, null);
            return;
        }
        if (!(canvas instanceof View)) {
            cb.onTakeSnapshotResult(ERR_INVALID_STATE, null);
            return;
        }
        View view = (View) canvas;
        int width = view.getWidth() > 0 ? view.getWidth() : 1;
        int height = view.getHeight() > 0 ? view.getHeight() : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        cb.onTakeSnapshotResult(OK, bitmap);
    }

    public int startASRCaption(NERtcASRCaptionConfig config) {
        int ret = channelCall();
        if (ret != OK) return ret;
        // The config is ignored and no caption is ever delivered; the real engine recognises
        // speech in the configured languages and reports results through the callback.
        asrCaption = true;
        callback.onAsrCaptionStateChanged(ASR_CAPTION_STATE_STARTED, OK, "");
        return OK;
    }

    public int stopASRCaption() {
        int ret = channelCall();
        if (ret != OK) return ret;
        if (!asrCaption) return ERR_INVALID_STATE;
        asrCaption = false;
        callback.onAsrCaptionStateChanged(ASR_CAPTION_STATE_STOPPED, OK, "");
        return OK;
    }

    /** A remote user joins the channel (the stand-in's side of the RTC cloud). */
    public void remoteUserJoined(long remoteUid, NERtcUserJoinExtraInfo extraInfo) {
        if (callback != null && channelName != null) {
            callback.onUserJoined(remoteUid);
            callback.onUserJoined(remoteUid, extraInfo);
        }
    }

    /** A remote user leaves the channel (the stand-in's side of the RTC cloud). */
    public void remoteUserLeft(long remoteUid, int reason, NERtcUserLeaveExtraInfo extraInfo) {
        if (callback != null && channelName != null) {
            remoteCanvases.remove(remoteUid);
            remoteSubStreamCanvases.remove(remoteUid);
            callback.onUserLeave(remoteUid, reason);
            callback.onUserLeave(remoteUid, reason, extraInfo);
        }
    }
}
