/*
 * Drives SD-card playback of one camera for a playback view. It opens the P2P session, lists the
 * recorded days of a month and the recorded pieces of a day, and plays the pieces one after
 * another. It also handles speed, mute, snapshot, local recording, download, delete and card
 * format. Every camera and cloud answer arrives in a callback that first checks viewGone, so a
 * view that is missing or already cleared by onDestroy is skipped rather than called. attachView
 * should come before initStartTime, which picks the day and connects; a day requested while there
 * is no session waits in pendingDay and loads once the connect succeeds.
 */
package com.calverex.smart.camera.panelimpl.playback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayConfig;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackView;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * SD-card playback of one camera over its P2P session.
 * <p>
 * What the camera offers comes from its data points (sd_status, record_switch ...) and from its
 * connect config (the JSON the camera's config query answers): "playbackSpeeds" (the camera's speed
 * codes), "supportPlaybackDownload", "supportPlaybackDelete", "supportPlaybackV2", "supportAov",
 * "quickPlayLength" (seconds), "maxScaleFactor", "supportScaleButton" and "playbackEvents"
 * ([{"eventId":n,"desc":".."}], the event kinds the filter offers). The cloud answers the cloud
 * storage status ({@link #CLOUD_STORAGE_STATUS_API}) and the buy-cloud banner
 * ({@link #CLOUD_BANNER_API}).
 * <p>
 * While a piece plays, a one-second tick reports the play position (moved on by the speed); at the
 * end of a piece the next one plays, after the last the playback is OVER.
 */
public class PlayBackPresenter implements IPlayBackPresenter {
    /**
     * Both cloud calls are sent as version 1.0 with the device id. The status answer is read as a
     * boolean and the banner answer as a CameraCloudBannerBean.
     */
    public static final String CLOUD_STORAGE_STATUS_API = "thing.m.ipc.cloud.storage.status";
    public static final String CLOUD_BANNER_API = "thing.m.ipc.cloud.storage.banner";

    /** sd_status data point: 1 normal, 2 abnormal, 3 full, 4 formatting, 5 no card. */
    public static final String DP_SD_STATUS = "sd_status";
    /**
     * When this key is present in the data points, recording can be set (isSupportRecordSet). A
     * missing value counts as recording on in getRecordSwitch.
     */
    public static final String DP_RECORD_SWITCH = "record_switch";

    private static final String TAG = "[PLAYBACK]PlayBackPresenter";
    /**
     * Holds the camera speed code for each PlayVideoSpeed.Speed, indexed by the constant's
     * ordinal. currentPlayBackSpeed and setPlayBackSpeed read the code by ordinal, and
     * getSupportSpeed maps a code back to the constant at the same index, so this order has to
     * follow the enum's declaration order.
     */
    private static final int[] SPEED_CODES = {0, 1, 2, 3, 7, 8, 9, 10};
    /**
     * Interval of the position tick. Each tick moves the position by the speed factor, so the
     * position follows recording time rather than wall time.
     */
    private static final long TICK_MS = 1000;

    private final String devId;
    private final boolean v2;
    /**
     * The handler is on the main looper, so the tick runs on the main thread and can call the view
     * directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Business business = new Business();
    private IThingSmartCameraP2P<Object> camera;
    private IPlayBackView view;
    private ICameraStorageCustomListener customListener;
    /**
     * Parsed connect config. It starts empty, so every boolean or int lookup yields false or 0
     * until readConfig replaces it.
     */
    private JSONObject config = new JSONObject();

    /**
     * connecting blocks a second connect() while one is in flight. Both flags are set back in the
     * connect callbacks.
     */
    private boolean connected;
    private boolean connecting;
    private boolean lowPowerDevice;
    private boolean hidden;
    private boolean supportAov;
    /**
     * Day key in yyyyMMdd form, loaded as soon as a connect succeeds; the success callback reads
     * it and then clears it.
     */
    private String pendingDay;
    /**
     * The day being shown, as yyyyMMdd. Slice answers that arrive for any other day are dropped.
     */
    private String selectDay;
    /**
     * A time in seconds. When it is above 0, the next loaded day starts at the piece that holds
     * this time, and the field is then reset to 0.
     */
    private int startPlayTime;
    /**
     * Pieces are kept sorted by start time, and eventPieces is the subset that are events and pass
     * the filter. Each load replaces both lists rather than changing them.
     */
    private List<TimePieceBean> pieces = new ArrayList<>();
    private List<TimePieceBean> eventPieces = new ArrayList<>();
    private List<PlayBackSupportEventBean> eventFilter;
    private TimePieceBean currentPiece;
    /**
     * Current play time, in the same units as the pieces' start and end times. playPiece sets it
     * and the tick advances it.
     */
    private int playPosition;
    private VideoPlayStatus.PlayStatus playStatus = VideoPlayStatus.PlayStatus.NONE;
    /**
     * The starting speed, which falls to the default factor of 1 in speedFactor.
     */
    private PlayVideoSpeed.Speed speed = PlayVideoSpeed.Speed.THING_SPEED_10TIMES;
    private boolean downloading;

    /**
     * Advances the position once per TICK_MS while playing. It returns without re-posting when the
     * status is not PLAY or there is no piece, so pause and failure only need to change the status
     * or remove callbacks. Example: at THING_SPEED_40TIMES the factor is 4, so starting from 100
     * the view sees 104, 108 and so on. When the position reaches the piece's end time, the next
     * piece starts instead of a report being sent.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playStatus != VideoPlayStatus.PlayStatus.PLAY || currentPiece == null) {
                return;
            }
            playPosition += Math.max(1, speedFactor());
            if (playPosition >= currentPiece.getEndTime()) {
                playNextPiece();
                return;
            }
            if (view != null) {
                view.onRecVideoFrameInfo(true, playPosition);
            }
            // The tick re-posts only after a report. After a piece change, playPiece's success
            // callback restarts the tick through startTick.
            handler.postDelayed(this, TICK_MS);
        }
    };

    /**
     * Builds the P2P camera for the device's SDK provider and reads any config the IPC core
     * already has. Every camera call below checks for a null camera, which isCameraInit also
     * reports.
     */
    public PlayBackPresenter(String devId, boolean v2) {
        this.devId = devId;
        this.v2 = v2;
        DeviceBean bean = ThingOSDevice.getDeviceBean(devId);
        camera = UICameraFactory.createCameraP2P(CameraConstant.getSdkProvider(bean), devId);
        IThingIPCCore core = ThingIPCSdk.getCameraInstance();
        if (core != null) {
            readConfig(core.getCameraConfig(devId));
        }
    }

    /**
     * Replaces config only when the raw JSON parses to an object. A null info, empty text or a
     * parse failure keeps the previous config, so a failed later query never wipes a good one.
     */
    private void readConfig(ICameraConfigInfo info) {
        if (info == null || TextUtils.isEmpty(info.getRawDataJsonStr())) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject(info.getRawDataJsonStr());
            if (json != null) {
                config = json;
                supportAov = config.getBooleanValue("supportAov");
            }
        } catch (Exception e) {
            L.w(TAG, "config is not JSON: " + e);
        }
    }

    @Override
    public void attachView(Object view) {
        // A view of any other type is ignored, and the previous view stays in place.
        if (view instanceof IPlayBackView) {
            this.view = (IPlayBackView) view;
        }
    }

    /**
     * Checked before every view call, because camera and network answers can arrive after the
     * screen has finished or onDestroy has cleared the view.
     */
    private boolean viewGone() {
        return view == null || view.isActivityFinishing();
    }

    /**
     * The payload is an error code, a PlayBackBean or null, depending on the status.
     */
    private void status(VideoPlayStatus.PlayStatus status, boolean success, Object object) {
        if (!viewGone()) {
            view.onPlayVideoStatus(new VideoPlayStatus(status, success, object));
        }
    }

    @Override
    public String getDevId() {
        return devId;
    }

    @Override
    public boolean isCameraInit() {
        return camera != null;
    }

    @Override
    public int getSdkProvider() {
        // Reads the device again on each call, rather than reusing the value the camera was built
        // with.
        return CameraConstant.getSdkProvider(ThingOSDevice.getDeviceBean(devId));
    }

    @Override
    public IThingSmartCameraP2P<Object> getP2PCamera() {
        return camera;
    }

    @Override
    public void generateMonitor(Object monitor) {
        // Hands the render view to the P2P camera; a null monitor is ignored.
        if (camera != null && monitor != null) {
            camera.generateCameraView(monitor);
        }
    }

    @Override
    public void setCustomListener(ICameraStorageCustomListener listener) {
        this.customListener = listener;
    }

    @Override
    public ICameraStorageCustomListener getCustomListener() {
        return customListener;
    }

    @Override
    public void setLowPowerDevice(boolean lowPowerDevice) {
        this.lowPowerDevice = lowPowerDevice;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    // ---- data points and config ----

    private Map<String, Object> dps() {
        // Returns the device's current data points, or an empty map when the device or its dps are
        // missing, so the lookups below never meet null.
        DeviceBean bean = ThingOSDevice.getDeviceBean(devId);
        return bean == null || bean.getDps() == null ? Collections.emptyMap() : bean.getDps();
    }

    /**
     * Reads sd_status as a number or as numeric text. An absent or unreadable value counts as 1,
     * so playback is tried rather than blocked. Example: "5" gives 5 and "x" gives 1.
     */
    private int sdStatus() {
        Object value = dps().get(DP_SD_STATUS);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 1;
            }
        }
        return 1;
    }

    @Override
    public boolean isDPSupportByCode(String dpCode) {
        return dps().containsKey(dpCode);
    }

    @Override
    public boolean getRecordSwitch() {
        Object value = dps().get(DP_RECORD_SWITCH);
        // Absent means on. Otherwise the switch is on only for Boolean.TRUE or a value whose text
        // is "true", so false, "false" and 0 all read as off.
        return value == null || Boolean.TRUE.equals(value) || "true".equals(String.valueOf(value));
    }

    private TimeZone timeZone() {
        return CameraTimeUtil.getTimeZone(devId);
    }

    private String formatDay(long timeMs, String pattern) {
        // Formats in the camera's own time zone, and uses the US locale so that the digits are
        // ASCII whatever the phone's language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone());
        return format.format(timeMs);
    }

    // ---- connect and play ----

    @Override
    public String initStartTime(int startPlayTime, boolean destroyCamera) {
        // startPlayTime is in seconds, and 0 or less means now by the phone clock. selectDay is
        // set before any check, so retryPlay still knows the day when the camera or SD card check
        // fails here. Returns the day as yyyy-MM-dd for the view, or an empty string when there is
        // no camera.
        this.startPlayTime = startPlayTime;
        long dayTime = startPlayTime > 0 ? startPlayTime * 1000L : System.currentTimeMillis();
        selectDay = formatDay(dayTime, "yyyyMMdd");
        if (view != null) {
            // Permissions are reported before the camera check, so the view gets them even when
            // there is no camera.
            view.onHasWatchPermission(hasWatchPermission());
            view.onHasControlPermission(hasControlPermission());
        }
        if (camera == null) {
            return "";
        }
        // checkSdCard has already told the view why the card cannot be played, and no connect is
        // attempted.
        if (!checkSdCard()) {
            return formatDay(dayTime, "yyyy-MM-dd");
        }
        // Connects first; the connect success callback then loads pendingDay.
        pendingDay = selectDay;
        connect();
        return formatDay(dayTime, "yyyy-MM-dd");
    }

    /** False (and the view told) when the SD card cannot be played. */
    private boolean checkSdCard() {
        // Only codes 5, 2 and 4 block playback. 1, 3 (full) and any unknown code let it go on.
        switch (sdStatus()) {
            case 5:
                status(VideoPlayStatus.PlayStatus.NO_SDCARD, false, null);
                return false;
            case 2:
                status(VideoPlayStatus.PlayStatus.SDCARD_ERROR, false, null);
                return false;
            case 4:
                status(VideoPlayStatus.PlayStatus.SDCARD_FORMAT, false, null);
                return false;
            default:
                return true;
        }
    }

    /**
     * Runs at most one P2P connect at a time. It also asks the camera for a fresh config without
     * waiting for it, and readConfig applies that config whenever it arrives. maxScaleFactor and
     * supportAov are read on connect success from whatever config is loaded at that moment. On
     * success the pending day, if any, is loaded. On failure the view gets CONNECTING with success
     * false and the error code.
     */
    private void connect() {
        if (camera == null || connecting) {
            return;
        }
        connecting = true;
        status(VideoPlayStatus.PlayStatus.CONNECTING, true, null);
        IThingIPCCore core = ThingIPCSdk.getCameraInstance();
        if (core != null) {
            ICameraConfigInfo info = core.getCameraConfig(devId);
            if (info != null) {
                info.queryCameraConfig(devId, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        readConfig(info);
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        L.w(TAG, "camera config query failed " + errCode);
                    }
                });
            }
        }
        camera.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                connecting = false;
                connected = true;
                status(VideoPlayStatus.PlayStatus.P2P_CONNECTED, true, null);
                if (!viewGone()) {
                    float max = config.getFloatValue("maxScaleFactor");
                    view.onMaxScaleFactor(max);
                    view.onMuteStatus(true, camera.getMute() == 1);
                    view.isAOVRecord(supportAov);
                }
                // pendingDay is cleared before loading, so a later connect does not load the same
                // day again.
                String day = pendingDay;
                pendingDay = null;
                if (day != null) {
                    startPlayBack(day, true);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                connecting = false;
                connected = false;
                status(VideoPlayStatus.PlayStatus.CONNECTING, false, errCode);
                // OFFLINE is reported only for this one error code, and only when the camera is
                // not still connecting.
                if (!viewGone() && !camera.isConnecting() && errCode == -105) {
                    view.onDeviceOnlineStatus(CameraDevOnlineStatus.OFFLINE);
                }
            }
        });
    }

    @Override
    public void getPlayBackCalendarDataFromMonth(boolean showDialog, int year, int month) {
        // Without a session the view gets an empty map at once, and no connect is started from
        // here.
        if (camera == null || !connected) {
            if (!viewGone()) {
                view.onPlayBackCalendarDataFromMonth(new HashMap<>());
            }
            return;
        }
        camera.queryRecordDaysByMonth(year, month, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                List<String> days = new ArrayList<>();
                try {
                    // The DataDays array holds the recorded days. A parse error leaves the list
                    // empty, which the view sees as a month with no records.
                    JSONArray array = JSON.parseObject(data).getJSONArray("DataDays");
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++) {
                            days.add(array.getString(i));
                        }
                    }
                } catch (Exception e) {
                    L.w(TAG, "record days not read: " + e);
                }
                Map<String, List<String>> map = new HashMap<>();
                if (!days.isEmpty()) {
                    // The key is the year and month, zero-padded to four and two digits and joined
                    // by a dash. A month without days gives an empty map rather than a key with an
                    // empty list.
                    map.put(String.format(Locale.US, "%04d-%02d", year, month), days);
                }
                if (viewGone()) {
                    return;
                }
                view.onPlayBackCalendarDataFromMonth(map);
                List<PlayBackDateBean> list = new ArrayList<>();
                for (String day : days) {
                    // Days are passed on exactly as the camera sent them, while year and month are
                    // plain numbers without padding.
                    list.add(new PlayBackDateBean(String.valueOf(year), String.valueOf(month), day));
                }
                view.onPlayBackDateList(list);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!viewGone()) {
                    view.onPlayBackCalendarDataFromMonth(new HashMap<>());
                }
            }
        });
    }

    @Override
    public void startPlayBack(String day, boolean showLoading) {
        // Reuses the last event filter, so changing the day keeps the filter that was chosen.
        startPlayBackWithEventFilter(day, showLoading, eventFilter);
    }

    @Override
    public void startPlayBackWithEventFilter(String day, boolean showLoading, List<PlayBackSupportEventBean> events) {
        // The filter is stored before the empty-day check, so it applies to later loads even when
        // this call loads nothing.
        eventFilter = events;
        if (TextUtils.isEmpty(day)) {
            return;
        }
        // Accepts yyyy-MM-dd or yyyyMMdd and removes the dashes to get an 8-character key.
        // selectDay changes before the request, so answers still arriving for the old day are
        // dropped.
        String dayKey = day.replace("-", "");
        selectDay = dayKey;
        // Stops the old day's tick, so it does not keep advancing a piece that is being replaced.
        stopTick();
        if (camera == null || !checkSdCard()) {
            return;
        }
        // Without a session the day is remembered and a connect starts; the connect callback calls
        // startPlayBack again.
        if (!connected) {
            pendingDay = dayKey;
            connect();
            return;
        }
        if (showLoading && !viewGone()) {
            view.showLoading();
        }
        status(VideoPlayStatus.PlayStatus.LOADING_STREAM, true, null);
        // Relies on fixed offsets: characters 0-3 are the year, 4-5 the month and 6-7 the day, so
        // the key must have eight digits.
        int year = Integer.parseInt(dayKey.substring(0, 4));
        int month = Integer.parseInt(dayKey.substring(4, 6));
        int dayOfMonth = Integer.parseInt(dayKey.substring(6, 8));
        camera.queryRecordTimeSliceByDay(year, month, dayOfMonth, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // Drops the answer when another day was selected while this query ran.
                if (!dayKey.equals(selectDay)) {
                    return;
                }
                pieces = readPieces(data);
                eventPieces = new ArrayList<>();
                for (TimePieceBean piece : pieces) {
                    // An event piece has a non-zero type and passes the current filter. The full
                    // list still goes to the view for the timeline.
                    if (piece.isEvent() && passesFilter(piece)) {
                        eventPieces.add(piece);
                    }
                }
                // For an empty day the status goes to NONE, which keeps the tick and the pause
                // logic idle.
                if (pieces.isEmpty()) {
                    playStatus = VideoPlayStatus.PlayStatus.NONE;
                    status(VideoPlayStatus.PlayStatus.RECORD_EMPTY, true, null);
                    return;
                }
                status(VideoPlayStatus.PlayStatus.RECORD_LOADING, true, null);
                TimePieceBean first = pieces.get(0);
                TimePieceBean start = first;
                int playTime = first.getStartTime();
                // Example: with pieces [100,200) and [300,400), startPlayTime 350 starts the
                // second piece at 350. 250 lies in a gap, so the first piece plays from 100.
                // Either way startPlayTime is cleared, so the next day starts at its first piece.
                if (startPlayTime > 0) {
                    for (TimePieceBean piece : pieces) {
                        if (startPlayTime >= piece.getStartTime() && startPlayTime < piece.getEndTime()) {
                            start = piece;
                            playTime = startPlayTime;
                            break;
                        }
                    }
                    startPlayTime = 0;
                }
                status(VideoPlayStatus.PlayStatus.PREVIEW_PLAY, true,
                        new PlayBackBean(pieces, eventPieces, start));
                playPiece(start, playTime);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (dayKey.equals(selectDay)) {
                    status(VideoPlayStatus.PlayStatus.RECORD_LOADING, false, errCode);
                }
            }
        });
    }

    /**
     * With no filter or an empty one, every event passes. Otherwise a piece passes when its type
     * equals the eventId of some filter entry.
     */
    private boolean passesFilter(TimePieceBean piece) {
        if (eventFilter == null || eventFilter.isEmpty()) {
            return true;
        }
        for (PlayBackSupportEventBean event : eventFilter) {
            if (event.getEventId() == piece.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the items array, where type 0 marks normal recording and any other type marks an
     * event. Pieces read before a parse error are kept. The list is sorted by start time because
     * playNextPiece plays the piece at the next index.
     */
    private List<TimePieceBean> readPieces(String data) {
        List<TimePieceBean> list = new ArrayList<>();
        try {
            JSONArray items = JSON.parseObject(data).getJSONArray("items");
            if (items == null) {
                return list;
            }
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                TimePieceBean piece = new TimePieceBean(item.getIntValue("startTime"),
                        item.getIntValue("endTime"), item.getLongValue("type"));
                piece.setEvent(piece.getType() != 0);
                piece.setVideoType(item.getIntValue("videoType"));
                list.add(piece);
            }
        } catch (Exception e) {
            L.w(TAG, "record pieces not read: " + e);
        }
        Collections.sort(list, (a, b) -> Integer.compare(a.getStartTime(), b.getStartTime()));
        return list;
    }

    /**
     * Sets the current piece and position before the request, so a seek or tick sees the new piece
     * while the camera answers. On success the status becomes PLAY, the first frame and the
     * position are reported, and the tick restarts. On failure the status becomes NONE, which also
     * halts any queued tick.
     */
    private void playPiece(TimePieceBean piece, int playTime) {
        currentPiece = piece;
        playPosition = playTime;
        camera.startPlayBack(piece.getStartTime(), piece.getEndTime(), playTime, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                playStatus = VideoPlayStatus.PlayStatus.PLAY;
                status(VideoPlayStatus.PlayStatus.PLAY, true, new PlayBackBean(pieces, eventPieces, piece));
                if (!viewGone()) {
                    view.onRecVideoFirstFrame();
                    view.onRecVideoFrameInfo(true, playPosition);
                }
                startTick();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                playStatus = VideoPlayStatus.PlayStatus.NONE;
                status(VideoPlayStatus.PlayStatus.PLAY, false, errCode);
            }
        });
    }

    private void playNextPiece() {
        // Plays the following piece from its start. After the last piece, or when the current
        // piece is not in the list, playback ends: a running recording is stopped with a notice,
        // the stream stops, and OVER is reported.
        int index = pieces.indexOf(currentPiece);
        if (index >= 0 && index + 1 < pieces.size()) {
            TimePieceBean next = pieces.get(index + 1);
            playPiece(next, next.getStartTime());
            return;
        }
        playStatus = VideoPlayStatus.PlayStatus.OVER;
        if (isRecording()) {
            stopRecordVideo(true);
        }
        camera.stopPlayBack(null);
        status(VideoPlayStatus.PlayStatus.OVER, true, new PlayBackBean(pieces, eventPieces, currentPiece));
    }

    /**
     * Removes any queued tick first, so there is never more than one tick chain running.
     */
    private void startTick() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void stopTick() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void seekPlayVideo(TimePieceBean timePieceBean) {
        // Uses the bean's play time, or its start when the play time is 0 or less, and plays the
        // loaded piece that holds that time. If no loaded piece holds it, the given bean itself is
        // played.
        if (timePieceBean == null || camera == null) {
            return;
        }
        stopTick();
        TimePieceBean target = timePieceBean;
        int playTime = timePieceBean.getPlayTime() > 0 ? timePieceBean.getPlayTime() : timePieceBean.getStartTime();
        for (TimePieceBean piece : pieces) {
            if (playTime >= piece.getStartTime() && playTime < piece.getEndTime()) {
                target = piece;
                break;
            }
        }
        // Without a session the time and day are stored, so the connect reloads the day and starts
        // at the piece that holds this time.
        if (!connected) {
            startPlayTime = playTime;
            pendingDay = selectDay;
            connect();
            return;
        }
        playPiece(target, playTime);
    }

    @Override
    public void retryPlay() {
        // Nothing has been selected yet, so there is nothing to retry.
        if (selectDay == null) {
            return;
        }
        if (!connected) {
            pendingDay = selectDay;
            connect();
        } else {
            startPlayBack(selectDay, true);
        }
    }

    @Override
    public void playBackPauseOrResume(boolean pause) {
        // Acts only on a matching state: pause works from PLAY and resume from PAUSE, and any
        // other call does nothing. The status and the tick change only after the camera confirms.
        if (camera == null) {
            return;
        }
        if (pause && playStatus == VideoPlayStatus.PlayStatus.PLAY) {
            camera.pausePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    playStatus = VideoPlayStatus.PlayStatus.PAUSE;
                    stopTick();
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.w(TAG, "pause failed " + errCode);
                }
            });
        } else if (!pause && playStatus == VideoPlayStatus.PlayStatus.PAUSE) {
            camera.resumePlayBack(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    playStatus = VideoPlayStatus.PlayStatus.PLAY;
                    startTick();
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.w(TAG, "resume failed " + errCode);
                }
            });
        }
    }

    @Override
    public VideoPlayStatus.PlayStatus checkPlayStatus() {
        // Toggles playback: PLAY pauses, PAUSE resumes and OVER restarts the day from its first
        // piece. It returns the status as it was before the camera answers, because the change
        // lands later in a callback.
        if (playStatus == VideoPlayStatus.PlayStatus.PLAY) {
            playBackPauseOrResume(true);
        } else if (playStatus == VideoPlayStatus.PlayStatus.PAUSE) {
            playBackPauseOrResume(false);
        } else if (playStatus == VideoPlayStatus.PlayStatus.OVER && !pieces.isEmpty()) {
            playPiece(pieces.get(0), pieces.get(0).getStartTime());
        }
        return playStatus;
    }

    @Override
    public VideoPlayStatus.PlayStatus getPlayStatus() {
        return playStatus;
    }

    @Override
    public void videoViewClick(boolean isPortrait, IVideoViewClickCallback callback) {
        if (callback != null) {
            callback.onResult(new VideoPlayStatus(playStatus, true, null));
        }
    }

    @Override
    public QuickPlayConfig getQuickPlayConfig() {
        // Quick play is on only for a positive quickPlayLength; a missing key reads as 0, which
        // means off.
        int length = config.getIntValue("quickPlayLength");
        return new QuickPlayConfig(length > 0, length);
    }

    // ---- speed, mute ----

    @Override
    public boolean isSupportPlaySpeed() {
        // A speed choice is offered only when the camera lists at least two speeds that are in
        // SPEED_CODES.
        return getSupportSpeed().size() > 1;
    }

    @Override
    public List<PlayVideoSpeed.Speed> getSupportSpeed() {
        // Keeps the camera's order and skips codes that are not in SPEED_CODES. Example: codes [1,
        // 5, 3] give the constants at index 1 and index 3.
        List<PlayVideoSpeed.Speed> list = new ArrayList<>();
        JSONArray codes = config.getJSONArray("playbackSpeeds");
        if (codes != null) {
            for (int i = 0; i < codes.size(); i++) {
                int code = codes.getIntValue(i);
                for (int s = 0; s < SPEED_CODES.length; s++) {
                    if (SPEED_CODES[s] == code) {
                        list.add(PlayVideoSpeed.Speed.values()[s]);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public int currentPlayBackSpeed() {
        return SPEED_CODES[speed.ordinal()];
    }

    /**
     * Gives how far one tick moves the position at each speed. The five listed speeds give 2, 4,
     * 8, 16 and 32, and every other speed gives 1.
     */
    private int speedFactor() {
        switch (speed) {
            case THING_SPEED_20TIMES:
                return 2;
            case THING_SPEED_40TIMES:
                return 4;
            case THING_SPEED_80TIMES:
                return 8;
            case THING_SPEED_160TIMES:
                return 16;
            case THING_SPEED_320TIMES:
                return 32;
            default:
                return 1;
        }
    }

    @Override
    public void setPlayBackSpeed(PlayVideoSpeed.Speed newSpeed) {
        if (camera == null || newSpeed == null) {
            return;
        }
        // speed changes only after the camera confirms, so the tick keeps the old factor until
        // then. The view gets the requested speed together with the success flag.
        camera.setPlayBackSpeed(SPEED_CODES[newSpeed.ordinal()], new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                speed = newSpeed;
                if (!viewGone()) {
                    view.onPlayBackSpeed(new PlayVideoSpeed(true, newSpeed));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!viewGone()) {
                    view.onPlayBackSpeed(new PlayVideoSpeed(false, newSpeed));
                }
            }
        });
    }

    @Override
    public void switchMute() {
        if (camera == null) {
            return;
        }
        // 1 means muted and 0 unmuted, and the target is the opposite of the camera's current
        // value. On failure the view is told the camera's current state.
        int target = camera.getMute() == 1 ? 0 : 1;
        camera.setMute(target, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (!viewGone()) {
                    view.onMuteStatus(true, target == 1);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!viewGone()) {
                    view.onMuteStatus(false, camera.getMute() == 1);
                }
            }
        });
    }

    // ---- snapshot, record, download ----

    @Override
    public void snapshot(Context context, int rotate, String folder) {
        if (camera == null) {
            return;
        }
        // On success the camera's data goes to the view as the snapshot result, and on failure
        // null is sent.
        camera.snapshot(folder, context, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (!viewGone()) {
                    view.onSnapShootResult(true, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!viewGone()) {
                    view.onSnapShootResult(false, null);
                }
            }
        });
    }

    @Override
    public void startVideoRecord(Context context, int rotate, String folder, String time) {
        if (camera == null) {
            return;
        }
        // A failure code is reported as its absolute value. The record status carries the play
        // status at the moment of the answer.
        camera.startRecordLocalMp4(folder, context, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (!viewGone()) {
                    view.onRecordStatus(new PlayBackRecordStatus(true, true, data, 0, playStatus));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!viewGone()) {
                    view.onRecordStatus(new PlayBackRecordStatus(true, false, null, Math.abs(errCode), playStatus));
                }
            }
        });
    }

    @Override
    public void stopRecordVideo(boolean notify) {
        // Does nothing when the camera is not recording. With notify false the view hears nothing;
        // onDestroy uses that, and the end of playback passes true.
        if (camera == null || !camera.isRecording()) {
            return;
        }
        camera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (notify && !viewGone()) {
                    view.onRecordStatus(new PlayBackRecordStatus(false, true, data, 0, playStatus));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (notify && !viewGone()) {
                    view.onRecordStatus(new PlayBackRecordStatus(false, false, null, errCode, playStatus));
                }
            }
        });
    }

    @Override
    public boolean isRecording() {
        return camera != null && camera.isRecording();
    }

    @Override
    public void startPlayBackDownload(long startTimeMs, long endTimeMs) {
        if (camera == null) {
            return;
        }
        // A range that does not start after 0, or does not end after its start, is reported as
        // START with success false and -1.
        if (startTimeMs <= 0 || endTimeMs <= startTimeMs) {
            if (!viewGone()) {
                view.onDownLoadResult(new PlayBackDownLoadStatus(PlayBackDownLoadStatus.Status.START, false, -1));
            }
            return;
        }
        downloading = true;
        if (!viewGone()) {
            view.onDownLoadResult(new PlayBackDownLoadStatus(PlayBackDownLoadStatus.Status.START, true, 0));
        }
        // Milliseconds become whole seconds for the camera. Example: 5000 and 9000 ms give 5 and
        // 9, and the file is named <devId>_5_9.mp4 in the download folder.
        int start = (int) (startTimeMs / 1000);
        int end = (int) (endTimeMs / 1000);
        String fileName = devId + "_" + start + "_" + end + ".mp4";
        camera.startPlayBackDownload(start, end, IPCCameraUtils.DOWNLOAD_PATH, fileName, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                downloading = false;
                if (!viewGone()) {
                    // Progress is reported only as 100, on success, and FINISH with the camera's
                    // data follows it.
                    view.onDownLoadResult(new PlayBackDownLoadStatus(PlayBackDownLoadStatus.Status.PROGRESS, true, 100));
                    view.onDownLoadResult(new PlayBackDownLoadStatus(PlayBackDownLoadStatus.Status.FINISH, true, data));
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                downloading = false;
                if (!viewGone()) {
                    view.onDownLoadResult(new PlayBackDownLoadStatus(PlayBackDownLoadStatus.Status.FINISH, false, errCode));
                }
            }
        });
    }

    @Override
    public void stopPlayBackDownload() {
        // Stops only a download started by this presenter. The flag is cleared and STOP is
        // reported without waiting for the camera.
        if (camera == null || !downloading) {
            return;
        }
        camera.stopPlayBackDownload(null);
        downloading = false;
        if (!viewGone()) {
            view.onDownLoadResult(new PlayBackDownLoadStatus(PlayBackDownLoadStatus.Status.STOP, true, null));
        }
    }

    @Override
    public boolean isDownloading() {
        return downloading;
    }

    // ---- delete, format ----

    @Override
    public void deletePlayBackDataByDay() {
        // Deletes the selected day's recordings. The tick and the stream stop first, so nothing
        // keeps playing data that is being removed. On success the lists, the current piece and
        // the status are cleared, and the day the view returns from onDeleteDataResult, if not
        // empty, is loaded next.
        if (camera == null || selectDay == null) {
            return;
        }
        String day = selectDay;
        stopTick();
        camera.stopPlayBack(null);
        camera.deletePlaybackDataByDay(day, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                pieces = new ArrayList<>();
                eventPieces = new ArrayList<>();
                currentPiece = null;
                playStatus = VideoPlayStatus.PlayStatus.NONE;
                if (viewGone()) {
                    return;
                }
                String reload = view.onDeleteDataResult(true);
                if (!TextUtils.isEmpty(reload)) {
                    startPlayBack(reload, true);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!viewGone()) {
                    view.onDeleteDataResult(false);
                }
            }
        });
    }

    @Override
    public void formatSDCard() {
        if (camera == null) {
            return;
        }
        // On failure the view gets the error code in parentheses.
        camera.formatSDCard(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                if (!viewGone()) {
                    view.onSdcardFormat(true, null);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!viewGone()) {
                    view.onSdcardFormat(false, "(" + errCode + ")");
                }
            }
        });
    }

    @Override
    public void requestSDFormatPercent() {
        if (camera == null) {
            return;
        }
        camera.querySDCardFormatPercent(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The answer text is the percent. Text that is not a number gives -1, still with
                // success true.
                int percent;
                try {
                    percent = Integer.parseInt(data);
                } catch (NumberFormatException e) {
                    percent = -1;
                }
                if (!viewGone()) {
                    view.onSdcardFormatPercent(true, percent);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (!viewGone()) {
                    view.onSdcardFormatPercent(false, 0);
                }
            }
        });
    }

    // ---- cloud ----

    @Override
    public void queryCloudStorageStatus() {
        // Any failure counts as no cloud storage, and a null result counts as none as well.
        ThingApiParams params = new ThingApiParams(CLOUD_STORAGE_STATUS_API, "1.0");
        params.putPostData("devId", devId);
        business.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (!viewGone()) {
                    view.hasBuycloudStorage(false);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (!viewGone()) {
                    view.hasBuycloudStorage(Boolean.TRUE.equals(bizResult));
                }
            }
        });
    }

    @Override
    public void queryBannerInfo(String devId) {
        ThingApiParams params = new ThingApiParams(CLOUD_BANNER_API, "1.0");
        params.putPostData("devId", devId);
        // Uses the devId passed in, not the presenter's own. A successful answer with no body is
        // reported to the view as a failure with null.
        business.asyncRequest(params, CameraCloudBannerBean.class, new Business.ResultListener<CameraCloudBannerBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CameraCloudBannerBean bizResult, String apiName) {
                if (!viewGone()) {
                    view.onBannerInfoFail(bizResult);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CameraCloudBannerBean bizResult, String apiName) {
                if (viewGone()) {
                    return;
                }
                if (bizResult == null) {
                    view.onBannerInfoFail(null);
                } else {
                    view.onBannerInfoSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void goPlaybackSet(Activity activity, String devId) {
        // Opens the camera settings screen in the current theme.
        UrlRouterUtils.gotoOldCameraPanelMoreActivity(activity, devId, CameraUIThemeUtils.getCurrentThemeId());
    }

    // ---- event filter ----

    private List<PlayBackSupportEventBean> configEvents() {
        // Built from config on every call, so it follows the latest config. A missing eventId
        // reads as 0.
        List<PlayBackSupportEventBean> list = new ArrayList<>();
        JSONArray events = config.getJSONArray("playbackEvents");
        if (events != null) {
            for (int i = 0; i < events.size(); i++) {
                JSONObject event = events.getJSONObject(i);
                list.add(new PlayBackSupportEventBean(event.getIntValue("eventId"), event.getString("desc")));
            }
        }
        return list;
    }

    @Override
    public boolean isSupportEventFilter() {
        return !configEvents().isEmpty();
    }

    @Override
    public void queryEventInfo() {
        List<PlayBackSupportEventBean> events = configEvents();
        if (!viewGone()) {
            // Support is true whenever the config lists at least one event, and the view gets its
            // own copy of the list.
            view.onSupportEventInfo(!events.isEmpty(), new ArrayList<>(events));
        }
    }

    // ---- abilities ----

    @Override
    public boolean hasWatchPermission() {
        // Always true, so initStartTime always tells the view it may watch and control.
        return true;
    }

    @Override
    public boolean hasControlPermission() {
        return true;
    }

    @Override
    public boolean isShareDevice() {
        return false;
    }

    @Override
    public boolean isReconnect() {
        return false;
    }

    @Override
    public boolean isInBusy() {
        return false;
    }

    @Override
    public boolean isXvrSubDevice() {
        DeviceBean bean = ThingOSDevice.getDeviceBean(devId);
        // True only when the device meta has a parentType whose text is "xvr". No device or no
        // meta gives false.
        return bean != null && bean.getMeta() != null && "xvr".equals(String.valueOf(bean.getMeta().get("parentType")));
    }

    @Override
    public boolean isSupportAov() {
        return supportAov;
    }

    @Override
    public void setSupportAov(boolean supportAov) {
        this.supportAov = supportAov;
    }

    @Override
    public boolean isAovOfCurrentTimePieceBean() {
        // A piece counts as AOV when its videoType is 1; with no current piece the answer is
        // false.
        return currentPiece != null && currentPiece.getVideoType() == 1;
    }

    @Override
    public boolean isSupportDownload() {
        // A missing key reads as false, as it does for delete and the scale button.
        return config.getBooleanValue("supportPlaybackDownload");
    }

    @Override
    public boolean isSupportDeleteByDay() {
        return config.getBooleanValue("supportPlaybackDelete");
    }

    @Override
    public boolean isSupportRecordSet() {
        return isDPSupportByCode(DP_RECORD_SWITCH);
    }

    @Override
    public boolean isSupportScaleButton() {
        return config.getBooleanValue("supportScaleButton");
    }

    @Override
    public boolean isSupportPickup(String devId) {
        IThingIPCCore core = ThingIPCSdk.getCameraInstance();
        // Reads the cached config of the devId passed in, not necessarily this presenter's device.
        ICameraConfigInfo info = core == null ? null : core.getCameraConfig(devId);
        return info != null && info.isSupportPickup();
    }

    @Override
    public boolean isSupportPlayBackV2() {
        // A camera that does not send supportPlaybackV2 counts as supporting it; only an explicit
        // false turns it off.
        return !config.containsKey("supportPlaybackV2") || config.getBooleanValue("supportPlaybackV2");
    }

    @Override
    public void onDestroy() {
        // Teardown order: the tick and pending cloud requests stop first, and any recording is
        // stopped without notice. Then the stream stops, the session disconnects and P2P is
        // destroyed. The view is cleared last, so callbacks that arrive later see viewGone.
        stopTick();
        business.onDestroy();
        if (camera != null) {
            if (camera.isRecording()) {
                stopRecordVideo(false);
            }
            camera.stopPlayBack(null);
            camera.disconnect(null);
            camera.destroyP2P();
        }
        view = null;
    }
}
