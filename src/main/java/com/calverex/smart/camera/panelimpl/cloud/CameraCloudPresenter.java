/*
 * Drives the cloud playback screen of one device between an ICameraCloudView and an
 * ICameraCloudModel attached with attachMV. Loading is a chain of model calls started by onResume
 * or retry: service state, then AI tags, then the day list, then the chosen day's pieces and
 * events, ending in playFirst; the loading and loaded flags keep it from running twice. Every
 * asynchronous answer is checked with alive(), and answers for a day that is no longer selected
 * are dropped by comparing that day with currentDay. playState follows the last status given to
 * the view and gates pause, resume and recording. onDestroy stops recording and playback, releases
 * the model and makes alive() false for any late answer.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.AIEventBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus.PlayStatus;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectEventBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cloud playback of one device: loads the cloud service state, the AI tags, the cloud days and, for
 * the selected day, its time line and events; plays, records, snapshots, downloads and deletes
 * through the model and reports each step to the view.
 */
public class CameraCloudPresenter implements ICameraCloudPresenter<ICameraCloudView, ICameraCloudModel, AIDetectEventBean> {
    private static final String TAG = "[CLOUD]CameraCloudPresenter";
    /**
     * Seconds in one day; day windows are built from each day's start second.
     */
    private static final long DAY = 24 * 3600L;
    /** Cloud service states that have no recordings to show. */
    private static final int STATE_NOT_BOUGHT = 10001;
    /**
     * Sent to the view when the day list comes back empty.
     */
    private static final int STATE_NO_DATA = 10002;
    /**
     * A full store is passed to the view as it is even when showServiceState is off.
     */
    private static final int STATE_FULL = 10004;
    /**
     * Like STATE_NOT_BOUGHT, this state ends the load with no days shown.
     */
    private static final int STATE_EXPIRED = 10005;
    /**
     * Sent to the view when either the service state or the day list cannot be fetched.
     */
    private static final int STATE_LOAD_FAILED = 3;
    /** In service, as the cloud screen is told it: a code its no-data panel hides for. */
    private static final int STATE_IN_SERVICE = 1;

    private final Context context;
    private final String devId;
    /**
     * Main-thread handler; onDestroy clears everything queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by attachMV; the view is set to null in onDestroy, the model is not.
     */
    private ICameraCloudView view;
    private ICameraCloudModel model;
    /**
     * Compared case-insensitively by isDoorLockBizType, so "DOORLOCK" counts as well.
     */
    private String bizType = "camera";
    private ICameraStorageCustomListener customListener;
    /**
     * Start second of an event to open at first load; -1 means none. dayToShow picks its day, and
     * playFirst uses it once and resets it.
     */
    private int timeRangeBeanStartTime = -1;
    private boolean requestData;
    /**
     * True once a load has ended, whether it succeeded or failed; onResume starts a load only
     * while this is false.
     */
    private boolean loaded;
    /**
     * True from load until loadDone, so a second load call meanwhile is ignored.
     */
    private boolean loading;
    private boolean destroyed;
    /**
     * True while a time-range query is in flight; every answer clears it, even one that is then
     * dropped.
     */
    private boolean requestMotionDetect;

    private final List<CloudDayBean> cloudDays = new ArrayList<>();
    private CloudDayBean currentDay;
    /**
     * Replaced with a new list on each change rather than cleared, so a list already handed to the
     * view is not changed under it.
     */
    private List<TimePieceBean> timePieces = new ArrayList<>();
    private List<TimeRangeBean> timeRanges = new ArrayList<>();
    /**
     * Piece of the stream in use; null when nothing is playing, which makes stopPlay do nothing.
     */
    private TimePieceBean playingPiece;
    /**
     * Can run ahead of what the view was told: during loading the view sees LOADING_STREAM while
     * this holds PREVIEW_PLAY.
     */
    private PlayStatus playState = PlayStatus.NONE;
    private AIDetectConfigBean aiDetectConfigBean = new AIDetectConfigBean();
    /**
     * AI codes joined with commas; empty means no filter.
     */
    private String selectedAiCodes = "";
    private boolean aiSpeed;
    /**
     * Speed last confirmed by the model; it is applied again after every new stream starts.
     */
    private int lastMultiple = 1;
    /**
     * Progress and finish answers are only passed on while this is true, so cancelling or pausing
     * silences a running download.
     */
    private boolean downloading;
    private boolean hasWatchPermission = true;
    private boolean hasControlPermission = true;

    /** Whether the screen is shown the in-service state too: the storage panel's cloud tab hides its no-service page for it. */
    private final boolean showServiceState;

    public CameraCloudPresenter(Context context, String devId) {
        this(context, devId, false);
    }

    public CameraCloudPresenter(Context context, String devId, boolean showServiceState) {
        this.context = context;
        this.devId = devId;
        this.showServiceState = showServiceState;
    }

    @Override
    public void attachMV(ICameraCloudView view, ICameraCloudModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public boolean isDoorLockBizType() {
        return "doorLock".equalsIgnoreCase(bizType);
    }

    @Override
    public void setCustomListener(ICameraStorageCustomListener customListener) {
        this.customListener = customListener;
    }

    @Override
    public ICameraStorageCustomListener getCloudCustomListener() {
        // The default listener is made on first use and kept from then on.
        if (customListener == null) {
            customListener = new DefaultCustomListenerImpl(devId);
        }
        return customListener;
    }

    @Override
    public void setTimeRangeBeanStartTime(int startTime) {
        this.timeRangeBeanStartTime = startTime;
    }

    @Override
    public boolean isRequestData() {
        return requestData;
    }

    @Override
    public void setRequestData(boolean requestData) {
        this.requestData = requestData;
    }

    private boolean alive() {
        // Every asynchronous answer checks this before it touches the view or the model.
        return !destroyed && view != null && model != null;
    }

    @Override
    public void getShareControlPermission() {
        if (view == null) {
            return;
        }
        view.onHasWatchPermission(hasWatchPermission);
        view.onHasControlPermission(hasControlPermission);
    }

    @Override
    public void queryBannerInfo(String devId) {
        if (!alive()) {
            return;
        }
        model.queryBanner(new ICameraCloudModel.ModelCallback<CameraCloudBannerBean>() {
            @Override
            public void onSuccess(CameraCloudBannerBean result) {
                if (alive()) {
                    view.onBannerInfo(result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    // A failed banner query is reported as no banner.
                    view.onBannerInfo(null);
                }
            }
        });
    }

    private JSONObject cameraConfig() {
        try {
            // Any exception, including a missing camera instance or bad JSON, yields null, so
            // callers fall back to their defaults.
            ICameraConfigInfo config = ThingIPCSdk.getCameraInstance().getCameraConfig(devId);
            String raw = config == null ? null : config.getRawDataJsonStr();
            return TextUtils.isEmpty(raw) ? null : new JSONObject(raw);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean isSupportAov() {
        JSONObject config = cameraConfig();
        return config != null && config.optBoolean("supportAov", false);
    }

    @Override
    public int getSdkProvider() {
        JSONObject config = cameraConfig();
        // Provider 2 is reported when there is no config or no sdkProvider key.
        return config == null ? 2 : config.optInt("sdkProvider", 2);
    }

    @Override
    public void generateMonitor(Object view) {
        if (model != null) {
            model.generateMonitor(view);
        }
    }

    @Override
    public void videoViewClick(boolean isPortrait) {
        if (view != null) {
            // The view is told false, whether the day has any events, and whether a stream is
            // playing.
            view.onVideoViewClick(false, !timeRanges.isEmpty(), playState == PlayStatus.PLAYING);
        }
    }

    @Override
    public List<CloudDayBean> getCloudDays() {
        // The live list is returned; each reload clears and refills this same object.
        return cloudDays;
    }

    @Override
    public CloudDayBean getCurrentCloudBean() {
        return currentDay;
    }

    // ---- loading ----

    private void load() {
        if (!alive() || loading) {
            return;
        }
        loading = true;
        // The loading dialog stays up until loadDone, which runs when the chain ends or fails.
        view.loadingDialog(true);
        model.queryCloudServiceStatus(new ICameraCloudModel.ModelCallback<Integer>() {
            @Override
            public void onSuccess(Integer state) {
                if (!alive()) {
                    return;
                }
                L.i(TAG, "cloud service state " + state);
                // A device without bought or unexpired service ends the chain here, with
                // RECORD_EMPTY set before the state is shown.
                if (state == STATE_NOT_BOUGHT || state == STATE_EXPIRED) {
                    loadDone();
                    setPlayState(PlayStatus.RECORD_EMPTY);
                    view.showNoCloudDataView(state);
                    return;
                }
                // In service: the cloud screen shows its no-data panel for 0 and 10002, so it is told
                // of a full store, else of a state its panel hides for (a retry's failure panel goes);
                // the storage panel's cloud tab hides its no-service page.
                view.showNoCloudDataView(showServiceState || state == STATE_FULL ? state : STATE_IN_SERVICE);
                // loading stays true here; loadDone is called later in loadDays.
                loadAITags();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    // A failure also marks the load as done, so onResume does not try again; only
                    // retry starts a new load.
                    loadDone();
                    view.showNoCloudDataView(STATE_LOAD_FAILED);
                }
            }
        });
    }

    private void loadDone() {
        loading = false;
        loaded = true;
        if (view != null) {
            view.loadingDialog(false);
        }
    }

    private void loadAITags() {
        model.queryAIDetectConfig(new ICameraCloudModel.ModelCallback<AIDetectConfigBean>() {
            @Override
            public void onSuccess(AIDetectConfigBean result) {
                if (!alive()) {
                    return;
                }
                // A null config is replaced with an empty bean so later reads of
                // aiDetectConfigBean never meet null.
                aiDetectConfigBean = result == null ? new AIDetectConfigBean() : result;
                view.updateAITag(aiDetectConfigBean);
                view.setAISwitchState(aiDetectConfigBean.getSwitchState());
                loadDays();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    // A failed AI query does not stop the chain: days still load, with an empty
                    // config and the view's tags left as they were.
                    aiDetectConfigBean = new AIDetectConfigBean();
                    loadDays();
                }
            }
        });
    }

    private void loadDays() {
        model.queryCloudDays(new ICameraCloudModel.ModelCallback<List<CloudDayBean>>() {
            @Override
            public void onSuccess(List<CloudDayBean> result) {
                if (!alive()) {
                    return;
                }
                loadDone();
                // The same list object is cleared and refilled, so holders of getCloudDays see the
                // new days.
                cloudDays.clear();
                if (result != null) {
                    cloudDays.addAll(result);
                }
                if (cloudDays.isEmpty()) {
                    view.showNoCloudDataView(STATE_NO_DATA);
                    return;
                }
                // cloudDays is known to be non-empty here, which dayToShow relies on.
                selectCloudDay(dayToShow());
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    loadDone();
                    view.showNoCloudDataView(STATE_LOAD_FAILED);
                }
            }
        });
    }

    /** The day of the event asked for at start, else the day shown before, else the newest day. */
    private CloudDayBean dayToShow() {
        if (timeRangeBeanStartTime > 0) {
            for (CloudDayBean day : cloudDays) {
                long start = day.getCurrentStartDayTime();
                // A day starting at second S holds the event when S <= time < S+86400.
                if (timeRangeBeanStartTime >= start && timeRangeBeanStartTime < start + DAY) {
                    return day;
                }
            }
        }
        if (currentDay != null) {
            for (CloudDayBean day : cloudDays) {
                // Matched by upload day rather than by identity, so a reloaded list still finds
                // the day that was shown.
                if (TextUtils.equals(day.getUploadDay(), currentDay.getUploadDay())) {
                    return day;
                }
            }
        }
        // The last entry; callers only get here with a non-empty list.
        return cloudDays.get(cloudDays.size() - 1);
    }

    @Override
    public void selectCloudDay(CloudDayBean dayBean) {
        if (!alive()) {
            return;
        }
        // Any stream or recording of the previous day is stopped before the lists are reset.
        stopPlay();
        timePieces = new ArrayList<>();
        timeRanges = new ArrayList<>();
        if (dayBean == null) {
            currentDay = null;
            // A null day empties the ruler, with 0 as its origin.
            view.updateTimerRuler(timePieces, 0);
            setPlayState(PlayStatus.RECORD_EMPTY);
            return;
        }
        currentDay = dayBean;
        for (CloudDayBean day : cloudDays) {
            // Exactly the chosen bean is marked SELECT; every other day is marked UN_SELECT.
            day.setStatus(day == dayBean ? CloudDayBean.STATUS.SELECT : CloudDayBean.STATUS.UN_SELECT);
        }
        view.updateDayListView(cloudDays.indexOf(dayBean), dayBean, cloudDays);
        final CloudDayBean day = dayBean;
        model.queryTimePieces(day, new ICameraCloudModel.ModelCallback<List<TimePieceBean>>() {
            @Override
            public void onSuccess(List<TimePieceBean> result) {
                // An answer for a day that is no longer selected is dropped; the comparison is by
                // identity.
                if (!alive() || day != currentDay) {
                    return;
                }
                timePieces = result == null ? new ArrayList<>() : new ArrayList<>(result);
                // The ruler takes milliseconds, so the day's start second is multiplied by 1000.
                view.updateTimerRuler(timePieces, day.getCurrentStartDayTime() * 1000L);
                // Only this path passes thenPlay as true; filter changes reload events without
                // restarting playback.
                loadTimeRanges(day, true);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive() && day == currentDay) {
                    setPlayState(PlayStatus.LOAD_STREAM_FAIL);
                }
            }
        });
    }

    private void loadTimeRanges(CloudDayBean day, boolean thenPlay) {
        requestMotionDetect = true;
        model.queryTimeRanges(day, selectedAiCodes, new ICameraCloudModel.ModelCallback<List<TimeRangeBean>>() {
            @Override
            public void onSuccess(List<TimeRangeBean> result) {
                requestMotionDetect = false;
                if (!alive() || day != currentDay) {
                    return;
                }
                timeRanges = result == null ? new ArrayList<>() : new ArrayList<>(result);
                view.updateTimeRangeListView(timeRanges, group(timeRanges), day.getUploadDay());
                view.updateAITimerRuler(aiPieces(timeRanges));
                // EVENT_EMPTY is only shown when no piece is playing, so a running stream keeps
                // its status.
                if (timeRanges.isEmpty() && playingPiece == null) {
                    setPlayState(PlayStatus.EVENT_EMPTY);
                }
                if (thenPlay) {
                    playFirst();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                requestMotionDetect = false;
                if (alive() && day == currentDay) {
                    // A failed event query shows empty lists but still goes on to play the day's
                    // recording.
                    view.updateTimeRangeListView(new ArrayList<>(), new ArrayList<>(), day.getUploadDay());
                    if (thenPlay) {
                        playFirst();
                    }
                }
            }
        });
    }

    /** The events grouped by the hour they start in. */
    private List<CloudTimeRangeGroupBean> group(List<TimeRangeBean> ranges) {
        // LinkedHashMap keeps the groups in the order their first event appears in ranges.
        Map<String, CloudTimeRangeGroupBean> groups = new LinkedHashMap<>();
        for (TimeRangeBean range : ranges) {
            String title;
            try {
                String hms = CameraTimeUtil.timeHMSFormat(range.getStartTime() * 1000L, devId);
                // The group title is the hour of the event's start, e.g. "14:23:05" gives "14:00";
                // text shorter than two characters is kept whole, and a formatting error gives "".
                title = hms.length() >= 2 ? hms.substring(0, 2) + ":00" : hms;
            } catch (Exception e) {
                title = "";
            }
            CloudTimeRangeGroupBean group = groups.get(title);
            if (group == null) {
                group = new CloudTimeRangeGroupBean(title);
                groups.put(title, group);
            }
            group.getTimeRangeBeans().add(range);
        }
        return new ArrayList<>(groups.values());
    }

    /** The pieces of the time line in which one of the selected AI tags was found. */
    private List<AITimePieceBean> aiPieces(List<TimeRangeBean> ranges) {
        List<AITimePieceBean> pieces = new ArrayList<>();
        // With no filter set, no AI pieces are drawn.
        if (TextUtils.isEmpty(selectedAiCodes)) {
            return pieces;
        }
        for (TimeRangeBean range : ranges) {
            if (range.getAiDetectList() == null) {
                continue;
            }
            for (AIEventBean ai : range.getAiDetectList()) {
                // One piece is added per matching AI event, so a range holding two selected codes
                // gives two pieces.
                if (ai.getAiCode() != null && codes(selectedAiCodes).contains(ai.getAiCode())) {
                    AITimePieceBean piece = new AITimePieceBean();
                    piece.setStartTime(range.getStartTime());
                    piece.setEndTime(range.getEndTime());
                    piece.setAiCode(ai.getAiCode());
                    pieces.add(piece);
                }
            }
        }
        return pieces;
    }

    private static List<String> codes(String joined) {
        List<String> list = new ArrayList<>();
        // Empty parts are skipped, e.g. "x,,y" gives [x, y].
        for (String code : joined.split(",")) {
            if (!code.isEmpty()) {
                list.add(code);
            }
        }
        return list;
    }

    /** Plays the event asked for at start (once), else the first recorded piece of the day. */
    private void playFirst() {
        if (timePieces.isEmpty()) {
            // A day without recorded pieces shows RECORD_EMPTY and plays nothing.
            setPlayState(PlayStatus.RECORD_EMPTY);
            return;
        }
        if (timeRangeBeanStartTime > 0) {
            TimePieceBean piece = pieceAt(timeRangeBeanStartTime);
            int at = timeRangeBeanStartTime;
            // The start time is reset before playing, so it is used at most once even when no
            // piece covers it.
            timeRangeBeanStartTime = -1;
            if (piece != null) {
                play(piece, at);
                return;
            }
        }
        TimePieceBean first = timePieces.get(0);
        // Without a start time, or when none of the pieces covers it, the first piece is played
        // from its start.
        play(first, first.getStartTime());
    }

    private TimePieceBean pieceAt(long time) {
        for (TimePieceBean piece : timePieces) {
            // Both ends count, so a piece from 100 to 160 holds 160.
            if (time >= piece.getStartTime() && time <= piece.getEndTime()) {
                return piece;
            }
        }
        return null;
    }

    // ---- playing ----

    private void setPlayState(PlayStatus status) {
        setPlayState(status, null);
    }

    private void setPlayState(PlayStatus status, String text) {
        // The state is stored before the view is told, so it changes even when no view is
        // attached.
        playState = status;
        if (view != null) {
            view.onVideoPlayStatus(new CloudVideoPlayStatus(status, text));
        }
    }

    private void play(TimePieceBean piece, long playTime) {
        if (!alive()) {
            return;
        }
        if (!hasWatchPermission) {
            // Without watch permission the view is told so and no stream is asked for.
            setPlayState(PlayStatus.PLAY_NO_PERMISSION);
            return;
        }
        playingPiece = piece;
        setPlayState(PlayStatus.LOADING_STREAM);
        // The view is shown LOADING_STREAM while the stored state is PREVIEW_PLAY, so pause,
        // resume and recording, which need PLAYING or PLAY_PAUSE, do nothing until the stream
        // starts.
        playState = PlayStatus.PREVIEW_PLAY;
        model.play(piece.getStartTime(), piece.getEndTime(), playTime, new ICameraCloudModel.ModelCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                if (!alive()) {
                    return;
                }
                setPlayState(PlayStatus.PREVIEW_PLAY);
                // The view is told PREVIEW_PLAY, while the stored state becomes PLAYING, which
                // opens pause and recording.
                playState = PlayStatus.PLAYING;
                view.onRecordType((int) piece.getType());
                view.onRecVideoFirstFrame();
                // result is the play position the model read once the stream started.
                view.onViewFrameInfo(true, result, true);
                // A speed chosen earlier is applied to the new stream; the outcome of that call is
                // ignored.
                if (lastMultiple != 1) {
                    model.setSpeed(lastMultiple, new ICameraCloudModel.ModelCallback<Integer>() {
                        @Override
                        public void onSuccess(Integer speed) {
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    setPlayState(PlayStatus.LOAD_STREAM_FAIL, msg);
                }
            }
        });
    }

    private void stopPlay() {
        if (model == null || playingPiece == null) {
            return;
        }
        // Cleared before the model is asked, so a second call returns early while the stop is
        // still running.
        playingPiece = null;
        // A running recording is stopped before the stream itself.
        if (model.isRecording()) {
            stopCloudRecordLocalMP4();
        }
        model.stop(new ICameraCloudModel.ModelCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Only the stored state changes; the view is not told of the stop.
                playState = PlayStatus.STOP_PLAY_SUCCESS;
            }

            @Override
            public void onFailure(String code, String msg) {
                playState = PlayStatus.STOP_PLAY_ERROR;
            }
        });
    }

    @Override
    public long getCurrentPlayTimestamp() {
        // Reports 0 when no model is attached.
        return model == null ? 0 : model.getPlayTime();
    }

    @Override
    public boolean getPermission() {
        return hasControlPermission;
    }

    @Override
    public boolean hasWatchPermission() {
        return hasWatchPermission;
    }

    @Override
    public boolean hasControlPermission() {
        return hasControlPermission;
    }

    @Override
    public PlayStatus getPlayState() {
        return playState;
    }

    @Override
    public void playByTimePieceData(TimePieceBean timePieceBean) {
        if (timePieceBean == null) {
            return;
        }
        // The bean's play time is the seek point; it is looked up among the day's pieces.
        TimePieceBean piece = pieceAt(timePieceBean.getPlayTime());
        if (piece == null) {
            // The bar was let go where nothing is recorded.
            setPlayState(PlayStatus.PLAY_TIME_OVERFLOW);
            return;
        }
        play(piece, timePieceBean.getPlayTime());
    }

    @Override
    public void playByTimeRangeData(TimeRangeBean timeRangeBean) {
        if (timeRangeBean == null) {
            return;
        }
        TimePieceBean piece = pieceAt(timeRangeBean.getStartTime());
        if (piece == null) {
            // An event outside every recorded piece is played as a piece built from the event's
            // own bounds.
            piece = new TimePieceBean();
            piece.setStartTime(timeRangeBean.getStartTime());
            piece.setEndTime(timeRangeBean.getEndTime());
        }
        play(piece, timeRangeBean.getStartTime());
    }

    @Override
    public void pauseVideo() {
        // Pausing is only asked for while PLAYING; a failed pause changes nothing.
        if (!alive() || playState != PlayStatus.PLAYING) {
            return;
        }
        model.pause(new ICameraCloudModel.ModelCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setPlayState(PlayStatus.PLAY_PAUSE);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    @Override
    public void resumeVideo() {
        // Resuming is only asked for from PLAY_PAUSE.
        if (!alive() || playState != PlayStatus.PLAY_PAUSE) {
            return;
        }
        model.resume(new ICameraCloudModel.ModelCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setPlayState(PlayStatus.PLAY_RESUME);
                // The view sees PLAY_RESUME, while the stored state returns to PLAYING.
                playState = PlayStatus.PLAYING;
            }

            @Override
            public void onFailure(String code, String msg) {
                setPlayState(PlayStatus.PREVIEW_PLAY_ERROR, msg);
            }
        });
    }

    @Override
    public void pauseOrResumeVideo() {
        if (playState == PlayStatus.PLAYING) {
            pauseVideo();
        } else if (playState == PlayStatus.PLAY_PAUSE) {
            resumeVideo();
        } else if (!timePieces.isEmpty()) {
            // In any other state the day is played from the start, through playFirst's rules.
            playFirst();
        }
    }

    @Override
    public void tryPlayCloudDataFromBackground() {
        // A stream that was paused is resumed on return; any other state is left as it is.
        if (playState == PlayStatus.PLAY_PAUSE) {
            resumeVideo();
        }
    }

    @Override
    public void retry() {
        // The loaded flag is cleared so the chain runs again; load's own guard still ignores this
        // while a load is running.
        loaded = false;
        load();
    }

    @Override
    public void onResume() {
        if (!loaded) {
            load();
        }
    }

    @Override
    public void onPause() {
        if (downloading) {
            // A running download is cancelled whenever the screen pauses.
            cancelDownload();
        }
    }

    @Override
    public void onDestroy() {
        if (model != null) {
            // Recording is stopped first, then the stream, and only then is the model released.
            if (model.isRecording()) {
                stopCloudRecordLocalMP4();
            }
            stopPlay();
            model.onDestroy();
        }
        destroyed = true;
        // Queued answers that have not run yet are dropped; destroyed is already true for anything
        // that still arrives.
        handler.removeCallbacksAndMessages(null);
        view = null;
    }

    @Override
    public void switchMuteValue() {
        if (!alive()) {
            return;
        }
        // Mute 1 becomes 0, and any other value becomes 1.
        final int mute = model.getMute() == 1 ? 0 : 1;
        model.setMute(mute, new ICameraCloudModel.ModelCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (alive()) {
                    view.onMuteStatus(true, result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    // On failure the view is shown the model's current mute value.
                    view.onMuteStatus(false, model.getMute());
                }
            }
        });
    }

    @Override
    public void setPlayCloudDataSpeed(int speed) {
        if (!alive()) {
            return;
        }
        model.setSpeed(speed, new ICameraCloudModel.ModelCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                // The speed is stored even when the view is gone, so the next stream uses it.
                lastMultiple = result;
                if (alive()) {
                    view.onSpeedPlay(true, result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    // On failure the view is shown the previous speed.
                    view.onSpeedPlay(false, lastMultiple);
                }
            }
        });
    }

    @Override
    public void enablePlayCloudDataAISpeed(int minSpeed, int maxSpeed) {
        // The AI-speed mode is only recorded where the config has supportAISpeed.
        if (!isSupportAISpeed()) {
            return;
        }
        aiSpeed = true;
    }

    @Override
    public void disablePlayCloudDataAISpeed() {
        aiSpeed = false;
    }

    @Override
    public boolean isSupportAISpeed() {
        JSONObject config = cameraConfig();
        return config != null && config.optBoolean("supportAISpeed", false);
    }

    @Override
    public boolean isPlayCloudDataAISpeed() {
        return aiSpeed;
    }

    @Override
    public boolean isAISpeedCached() {
        return false;
    }

    @Override
    public int getLastMultiple() {
        return lastMultiple;
    }

    // ---- snapshot, record, download ----

    @Override
    public void snapshotClick() {
        if (!alive()) {
            return;
        }
        model.snapshot(new ICameraCloudModel.ModelCallback<String>() {
            @Override
            public void onSuccess(String path) {
                if (alive()) {
                    view.onSnapShotResult(true, true, path);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    // A failed snapshot is reported with no path.
                    view.onSnapShotResult(false, true, null);
                }
            }
        });
    }

    @Override
    public void snapshotSilence(OperationDelegateCallBack callBack) {
        if (!alive()) {
            return;
        }
        model.snapshot(new ICameraCloudModel.ModelCallback<String>() {
            @Override
            public void onSuccess(String path) {
                if (callBack != null) {
                    // The callback gets 0 for the session and request ids and the file path as its
                    // data.
                    callBack.onSuccess(0, 0, path);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callBack != null) {
                    int errCode;
                    try {
                        errCode = Integer.parseInt(code);
                    } catch (NumberFormatException e) {
                        // A code that is not a number is reported as -1.
                        errCode = -1;
                    }
                    callBack.onFailure(0, 0, errCode);
                }
            }
        });
    }

    @Override
    public void handleRecordClick() {
        if (!alive()) {
            return;
        }
        // The same click stops a running recording.
        if (model.isRecording()) {
            stopCloudRecordLocalMP4();
            return;
        }
        if (playState != PlayStatus.PLAYING) {
            // A recording can only start while PLAYING; in any other state the view gets
            // PREVIEW_ERROR with code -1.
            view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.PREVIEW_ERROR, -1, null));
            return;
        }
        model.startRecord(new ICameraCloudModel.ModelCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (alive()) {
                    view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.PREVIEW_RECORD, 0, result));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.PREVIEW_ERROR, toInt(code), msg));
                }
            }
        });
    }

    /**
     * Turns a string error code into an int, e.g. "12" gives 12 and a code that is not a number
     * gives -1.
     */
    private static int toInt(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public boolean isRecording() {
        return model != null && model.isRecording();
    }

    @Override
    public void stopCloudRecordLocalMP4() {
        if (model == null || !model.isRecording()) {
            return;
        }
        model.stopRecord(new ICameraCloudModel.ModelCallback<String>() {
            @Override
            public void onSuccess(String path) {
                if (view != null) {
                    view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORD_END_SUCCESS, 0, path));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onRecordStatus(new CloudRecordStatus(CloudRecordStatus.RecordStatus.RECORD_END_ERROR, toInt(code), msg));
                }
            }
        });
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime) {
        if (!alive()) {
            return;
        }
        if (endTime <= startTime) {
            // An empty or reversed span is refused at once with the code "-1".
            view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_START_ERROR, 0, "-1"));
            return;
        }
        // The flag is set before the model is called, so the first progress answer is not dropped.
        downloading = true;
        view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_START_SUCCESS, 0, null));
        model.download(startTime, endTime, new ICameraCloudModel.ModelCallback<Integer>() {
            @Override
            public void onSuccess(Integer percent) {
                if (alive() && downloading) {
                    view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_PROGRESS, percent, null));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }, new ICameraCloudModel.ModelCallback<String>() {
            @Override
            public void onSuccess(String path) {
                if (alive() && downloading) {
                    downloading = false;
                    view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_END_SUCCESS, 100, null));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive() && downloading) {
                    downloading = false;
                    // The error code is sent as text after toInt, so a code that is not a number
                    // becomes "-1".
                    view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_END_ERROR, 0, String.valueOf(toInt(code))));
                }
            }
        });
    }

    @Override
    public void cancelDownload() {
        if (!downloading || model == null) {
            return;
        }
        // The flag is cleared before the model cancels, so any answer still on its way is dropped.
        downloading = false;
        model.cancelDownload();
        if (view != null) {
            view.onDownLoadStatus(new CloudDownLoadStatus(CloudDownLoadStatus.DownLoadStatus.DOWN_LOAD_CANCEL, 0, null));
        }
    }

    // ---- delete ----

    @Override
    public void deleteToday(CloudDeleteStatus.IDeleteStatusListener listener) {
        if (!alive() || currentDay == null || listener == null) {
            return;
        }
        long start = currentDay.getCurrentStartDayTime();
        // The whole selected day, from its start to its last second, deleted with the all-day flag
        // set.
        long end = start + DAY - 1;
        listener.onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus.DELETE_TIME_RECHECK, start, end, true, true,
                confirm -> {
                    if (confirm) {
                        delete(start, end, true);
                    }
                });
    }

    @Override
    public void deleteSelect(long startTime, long endTime, CloudDeleteStatus.IDeleteStatusListener listener) {
        if (!alive() || currentDay == null || listener == null) {
            return;
        }
        if (startTime <= 0 || endTime <= startTime) {
            listener.onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus.DELETE_TIME_RANGE_ERROR, startTime, endTime,
                    false, true, null);
            return;
        }
        // dayEnd is the first second of the next day; the last flag is true when endTime falls
        // inside the current day, e.g. for a day starting at S, endTime S+86399 gives true and
        // S+86400 gives false.
        long dayEnd = currentDay.getCurrentStartDayTime() + DAY;
        listener.onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus.DELETE_TIME_RECHECK, startTime, endTime, false,
                endTime < dayEnd, confirm -> {
                    if (confirm) {
                        delete(startTime, endTime, false);
                    }
                });
    }

    private void delete(long start, long end, boolean allDay) {
        if (!alive()) {
            return;
        }
        // Playback is stopped before the cloud data is deleted.
        stopPlay();
        model.deleteCloudVideo(start, end, allDay, new ICameraCloudModel.ModelCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (!alive()) {
                    return;
                }
                view.onDeleteStatus(CloudDeleteStatus.DeleteStatus.DELETE_TIME_SUCCESS, "");
                // The days and the selected day are loaded again without what was deleted.
                loaded = false;
                // Only the day list is fetched again; the service state and AI tags are kept, and
                // loadDays picks the shown day again and sets loaded back to true.
                loadDays();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    view.onDeleteStatus(CloudDeleteStatus.DeleteStatus.DELETE_TIME_ERROR, msg);
                }
            }
        });
    }

    // ---- cloud pages ----

    @Override
    public void getCloudStorageUrl(long homeId) {
        if (!alive()) {
            return;
        }
        model.queryCloudStorageUrl(homeId, new ICameraCloudModel.ModelCallback<String>() {
            @Override
            public void onSuccess(String url) {
                if (alive()) {
                    view.onCloudStorageUrl(true, url);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (alive()) {
                    view.onCloudStorageUrl(false, null);
                }
            }
        });
    }

    @Override
    public void getCloudUrls(long startTime, long endTime) {
        List<TimePieceBean> pieces = new ArrayList<>();
        for (TimePieceBean piece : timePieces) {
            // Pieces that overlap the span are collected, with touching ends counted as overlap,
            // and then logged.
            if (piece.getEndTime() >= startTime && piece.getStartTime() <= endTime) {
                pieces.add(piece);
            }
        }
        L.i(TAG, "getCloudUrls " + startTime + "-" + endTime + ": " + pieces);
    }

    @Override
    public void goAIDetectConfig(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        // The device id is put under both keys.
        bundle.putString("devId", devId);
        bundle.putLong("homeId", homeId);
        bundle.putInt("DetectConfigSwitch", aiDetectConfigBean.getSwitchState());
        UrlBuilder builder = UrlRouter.makeBuilder(context, "camera_cloud_ai_detect_config", bundle);
        builder.requestCode = 10001;
        UrlRouter.execute(builder);
    }

    @Override
    public boolean isRequestMotionDetect() {
        return requestMotionDetect;
    }

    @Override
    public AIDetectConfigBean getAIDetectConfigBean() {
        return aiDetectConfigBean;
    }

    // ---- tag filters ----

    @Override
    public void aiTagFilter(HashMap<AIDetectEventBean, Boolean> selectStatusMap) {
        List<String> selected = new ArrayList<>();
        if (selectStatusMap != null) {
            for (Map.Entry<AIDetectEventBean, Boolean> entry : selectStatusMap.entrySet()) {
                // Each tag's selected mark is set from the map, and a null value counts as
                // unselected.
                entry.getKey().setSelected(Boolean.TRUE.equals(entry.getValue()));
                if (Boolean.TRUE.equals(entry.getValue()) && entry.getKey().getAiCode() != null) {
                    selected.add(entry.getKey().getAiCode());
                }
            }
        }
        // Selected codes are joined with commas in the map's own iteration order, e.g. two codes
        // give "a,b" and none gives "", which means no filter.
        applyFilter(TextUtils.join(",", selected));
        if (view != null) {
            view.updateAITag();
        }
    }

    @Override
    public void aiTagItemClick(boolean isChecked, AIDetectEventBean item, HashMap<AIDetectEventBean, Boolean> selectStatusMap) {
        L.i(TAG, "aiTagItemClick " + (item == null ? null : item.getAiCode()) + " " + isChecked);
    }

    @Override
    public void detectTagFilter(HashMap<DetectEventBean, Boolean> selectStatusMap) {
        List<String> selected = new ArrayList<>();
        if (selectStatusMap != null) {
            for (Map.Entry<DetectEventBean, Boolean> entry : selectStatusMap.entrySet()) {
                entry.getKey().setSelected(Boolean.TRUE.equals(entry.getValue()));
                if (Boolean.TRUE.equals(entry.getValue()) && entry.getKey().getCode() != null) {
                    selected.add(entry.getKey().getCode());
                }
            }
        }
        // Detect tags use the same comma-joined filter as AI tags, so the latest filter of either
        // kind replaces the other.
        applyFilter(TextUtils.join(",", selected));
        if (view != null) {
            view.updateDetectTag();
        }
    }

    @Override
    public void detectTagItemClick(boolean isChecked, DetectEventBean item, HashMap<DetectEventBean, Boolean> selectStatusMap) {
        L.i(TAG, "detectTagItemClick " + (item == null ? null : item.getCode()) + " " + isChecked);
    }

    private void applyFilter(String codes) {
        selectedAiCodes = codes;
        if (alive() && currentDay != null) {
            // Only the events are fetched again; a running stream keeps playing.
            loadTimeRanges(currentDay, false);
        }
    }

    @Override
    public String getSelectedAiCodes() {
        return selectedAiCodes;
    }

    @Override
    public boolean isDPSupportByCode(String dpCode) {
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(devId);
        // A data point counts as supported when its code is a key of the device's dps map.
        return deviceBean != null && deviceBean.getDps() != null && deviceBean.getDps().containsKey(dpCode);
    }

    @Override
    public boolean getMotionSwitch() {
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(devId);
        if (deviceBean == null || deviceBean.getDps() == null) {
            return false;
        }
        Object value = deviceBean.getDps().get("motion_switch");
        // Both a Boolean true and any value whose text is "true" count as on.
        return Boolean.TRUE.equals(value) || "true".equals(String.valueOf(value));
    }

    @Override
    public void aiTagItemClick(AIDetectEventBean item) {
        if (item == null) {
            return;
        }
        List<AIDetectEventBean> tags = aiDetectConfigBean.getHasEventAIItemList();
        if (tags != null) {
            for (AIDetectEventBean tag : tags) {
                // Single choice: every other tag is deselected, compared by identity, and the
                // clicked one is marked even when it is not in the list.
                tag.setSelected(tag == item);
            }
        }
        item.setSelected(true);
        // The "all" tag, or a tag without a code, clears the filter.
        applyFilter("all".equals(item.getAiCode()) || item.getAiCode() == null ? "" : item.getAiCode());
        if (view != null) {
            view.updateAITag();
        }
    }
}
