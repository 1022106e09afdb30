/*
 * Runs the playback screen for video recorded on a camera's storage card, acting as the view half
 * of a presenter pair: the presenter reports stream, recording, download, card and calendar events
 * through the IPlayBackView callbacks, and the activity maps each one onto widget visibility,
 * enabled state and overlay text. Portrait and landscape layouts are switched through
 * onScreenViewConfigurationChanged, which calls portraitScreen or fullScreen, then
 * requestVideoLayout and resetTimerBarView. Shared flags such as isPortrait, isVFullScreen,
 * hasNoSdcard and isCloundStorageRunning decide which copy of each duplicated control (portrait or
 * full screen) is shown. Timeline drags, calendar picks and day-strip taps all end in presenter
 * playback calls, and timeline drags and calendar opening first pass through checkRecordingAction
 * so an active recording can be handled.
 */
package com.calverex.smart.ipc.camera.panel.ui.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.pad.FakeConfigurator;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.panelimpl.base.panelbase.BaseCameraMVPActivity;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.playback.DefaultIPlayBackPanelMicroServiceImpl;
import com.calverex.smart.camera.panelimpl.util.HandlerUtil;
import com.calverex.smart.camera.uiview.calendar.Calendar;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.calverex.smart.camera.uiview.timerrulerview.ThingTimelineUnitMode;
import com.calverex.smart.camera.uiview.utils.AnimationUtils;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.utils.ThemeUtils;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.calverex.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.calverex.smart.camera.uiview.view.CameraFullToolBar;
import com.calverex.smart.camera.uiview.view.CameraPlayBackVideoController;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.FlickerImageView;
import com.calverex.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.OrientationListener;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.playback.action.DialogActionListener;
import com.calverex.smart.ipc.camera.panel.ui.playback.adapter.PlayBackDayAdapter;
import com.calverex.smart.ipc.camera.panel.ui.playback.assist.PlayBackDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.playback.assist.PlaybackSpeedAssist;
import com.calverex.smart.ipc.camera.panel.ui.playback.utils.RotateUtil;
import com.calverex.smart.ipc.camera.panel.ui.playback.widget.PlayBackEventFilterBottomSheet;
import com.calverex.smart.ipc.camera.panel.ui.playback.widget.QuickPlayView;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.AbsCameraDoorLockService;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.base.utils.FoldableManager;
import com.calverex.smart.ipc.panel.api.bean.DownloadTrackEventOut;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.playback.bean.CameraDevOnlineStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDateBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackDownLoadStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackRecordStatus;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayBackSupportEventBean;
import com.calverex.smart.ipc.panel.api.playback.bean.PlayVideoSpeed;
import com.calverex.smart.ipc.panel.api.playback.bean.VideoPlayStatus;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackPresenter;
import com.calverex.smart.ipc.panel.api.playback.contract.IPlayBackView;
import com.calverex.smart.ipc.panel.api.playback.service.AbsPlayBackPanelMicroService;
import com.calverex.smart.ipc.panel.api.playback.service.IPlayBackPanelMicroService;
import com.calverex.smart.statapi.StatService;
import com.calverex.stencil.utils.Api35E2EUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraPlayBackPanelActivity extends BaseCameraMVPActivity<IPlayBackPresenter> implements IPlayBackView, RXClickUtils.IRxCallback, CameraPlayBackVideoController.OnChildClickListener, FakeConfigurator {
    public String TAG;
    /**
     * Key under which querySdCardFormatPercent posts its delayed format-progress poll to
     * handlerUtil.
     */
    public static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;
    public RelativeLayout rl_time;
    private PlayBackDialogAssist dialogAssist;
    public RecyclerView rv_day_list;
    public PlayBackDayAdapter dayAdapter;
    public ImageView iv_play_calendar;
    public ImageView iv_event_filter;
    public CalendarManager calendarManager;
    public CameraPlayBackVideoController mCameraVideoController;
    public CameraCloudVideoOpera mCameraCloudVideoOpera;
    public PlayBackTimebarView mTimeView;
    /**
     * Timeline height in portrait (dp); requestVideoLayout uses the same 134 as a literal when
     * sizing the video for vertical full screen.
     */
    public final int TimerPortraitHeightDp;
    /**
     * Timeline height in landscape (dp); resetTimerBarView applies the same 46 as a literal.
     */
    public final int TimerLanceHeightDp;
    /**
     * Height of the horizontal day strip (dp), part of the space reserved under the video in
     * vertical full screen.
     */
    public final int TimeDayHeightDp;
    public CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    public LinearLayout cameraVideoOperaRl;
    public ImageView mMuteView;
    public TextView mTvCameraSpeed;
    public TextView mTvCameraSpeedFullScreen;
    public ImageView mIvAovSignal;
    public ImageView mIvAovSignalFullScreen;
    public QuickPlayView landscapeQuickView;
    public ChronometerLayout mTimer;
    /**
     * Read from the launching intent and forwarded once to the presenter in initView.
     */
    public boolean isLowPowerDevice;
    public FlickerImageView mIvCameraPhoto;
    public PhotoLayout mCameraPhotoLayout;
    public LinearLayout playbackNoSdcard;
    public RelativeLayout playbackNoSdcardCommon;
    public MobileNetworkTipLayout mobileNetworkTipLayout;
    public TextView mCameraVideoOsd;
    public LoadingImageView mLoadingImageView;
    private LinearLayout loadingView;
    public RelativeLayout rl_video;
    public ThingCameraView mVideoView;
    public FrameLayout mFLTimeBarView;
    public ScaleButtonView mScaleButton;
    public ScaleButtonView mScaleButtonFull;
    public CameraFullToolBar fullToolBar;
    public TextView mTBTitleView;
    private View mToolbarContainer;
    public boolean isShowNetTip;
    private AbsCameraEventReportService eventReportService;
    /**
     * Start and end of the span selected on the timeline; written while the user drags, reset to 0
     * when the selection closes, and passed to the download when the download button is pressed.
     */
    public long mSelectStartTime;
    public long mSelectEndTime;
    public QuickPlayView portraitQuickView;
    public LinearLayout timelineTip;
    public boolean defaultShowTabs;
    /**
     * True between the start and the end of an animation started by playAni; a playAni call made
     * while it is true starts nothing.
     */
    public boolean isAnimation;
    /**
     * Start time from the intent, handed to the presenter's initStartTime in initData.
     */
    public int startPlaytime;
    /**
     * Flipped on every tap on the video; the value before the flip goes to the video view, so the
     * first tap passes true.
     */
    public boolean autoRotation;
    /**
     * Rotation from the intent; applied to the rendered view when it is created, and turned by
     * RotateUtil into the rotation used for snapshots and recordings.
     */
    public int rotateZ;
    public HandlerUtil handlerUtil;
    private StatService statService;
    /**
     * Label for each playback speed; onPlayBackSpeed falls back to the 1.0X label for any speed
     * missing from this map.
     */
    private final Map<PlayVideoSpeed.Speed, Integer> speedStrMap;
    /**
     * Cleared for good once a fold callback reports direction 0; while false, the orientation
     * listener never unlocks rotation and the full-screen button only shows a toast.
     */
    private boolean isSupportLandscape;
    private final OrientationListener.OnChangedListener mOnChangedListener;
    /**
     * Intent flag passed with the start time to the presenter's initStartTime.
     */
    public boolean destroyCamera;
    private FoldableManager mFoldableManager;
    /**
     * Whether a cloud plan is running, as last reported to hasBuycloudStorage; picks the button
     * text and the target of the no-card page.
     */
    private boolean isCloundStorageRunning;
    public ImageView portraitPlayOnlyBtn;
    private PlayBackEventFilterBottomSheet eventFilterBottomSheet;
    private PlaybackSpeedAssist mPlaybackSpeedAssist;
    public final int ControlHeightDp;
    public VideoAnimationHelper videoAnimationHelper;
    /**
     * Portrait mode in which the video takes most of the screen height and the timeline fills the
     * rest.
     */
    public boolean isVFullScreen;
    /**
     * Starts true, so the first onResume locks portrait until a playback state calls
     * setPlaybackNoSdcardVisibility(false).
     */
    private boolean hasNoSdcard;
    /**
     * Updated only in onScreenViewConfigurationChanged; it starts true, so the activity is assumed
     * portrait until the first configuration change arrives.
     */
    private boolean isPortrait;
    public AbsVideoViewCallback callback;
    private OrientationListener mOrientationListener;

    /**
     * All fields are set here, before any lifecycle callback, so the listeners and callbacks below
     * exist before initView wires them to views.
     */
    public CameraPlayBackPanelActivity() {
        this.TAG = "CameraPlayBackPanelActivity111";
        this.isAnimation = false;
        this.startPlaytime = 0;
        this.autoRotation = true;
        this.rotateZ = 0;
        this.handlerUtil = new HandlerUtil();
        // Anonymous HashMap subclass filled in its instance initializer; the eight entries cover
        // 0.5X through 320X.
        this.speedStrMap = new HashMap<PlayVideoSpeed.Speed, Integer>() {
            {
                this.put(PlayVideoSpeed.Speed.THING_SPEED_05TIMES, R.string.camera_playback_speed_05X);
                this.put(PlayVideoSpeed.Speed.THING_SPEED_10TIMES, R.string.camera_playback_speed_10X);
                this.put(PlayVideoSpeed.Speed.THING_SPEED_15TIMES, R.string.camera_playback_speed_15X);
                this.put(PlayVideoSpeed.Speed.THING_SPEED_20TIMES, R.string.camera_playback_speed_20X);
                this.put(PlayVideoSpeed.Speed.THING_SPEED_40TIMES, R.string.camera_playback_speed_40X);
                this.put(PlayVideoSpeed.Speed.THING_SPEED_80TIMES, R.string.camera_playback_speed_80X);
                this.put(PlayVideoSpeed.Speed.THING_SPEED_160TIMES, R.string.camera_playback_speed_160X);
                this.put(PlayVideoSpeed.Speed.THING_SPEED_320TIMES, R.string.camera_playback_speed_320X);
            }
        };
        this.isSupportLandscape = true;
        // Releases a forced orientation when the device is held the other way: an orientation of 1
        // against a requested 0 (landscape lock), or 2 against a requested 1 (portrait lock), sets
        // the request to -1 (unspecified) so the system follows the sensor. It acts only if system
        // auto-rotate is on and landscape is still allowed.
        this.mOnChangedListener = orientation -> {
            boolean currentAutoRotate = this.isSystemAutoRotateEnabled();
            L.i(this.TAG, "isSystemAutoRotateEnabled=" + currentAutoRotate + " currentOrientation " + orientation);
            if (currentAutoRotate && this.isSupportLandscape && (orientation == 1 && this.getRequestedOrientation() == 0 || orientation == 2 && this.getRequestedOrientation() == 1)) {
                L.i(this.TAG, "OrientationListener OnChanged");
                this.setRequestedOrientation(-1);
            }
        };
        this.isCloundStorageRunning = false;
        this.TimerPortraitHeightDp = 134;
        this.TimerLanceHeightDp = 46;
        this.TimeDayHeightDp = 52;
        this.ControlHeightDp = 44;
        this.videoAnimationHelper = new VideoAnimationHelper();
        this.isVFullScreen = false;
        this.hasNoSdcard = true;
        this.isPortrait = true;
        // Callback for the video view's life events; it is registered before createVideoView so it
        // is in place when the render view is built.
        this.callback = new AbsVideoViewCallback() {
            // Hands the new render view to the presenter to build its monitor, then sets its
            // render template, mode and type, and applies rotateZ, which initView has already read
            // from the intent.
            public void onCreated(Object view) {
                CameraPlayBackPanelActivity.this.mPresenter.generateMonitor(view);
                CameraPlayBackPanelActivity.this.mVideoView.setEapilViewTemple(CameraPlayBackPanelActivity.this.mDevId, 4);
                CameraPlayBackPanelActivity.this.mVideoView.setEapilViewMode(0);
                CameraPlayBackPanelActivity.this.mVideoView.setEapilRenderType(0);
                CameraPlayBackPanelActivity.this.mVideoView.setRotateAngle(CameraPlayBackPanelActivity.this.rotateZ);
            }

            // In portrait a tap shows the quick-play view and syncs its icon with the playing
            // state the presenter reports; in landscape it hides the speed list and toggles the
            // full-screen controls.
            public void videoViewClick() {
                CameraPlayBackPanelActivity.this.mVideoView.setAutoRotation(CameraPlayBackPanelActivity.this.autoRotation);
                CameraPlayBackPanelActivity.this.autoRotation = !CameraPlayBackPanelActivity.this.autoRotation;
                CameraPlayBackPanelActivity.this.mPresenter.videoViewClick(CameraPlayBackPanelActivity.this.isPortrait(), (bean) -> {
                    L.i(CameraPlayBackPanelActivity.this.TAG, "videoViewClick: " + bean + " " + CameraPlayBackPanelActivity.this.isPortrait() + " " + CameraPlayBackPanelActivity.this.mPresenter.getPlayStatus() + " " + CameraPlayBackPanelActivity.this.mPresenter.getQuickPlayConfig());
                    if (CameraPlayBackPanelActivity.this.isPortrait()) {
                        CameraPlayBackPanelActivity.this.portraitQuickView.showOrHide(true, false);
                        CameraPlayBackPanelActivity.this.portraitQuickView.playStateChange(bean.getStatus() == VideoPlayStatus.PlayStatus.PLAY);
                    } else {
                        CameraPlayBackPanelActivity.this.mPlaybackSpeedAssist.hideSpeedView();
                        CameraPlayBackPanelActivity.this.screenToolBarShow(!CameraPlayBackPanelActivity.this.isScreenOperatorVisible());
                    }

                });
            }
        };
    }

    public int getLayoutId() {
        return R.layout.activity_camera_playback_panel_layout;
    }

    /**
     * mPresenter is read right after super.onCreate, so the base class has to have created it
     * there. Provider 1 is refused with a toast and the camera screen is closed; in that branch
     * the services and fold manager are left unset.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.mPresenter.getSdkProvider() == 1) {
            CameraToastUtil.showToast(this, R.string.ipc_tutk_not_support);
            ActivityUtils.finishCamera();
        } else {
            this.statService = (StatService)MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
            this.eventReportService = (AbsCameraEventReportService)MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
            if (this.eventReportService != null) {
                // Starts the timing event for the first preview; clearTrack removes it again on
                // date change, pause or seek.
                this.eventReportService.trackEventIn(TimeTrackEventIn.create(this.mDevId, "playback Preview outflow time"));
            }

            this.mFoldableManager = new FoldableManager();
            // A foldable window with fold direction 0 locks portrait and disables landscape for
            // the rest of this activity's life; nothing sets isSupportLandscape back to true.
            this.mFoldableManager.initWindowInfoTracker(this, (foldable, foldDirection) -> {
                this.runOnUiThread(() -> {
                    L.i(this.TAG, "FoldableManager callback foldable " + foldable + " foldDirection " + foldDirection);
                    if (foldable && foldDirection == 0) {
                        this.isSupportLandscape = false;
                        this.setRequestedOrientation(1);
                    }

                });
            });
        }
    }

    /**
     * Pausing hides the timeline selection without resuming playback, except while a download is
     * running, so the selected download span survives.
     */
    protected void onPause() {
        if (this.mVideoView != null) {
            this.mVideoView.onPause();
        }

        if (!this.mPresenter.isDownloading()) {
            this.showTimeBarSelectView(false, false);
        }

        this.dialogAssist.onPause();
        super.onPause();
        // Drops the pending preview timing events so a paused screen does not count toward preview
        // time.
        this.clearTrack();
        if (this.mOrientationListener != null) {
            this.mOrientationListener.disable();
        }

    }

    /**
     * Any floating video window is closed while this screen is visible; the fold listener added
     * here is removed again in onStop.
     */
    protected void onStart() {
        super.onStart();
        AbsCameraFloatWindowService services = (AbsCameraFloatWindowService)MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (services != null) {
            services.closeFloatWindow();
        }

        this.mFoldableManager.addWindowLayoutInfoListener(this);
    }

    protected void onStop() {
        super.onStop();
        this.mFoldableManager.removeWindowLayoutInfoListener();
    }

    /**
     * The monitor is rebuilt from the already created render view before the view resumes, so the
     * presenter draws into it again after a pause.
     */
    protected void onResume() {
        if (this.mVideoView != null) {
            this.mPresenter.generateMonitor(this.mVideoView.createdView());
            this.mVideoView.onResume();
        }

        super.onResume();
        // The listener is created once and reused; it is enabled only when a card is present,
        // otherwise the screen is held in portrait (1).
        if (this.mOrientationListener == null) {
            this.mOrientationListener = new OrientationListener(this, this.mOnChangedListener);
        }

        if (!this.hasNoSdcard) {
            this.mOrientationListener.enable();
        } else {
            this.setRequestedOrientation(1);
        }

    }

    /**
     * Stops the blinking timeline tip and releases handlerUtil, which holds the delayed
     * photo-dismiss and format-poll actions.
     */
    protected void onDestroy() {
        if (this.timelineTip != null) {
            this.timelineTip.clearAnimation();
        }

        if (this.handlerUtil != null) {
            this.handlerUtil.onDestroy();
        }

        this.mPlaybackSpeedAssist.hideSpeedView();
        super.onDestroy();
    }

    /**
     * Orientation changes are handled here rather than by recreating the activity, so view state
     * and the stream stay in place.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.onScreenViewConfigurationChanged(newConfig);
        L.d(this.TAG, "onConfigurationChanged");
    }

    /**
     * Reads the system accelerometer_rotation setting; only the value 1 counts as enabled, and any
     * exception while reading it counts as disabled.
     */
    private boolean isSystemAutoRotateEnabled() {
        int rotation = 0;

        try {
            rotation = Settings.System.getInt(MicroContext.getApplication().getContentResolver(), "accelerometer_rotation", 0);
        } catch (Exception e) {
            L.d(this.TAG, "isSystemAutoRotateEnabled exception");
            e.printStackTrace();
        }

        return rotation == 1;
    }

    /**
     * Order matters here: the assists are built first because lifecycle and click paths use them,
     * the intent extras are read before createVideoView so rotateZ is set, and the full-screen
     * operate layout is found before controlMuteViewVisible reads its child. A camera that is not
     * initialised calls finish(), but the setup below still runs.
     */
    protected void initView(Bundle savedInstanceState) {
        this.dialogAssist = new PlayBackDialogAssist(this, this.mPresenter);
        // Speed picks from the speed list or dialog go straight to the presenter; the label is
        // updated later, when onPlayBackSpeed arrives.
        this.mPlaybackSpeedAssist = new PlaybackSpeedAssist(this, this.mPresenter, new PlaybackSpeedAssist.PlaybackSpeedListener() {
            public void onPlaybackSpeedChanged(PlayVideoSpeed.Speed speed) {
                CameraPlayBackPanelActivity.this.mPresenter.setPlayBackSpeed(speed);
            }
        });
        if (!this.mPresenter.isCameraInit()) {
            this.finish();
        }

        AbsCameraDoorLockService absCameraDoorLockService = (AbsCameraDoorLockService)MicroServiceManager.getInstance().findServiceByInterface(AbsCameraDoorLockService.class.getName());
        if (absCameraDoorLockService != null) {
            absCameraDoorLockService.onInit(this.mDevId);
        }

        if (this.getIntent() != null) {
            this.rotateZ = this.getIntent().getIntExtra("rotateZ", 0);
            this.defaultShowTabs = this.getIntent().getBooleanExtra("defaultShowTabs", false);
            this.startPlaytime = this.getIntent().getIntExtra("extra_playback_start_time", 0);
            this.destroyCamera = this.getIntent().getBooleanExtra("destroyCamera", false);
            this.isLowPowerDevice = this.getIntent().getBooleanExtra("extra_low_power_device", false);
            this.mPresenter.setLowPowerDevice(this.isLowPowerDevice);
        }

        this.initToolbar();
        this.initCalendar();
        this.initDayRecyclerView();
        this.initPlayAndQuickView();
        this.rl_time = (RelativeLayout)this.findViewById(R.id.rl_time);
        this.playbackNoSdcard = (LinearLayout)this.findViewById(R.id.playback_no_sdcard);
        this.playbackNoSdcardCommon = (RelativeLayout)this.findViewById(com.calverex.smart.ipc.camera.ui.R.id.playback_no_sdcard_common);
        this.iv_play_calendar = (ImageView)this.findViewById(R.id.iv_play_calendar);
        this.iv_event_filter = (ImageView)this.findViewById(R.id.iv_event_filter);
        // The filter icon starts hidden and is shown only when the presenter supports event
        // filtering.
        if (this.mPresenter.isSupportEventFilter()) {
            this.iv_event_filter.setVisibility(View.VISIBLE);
        }

        RXClickUtils.clickView(this.iv_event_filter, this);
        RXClickUtils.clickView(this.iv_play_calendar, this);
        this.initCameraFulltoolBar();
        this.mLoadingImageView = (LoadingImageView)this.findViewById(R.id.camera_loading_img);
        this.rl_video = (RelativeLayout)this.findViewById(R.id.rl_video);
        this.mTimer = (ChronometerLayout)this.findViewById(R.id.camera_record_ly);
        this.mIvCameraPhoto = (FlickerImageView)this.findViewById(R.id.camera_iv_photo);
        this.mCameraPhotoLayout = (PhotoLayout)this.findViewById(R.id.camera_photo_layout);
        this.mobileNetworkTipLayout = (MobileNetworkTipLayout)this.findViewById(R.id.camera_network_layout);
        RXClickUtils.clickView(this.mCameraPhotoLayout.getPhotoBtn(), this);
        this.mMuteView = (ImageView)this.findViewById(R.id.iv_camera_mute);
        RXClickUtils.clickView(this.mMuteView, this);
        this.mTvCameraSpeed = (TextView)this.findViewById(R.id.tv_camera_speed);
        RXClickUtils.clickView(this.mTvCameraSpeed, this);
        this.mTvCameraSpeedFullScreen = (TextView)this.findViewById(R.id.tv_camera_speed_full_screen);
        RXClickUtils.clickView(this.mTvCameraSpeedFullScreen, this);
        this.controlPlaySpeedViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
        this.mIvAovSignal = (ImageView)this.findViewById(R.id.iv_camera_cloud_aov_signal);
        this.mIvAovSignalFullScreen = (ImageView)this.findViewById(R.id.iv_camera_full_cloud_aov_signal);
        this.controlAovSignalViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
        this.cameraVideoOperaRl = (LinearLayout)this.findViewById(R.id.camera_playback_opera_rl);
        this.mVideoView = (ThingCameraView)this.findViewById(R.id.camera_playback_video_view);
        this.mVideoView.setViewCallback(this.callback);
        this.mVideoView.createVideoView(this.mPresenter.getSdkProvider());
        // Zoom gestures on the video keep both scale buttons in step with the current zoom.
        this.mVideoView.setZoomListener(new OnRenderZoomListener() {
            public void onZoomFree(float scale, float focusX) {
                CameraPlayBackPanelActivity.this.updateScaleButtonText(focusX);
            }
        });
        this.mCameraVideoOsd = (TextView)this.findViewById(R.id.tv_camera_video_osd);
        this.mTimeView = (PlayBackTimebarView)this.findViewById(R.id.ctv_playback);
        // The ruler starts in the Mode_600 unit mode; drags end in OnBarMoveListener, and the time
        // zone comes from the device so ruler times match the device clock.
        this.mTimeView.setUnitMode(ThingTimelineUnitMode.Mode_600);
        this.mTimeView.setOnBarMoveListener(new OnBarMoveListener(this));
        this.mTimeView.setTimeZone(CameraTimeUtil.getTimeZone(this.mDevId));
        // Only records the span while it is dragged; the download reads mSelectStartTime and
        // mSelectEndTime later.
        this.mTimeView.setOnSelectedTimeListener(new PlayBackTimebarView.OnSelectedTimeListener() {
            public void onDragging(long startTime, long endTime) {
                CameraPlayBackPanelActivity.this.mSelectStartTime = startTime;
                CameraPlayBackPanelActivity.this.mSelectEndTime = endTime;
            }
        });
        this.mTimeView.setSupportAov(this.mPresenter.isSupportAov());
        this.mCameraVideoController = (CameraPlayBackVideoController)this.findViewById(R.id.camera_cloud_controller);
        this.mCameraCloudVideoOpera = (CameraCloudVideoOpera)this.findViewById(R.id.camera_cloud_opera);
        this.initController();
        this.showTimelineTip();
        this.mFLTimeBarView = (FrameLayout)this.findViewById(R.id.fl_timebar_view);
        this.mCameraFullScreenOperateLayout = (CameraFullScreenOperateLayout)this.findViewById(R.id.camera_full_screen_ol);
        this.initCameraFullOperate();
        this.mScaleButton = (ScaleButtonView)this.findViewById(R.id.camera_playback_scale_button);
        this.mScaleButtonFull = (ScaleButtonView)this.findViewById(R.id.camera_playback_scale_button_full);
        // One callback serves both scale buttons, so either sets the same exact zoom factor on the
        // video.
        ScaleButtonView.ClickCallback clickCallback = new ScaleButtonView.ClickCallback() {
            public void onScale(float scale) {
                CameraPlayBackPanelActivity.this.mVideoView.setExactScaleFactor(scale);
            }
        };
        this.mScaleButton.setClickCallback(clickCallback);
        this.mScaleButtonFull.setClickCallback(clickCallback);
        this.loadingView = (LinearLayout)this.findViewById(R.id.loading_view);
        this.controlMuteViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
    }

    /**
     * Exactly one mute button is shown, the one for the current orientation. It appears only when
     * the camera config reports pickup support and the current clip is not AOV. With no SDK camera
     * instance or no camera config, pickup counts as unsupported.
     */
    private void controlMuteViewVisible(boolean isAov) {
        IThingIPCCore camera = ThingIPCSdk.getCameraInstance();
        boolean supportAudioTalk = false;
        if (camera != null && camera.getCameraConfig(this.mDevId) != null) {
            supportAudioTalk = camera.getCameraConfig(this.mDevId).isSupportPickup();
        }

        ImageView mCameraFullMute = (ImageView)this.mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn);
        if (this.isPortrait) {
            this.mMuteView.setVisibility(supportAudioTalk && !isAov ? View.VISIBLE : View.GONE);
            mCameraFullMute.setVisibility(View.GONE);
        } else {
            this.mMuteView.setVisibility(View.GONE);
            mCameraFullMute.setVisibility(supportAudioTalk && !isAov ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Shows the speed label of the current orientation only when the presenter supports playback
     * speed; the other orientation's copy is always hidden.
     */
    private void controlPlaySpeedViewVisible(boolean isAov) {
        boolean isSupportPlaySpeed = this.mPresenter.isSupportPlaySpeed();
        if (this.isPortrait) {
            this.mTvCameraSpeed.setVisibility(isSupportPlaySpeed ? View.VISIBLE : View.GONE);
            this.mTvCameraSpeedFullScreen.setVisibility(View.GONE);
        } else {
            this.mTvCameraSpeed.setVisibility(View.GONE);
            this.mTvCameraSpeedFullScreen.setVisibility(isSupportPlaySpeed ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Shows the AOV signal icon of the current orientation when the current clip is AOV, and hides
     * the other orientation's copy.
     */
    private void controlAovSignalViewVisible(boolean isAov) {
        if (this.isPortrait) {
            this.mIvAovSignal.setVisibility(isAov ? View.VISIBLE : View.GONE);
            this.mIvAovSignalFullScreen.setVisibility(View.GONE);
        } else {
            this.mIvAovSignal.setVisibility(View.GONE);
            this.mIvAovSignalFullScreen.setVisibility(isAov ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Both quick-play views share one listener: left moves the ruler back and right moves it
     * forward by the presenter's configured jump length, and centre toggles play and pause through
     * checkPlayStatus, as the separate portrait play button also does.
     */
    public void initPlayAndQuickView() {
        this.portraitPlayOnlyBtn = (ImageView)this.findViewById(R.id.iv_play);
        this.portraitQuickView = (QuickPlayView)this.findViewById(R.id.portrait_quick_view);
        this.portraitQuickView.setSupportQuick(this.mPresenter.getQuickPlayConfig().isSupport(), this.portraitPlayOnlyBtn);
        QuickPlayView.ClickListener click = new QuickPlayView.ClickListener() {
            public void onQuickLeftClick() {
                CameraPlayBackPanelActivity.this.mTimeView.quickJumpTime(true, CameraPlayBackPanelActivity.this.mPresenter.getQuickPlayConfig().getLength());
            }

            public void onQuickRightClick() {
                CameraPlayBackPanelActivity.this.mTimeView.quickJumpTime(false, CameraPlayBackPanelActivity.this.mPresenter.getQuickPlayConfig().getLength());
            }

            public void onQuickCenterClick() {
                CameraPlayBackPanelActivity.this.mPresenter.checkPlayStatus();
            }
        };
        this.portraitPlayOnlyBtn.setOnClickListener((v) -> {
            this.mPresenter.checkPlayStatus();
        });
        this.portraitQuickView.setListener(click);
        this.landscapeQuickView = (QuickPlayView)this.findViewById(R.id.landscape_play_quick);
        this.landscapeQuickView.setSupportQuick(this.mPresenter.getQuickPlayConfig().isSupport());
        this.landscapeQuickView.setListener(click);
    }

    /**
     * The day strip scrolls horizontally; a tap replaces the preview timing event, moves the
     * calendar selection to that day, updates the ruler and starts playback for it.
     */
    public void initDayRecyclerView() {
        this.rv_day_list = (RecyclerView)this.findViewById(R.id.rv_day_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        this.rv_day_list.setLayoutManager(manager);
        this.rv_day_list.setContentDescription("thing_ipc_playback_date");
        this.dayAdapter = new PlayBackDayAdapter(this, new PlayBackDayAdapter.OnItemClickListener() {
            public void onClick(PlayBackDateBean bean) {
                CameraPlayBackPanelActivity.this.clearTrack();
                if (CameraPlayBackPanelActivity.this.eventReportService != null) {
                    CameraPlayBackPanelActivity.this.eventReportService.trackEventIn(TimeTrackEventIn.create(CameraPlayBackPanelActivity.this.mDevId, "playback choose date Preview outflow time"));
                }

                CameraPlayBackPanelActivity.this.calendarManager.setCurrentSelectedDay(Integer.valueOf(bean.getYear()), Integer.valueOf(bean.getMonth()), Integer.valueOf(bean.getDay()));
                // Two day formats are used: the second form goes to updateDayText, which parses it
                // as yyyy-MM-dd, and the first goes to the presenter.
                CameraPlayBackPanelActivity.this.updateDayText(CameraPlayBackPanelActivity.this.calendarManager.getChooseDayString2());
                CameraPlayBackPanelActivity.this.chooseCalenderData(CameraPlayBackPanelActivity.this.calendarManager.getChooseDayString());
            }
        });
        this.rv_day_list.setAdapter(this.dayAdapter);
    }

    public int getCurrentThemeResId() {
        return CameraUIThemeUtils.getCurrentThemeResId();
    }

    /**
     * The presenter picks the start day from the intent values; an empty result falls back to the
     * calendar's selected day. Controls start disabled and are enabled only when a PLAY status
     * arrives.
     */
    protected void initData() {
        String chooseDay = this.mPresenter.initStartTime(this.startPlaytime, this.destroyCamera);
        this.updateDayText(TextUtils.isEmpty(chooseDay) ? this.calendarManager.getChooseDayString2() : chooseDay);
        // Vertical full screen starts on when the launcher asked for tabs to show by default.
        this.isVFullScreen = this.defaultShowTabs;
        this.mCameraVideoController.setVFullScreenClicked(this.isVFullScreen);
        this.requestVideoLayout(this.isPortrait(), false);
        this.allControllerBtnEnableState(false);
        this.cloudStorateIsRuning();
        this.mPresenter.queryBannerInfo(this.mDevId);
    }

    /**
     * day must be in yyyy-MM-dd form; it is turned into a timestamp in the device's time zone and
     * becomes the ruler's current day.
     */
    public void updateDayText(String day) {
        this.dayAdapter.setSelectTime(day);
        this.mTimeView.setCurrentTimeConfig(CameraTimeUtil.dateToStemp(day, "yyyy-MM-dd", CameraTimeUtil.getTimeZone(this.mDevId)));
    }

    /**
     * With enable true in portrait, the operation row appears and the mute button is re-evaluated;
     * any other case hides both. Snapshot, record, delete and download also need control
     * permission, while the full-screen button needs only enable. Disabling also stops the record
     * timer's refresh.
     */
    public void allControllerBtnEnableState(boolean enable) {
        if (enable && this.isPortrait()) {
            this.cameraVideoOperaRl.setVisibility(View.VISIBLE);
            this.controlMuteViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
        } else {
            this.cameraVideoOperaRl.setVisibility(View.GONE);
            this.mMuteView.setVisibility(View.GONE);
        }

        boolean hasControlPermission = this.mPresenter.hasControlPermission();
        this.mCameraVideoController.setChildEnabled(enable && hasControlPermission, R.id.iv_cloud_snapshot, R.id.iv_cloud_record, R.id.iv_cloud_delete, R.id.iv_cloud_download);
        this.mCameraVideoController.setChildEnabled(enable, R.id.iv_full_screen);
        this.mCameraFullScreenOperateLayout.allControllerEnableByPlayState(enable, hasControlPermission);
        this.landscapeQuickView.enable(enable);
        this.speedBtnControl(enable);
        if (!enable) {
            this.mTimer.stopRecordRefresh();
        }

        this.mScaleButtonFull.setEnabled(enable);
    }

    /**
     * The layout params go to the timebar frame if it sits in a RelativeLayout, else to its parent
     * if the parent does; if neither does, nothing is changed. The bottom margin is the navigation
     * bar height under forced edge-to-edge and 0 otherwise.
     */
    public void resetTimerBarView(boolean isPortrait) {
        int bottomMargin = this.containerPaddingBottom();
        View parentView;
        if (isPortrait) {
            parentView = (ViewGroup)this.mFLTimeBarView.getParent();
            parentView = this.mFLTimeBarView.getLayoutParams() instanceof RelativeLayout.LayoutParams ? this.mFLTimeBarView : (parentView.getLayoutParams() instanceof RelativeLayout.LayoutParams ? parentView : null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            // Rule 12 is ALIGN_PARENT_BOTTOM and rule 3 is BELOW: in vertical full screen the bar
            // stretches from under rl_time to the bottom, otherwise it is 200dp tall under rl_time
            // with the bottom rule removed.
            if (this.isVFullScreen) {
                layoutParams.addRule(12);
                layoutParams.addRule(3, R.id.rl_time);
            } else {
                layoutParams.height = DensityUtil.dip2px(200.0F);
                layoutParams.addRule(12, 0);
                layoutParams.addRule(3, R.id.rl_time);
            }

            if (parentView != null) {
                layoutParams.bottomMargin = bottomMargin;
                parentView.setLayoutParams(layoutParams);
            }
        } else {
            parentView = (ViewGroup)this.mFLTimeBarView.getParent();
            parentView = this.mFLTimeBarView.getLayoutParams() instanceof RelativeLayout.LayoutParams ? this.mFLTimeBarView : (parentView.getLayoutParams() instanceof RelativeLayout.LayoutParams ? parentView : null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            // In landscape the bar is 46dp tall and pinned to the bottom, and the BELOW rule is
            // cleared so it overlays the video.
            if (parentView != null) {
                layoutParams.addRule(12);
                layoutParams.addRule(3, 0);
                layoutParams.height = DensityUtil.dip2px(46.0F);
                layoutParams.bottomMargin = bottomMargin;
                parentView.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Does nothing until rl_video has been found. In portrait the top margin clears the status bar
     * under forced edge-to-edge.
     */
    public void requestVideoLayout(boolean isPortrait, boolean animation) {
        if (this.rl_video != null) {
            RelativeLayout.LayoutParams lp = this.getLayoutParamsForVideoView(isPortrait);
            if (isPortrait) {
                lp.topMargin = this.containerPaddingTop();
                this.mTimeView.setHFullScreen(true);
                if (this.isVFullScreen) {
                    // Vertical full screen leaves room for the timeline, controls and day strip:
                    // 134+44+52 = 230dp, or 67+44+52 = 163dp when 230dp is more than a quarter of
                    // the screen, capped at that quarter. At density 3 on a 2400px screen, 690px >
                    // 600px, so 489px is reserved and the video gets 1911px.
                    int minHeight = DensityUtil.dip2px(134.0F) + DensityUtil.dip2px(44.0F) + DensityUtil.dip2px(52.0F);
                    int endVideoHeight = this.getScreenHeight() / 4;
                    int changedHeight = minHeight > endVideoHeight ? DensityUtil.dip2px(67.0F) + DensityUtil.dip2px(44.0F) + DensityUtil.dip2px(52.0F) : minHeight;
                    changedHeight = Math.min(changedHeight, endVideoHeight);
                    lp.height = this.getScreenHeight() - changedHeight;
                }

                this.mCameraVideoController.setAlpha(0.5F);
                if (animation) {
                    int startHeight = this.rl_video.getLayoutParams().height;
                    // Animated over 150 ms: the timebar is reset at the start when leaving
                    // vertical full screen and only at the end when entering it, so it resizes
                    // after the video has grown.
                    this.videoAnimationHelper.startVideoAnimation(this.rl_video, lp, startHeight, lp.height, new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (CameraPlayBackPanelActivity.this.isVFullScreen) {
                                CameraPlayBackPanelActivity.this.resetTimerBarView(isPortrait);
                            }

                        }

                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (!CameraPlayBackPanelActivity.this.isVFullScreen) {
                                CameraPlayBackPanelActivity.this.resetTimerBarView(isPortrait);
                            }

                        }
                    }, 150L);
                } else {
                    this.rl_video.setLayoutParams(lp);
                    this.resetTimerBarView(isPortrait);
                }
            } else {
                this.mTimeView.setHFullScreen(false);
                this.rl_video.setLayoutParams(lp);
                this.mVideoView.requestLayout();
                this.resetTimerBarView(isPortrait);
            }

            // The portrait scale button appears only if the presenter supports it; in landscape
            // the tip and the portrait scale button are hidden.
            if (isPortrait) {
                if (this.mPresenter.isSupportScaleButton()) {
                    this.mScaleButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.timelineTip != null) {
                    this.timelineTip.setVisibility(View.GONE);
                }

                this.mScaleButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Registers the full-screen snapshot, record and mute buttons for rxOnClick and themes the
     * mute icon. Mute visibility follows the camera's pickup support, and it is left unchanged
     * when there is no camera instance or config.
     */
    public void initCameraFullOperate() {
        RXClickUtils.clickView(this.mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(this.mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_record_btn), this);
        ImageView mCameraFullMute = (ImageView)this.mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn);
        mCameraFullMute.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(this, com.calverex.smart.ipc.camera.ui.R.attr.camera_operate_bg).resourceId);
        mCameraFullMute.setImageResource(ThemeUtils.getTypedValueByAttribute(this, com.calverex.smart.ipc.camera.ui.R.attr.camera_mute).resourceId);
        RXClickUtils.clickView(this.mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn), this);
        IThingIPCCore iThingIPCCore = ThingIPCSdk.getCameraInstance();
        if (iThingIPCCore != null && iThingIPCCore.getCameraConfig(this.mDevId) != null) {
            mCameraFullMute.setVisibility(iThingIPCCore.getCameraConfig(this.mDevId).isSupportPickup() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Blinks the timeline hint from full to 0.2 alpha over 1500 ms, reversing each time (mode 2)
     * with 4 repeats, so five passes take 7.5 s before it is hidden.
     */
    public void showTimelineTip() {
        this.timelineTip = (LinearLayout)this.findViewById(R.id.timeline_tip);
        this.timelineTip.clearAnimation();
        this.timelineTip.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(1.0F, 0.2F);
        animation.setDuration(1500L);
        animation.setFillAfter(true);
        animation.setRepeatMode(2);
        animation.setRepeatCount(4);
        this.timelineTip.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                CameraPlayBackPanelActivity.this.timelineTip.setVisibility(View.GONE);
                CameraPlayBackPanelActivity.this.timelineTip.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Both scale buttons show the same factor, so switching orientation keeps the displayed zoom.
     */
    public void updateScaleButtonText(float scale) {
        this.mScaleButton.updateCurrentScaleFactor(scale);
        this.mScaleButtonFull.updateCurrentScaleFactor(scale);
    }

    /**
     * Download and delete are removed from the controller when the presenter does not support
     * them; clicks on the controller's children arrive in onCameraVideoControllerChildClick.
     */
    public void initController() {
        if (!this.mPresenter.isSupportDownload()) {
            this.mCameraVideoController.setChildGone(new int[]{R.id.iv_cloud_download});
        }

        if (!this.mPresenter.isSupportDeleteByDay()) {
            this.mCameraVideoController.setChildGone(new int[]{R.id.iv_cloud_delete});
        }

        this.mCameraVideoController.setOnChildClickListener(this);
        this.mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("thing_ipc_playback_play");
        this.mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("thing_ipc_playback_snap");
        this.mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_playback_record_on");
        // The confirm button of the download panel is handled in rxOnClick, where the selected
        // span is downloaded.
        RXClickUtils.clickView(this.mCameraCloudVideoOpera.getChildView(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_download), this);
    }

    /**
     * The full-screen back button returns to portrait through rxOnClick; mute and clarity are
     * hidden on this bar because playback puts mute in the operate layout.
     */
    public void initCameraFulltoolBar() {
        this.fullToolBar = (CameraFullToolBar)this.findViewById(R.id.camera_full_screen_too_bar);
        RXClickUtils.clickView(this.fullToolBar.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_toolbar_back), this);
        this.fullToolBar.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_mute).setVisibility(View.GONE);
        this.fullToolBar.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_clarity).setVisibility(View.GONE);
    }

    /**
     * Delete and download pause playback by opening the timeline selection; delete resumes it when
     * its dialog is dismissed, and download resumes it when the dialog is cancelled or the
     * download finishes.
     */
    public void onCameraVideoControllerChildClick(int childId) {
        if (childId == R.id.iv_cloud_snapshot) {
            this.startSnapshot();
        } else if (childId == R.id.iv_cloud_record) {
            this.recordClick();
        } else if (childId == R.id.iv_cloud_delete) {
            this.showTimeBarSelectView(true);
            this.dialogAssist.deleteCurrentDayData(new DialogActionListener() {
                public boolean onDismiss(Object object) {
                    CameraPlayBackPanelActivity.this.showTimeBarSelectView(false);
                    return super.onDismiss(object);
                }
            });
        } else {
            if (childId == R.id.iv_cloud_download) {
                this.mTimeView.showSelectTimeArea(true);
                // The selectable span is limited to between 10 and 600 ruler units before the
                // download panel opens.
                this.mTimeView.setSelectTimeAreaRange(10L, 600L);
                this.mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
                this.mCameraCloudVideoOpera.showDownloadView();
                this.showTimeBarSelectView(true);
            } else if (childId == R.id.iv_full_screen) {
                // Landscape is refused with a toast once a fold callback has disabled it.
                if (!this.isSupportLandscape) {
                    CameraToastUtil.shortToast(this, R.string.ipc_full_screen_not_support);
                    return;
                }

                this.switchToLandscape();
            } else if (childId == com.calverex.smart.ipc.camera.ui.R.id.iv_vertical_full_screen && !this.videoAnimationHelper.isAnimationRunning()) {
                this.isVFullScreen = !this.isVFullScreen;
                this.mCameraVideoController.setVFullScreenClicked(this.isVFullScreen);
                this.portraitScreen(true);
            }
        }

    }

    /**
     * Any loading state clears the no-card page and re-enables the calendar and filter; passing
     * clickable as true lets error and wake-up states register their retry taps.
     */
    public void showVideoLoading(int state, int loadingTip) {
        this.setPlaybackNoSdcardVisibility(false);
        this.iv_play_calendar.setEnabled(true);
        this.iv_event_filter.setEnabled(true);
        this.showState(state, this.getString(loadingTip), true);
        if (this.mCameraVideoOsd != null) {
            this.mCameraVideoOsd.setVisibility(View.GONE);
        }

    }

    /**
     * The orientation is changed only when the value actually changes: showing the page disables
     * rotation and locks portrait (1), and hiding it lets the listener run again.
     */
    public void setPlaybackNoSdcardVisibility(boolean isShow) {
        if (this.hasNoSdcard != isShow) {
            if (isShow) {
                if (this.mOrientationListener != null) {
                    this.mOrientationListener.disable();
                }

                this.setRequestedOrientation(1);
            } else if (this.mOrientationListener != null) {
                this.mOrientationListener.enable();
            }
        }

        this.hasNoSdcard = isShow;
        // A device with cloud storage support gets the page with a purchase banner, and a stat
        // event is sent; any other device gets the plain page.
        if (isShow) {
            IThingIPCCloud mIThingIPCCloud = ThingIPCSdk.getCloud();
            boolean isSupportCloendStorage = false;
            if (mIThingIPCCloud != null) {
                isSupportCloendStorage = mIThingIPCCloud.isSupportCloudStorage(this.mDevId);
            }

            if (isSupportCloendStorage) {
                this.playbackNoSdcard.setVisibility(View.GONE);
                this.playbackNoSdcardCommon.setVisibility(View.VISIBLE);
                if (this.statService != null) {
                    this.statService.event("thing_zMGBw4HUFg0CqsIbi8O3wbQTk3PIkIrs");
                }
            } else {
                this.playbackNoSdcard.setVisibility(View.VISIBLE);
                this.playbackNoSdcardCommon.setVisibility(View.GONE);
            }

            ImageView noSdcardIcon;
            TextView tvTitle;
            TextView tvTips;
            Button mButton;
            // NVR sub-devices get storage-specific text and icon on the plain page; devices
            // without cloud support return early, which skips the toolbar colouring below.
            if (DeviceInfoUtils.isNvrSubDevice(this.mDevId)) {
                noSdcardIcon = (ImageView)this.playbackNoSdcard.findViewById(R.id.iv_icon);
                tvTitle = (TextView)this.playbackNoSdcard.findViewById(R.id.tv_title);
                tvTips = (TextView)this.playbackNoSdcard.findViewById(R.id.tv_content);
                noSdcardIcon.setImageResource(ThemeUtils.getTypedValueByAttribute(this, com.calverex.smart.ipc.camera.ui.R.attr.camera_playback_no_sdcard_nvr).resourceId);
                tvTitle.setText(this.getString(R.string.nvr_storage_page_none));
                tvTips.setText(this.getString(R.string.nvr_storage_page_none_help_tip));
            } else if (!isSupportCloendStorage) {
                noSdcardIcon = (ImageView)this.playbackNoSdcard.findViewById(R.id.iv_icon);
                tvTitle = (TextView)this.playbackNoSdcard.findViewById(R.id.tv_title);
                tvTips = (TextView)this.playbackNoSdcard.findViewById(R.id.tv_content);
                noSdcardIcon.setImageResource(ThemeUtils.getTypedValueByAttribute(this, com.calverex.smart.ipc.camera.ui.R.attr.camera_playback_no_sdcard).resourceId);
                tvTitle.setText(this.getString(R.string.ipc_sdcard_page_sdcard_none_cloud_unsupported));
                tvTips.setText(this.getString(R.string.ipc_sdcard_page_sdcard_none_cloud_unsupported_tip));
                return;
            } else {
                noSdcardIcon = (ImageView)this.playbackNoSdcardCommon.findViewById(R.id.iv_icon);
                tvTitle = (TextView)this.playbackNoSdcardCommon.findViewById(R.id.tv_title);
                tvTips = (TextView)this.playbackNoSdcardCommon.findViewById(R.id.tv_content);
                noSdcardIcon.setImageResource(ThemeUtils.getTypedValueByAttribute(this, com.calverex.smart.ipc.camera.ui.R.attr.camera_playback_no_sdcard).resourceId);
                tvTitle.setText(this.getString(R.string.ipc_sdcard_page_sdcard_none_cloud_had));
                tvTips.setText(this.getString(R.string.ipc_sdcard_page_sdcard_none_cloud_had_tip));
                mButton = (Button)this.playbackNoSdcardCommon.findViewById(com.calverex.smart.ipc.camera.ui.R.id.btn_open_now);
                // The button and the card both go to the cloud storage screen when a plan is
                // running, and to the purchase flow when none is.
                if (this.isCloundStorageRunning) {
                    mButton.setText(this.getString(R.string.ipc_sdcard_page_sdcard_none_goto_cloud));
                } else {
                    mButton.setText(this.getString(R.string.ipc_sdcard_page_sdcard_none_buy_cloud));
                }

                this.playbackNoSdcardCommon.findViewById(com.calverex.smart.ipc.camera.ui.R.id.cardview_buy_cloud).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (CameraPlayBackPanelActivity.this.isCloundStorageRunning) {
                            UrlRouterUtils.gotoCameraCloudStorageActivity(CameraPlayBackPanelActivity.this.mContext, CameraPlayBackPanelActivity.this.mDevId, -1, false);
                        } else {
                            CameraPlayBackPanelActivity.this.gotoBuyCloudStorage();
                        }

                    }
                });
                this.playbackNoSdcardCommon.findViewById(com.calverex.smart.ipc.camera.ui.R.id.btn_open_now).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (CameraPlayBackPanelActivity.this.isCloundStorageRunning) {
                            UrlRouterUtils.gotoCameraCloudStorageActivity(CameraPlayBackPanelActivity.this.mContext, CameraPlayBackPanelActivity.this.mDevId, -1, false);
                        } else {
                            CameraPlayBackPanelActivity.this.gotoBuyCloudStorage();
                        }

                    }
                });
            }
        } else {
            this.playbackNoSdcard.setVisibility(View.GONE);
            this.playbackNoSdcardCommon.setVisibility(View.GONE);
        }

        // On the old theme with the page showing, the toolbar turns white with a dark back arrow
        // and a black title; in every other case it is transparent with white icons and text.
        if (isShow && CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
            this.setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.thingsmart_back, null);
            if (this.mToolBar != null) {
                this.mToolBar.setBackgroundColor(-1);
            }

            this.mTBTitleView.setTextColor(-16777216);
        } else {
            this.setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.thingsmart_back_white, null);
            if (this.mToolBar != null) {
                this.mToolBar.setBackgroundColor(0);
            }

            this.mTBTitleView.setTextColor(-1);
        }

    }

    /**
     * One random id is generated and sent both with the stat event as utm_rtid and in the cloud
     * URL request, so both carry the same id. A failed request shows the error code in a toast; a
     * successful one opens the web container with the returned JSON.
     */
    private void gotoBuyCloudStorage() {
        String rtId = RandomStringGenerator.generateRandomRtId();
        HashMap<String, String> map = new HashMap();
        map.put("utm_rtid", rtId);
        if (this.statService != null) {
            this.statService.event("thing_BfPAyYgHRNW1ubSFgZr3hzpcbUEXI8jU", map);
        }

        AbsCameraBizService bizService = (AbsCameraBizService)MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (bizService != null) {
            bizService.createCloudCameraInside(this.mDevId).getCloudStorageUrlConfig(true, FamilyManagerUtils.getCurrentHomeId() + "", this.mDevId, rtId, ThingUtil.getLang(AppUtils.getContext()), new Business.ResultListener<JSONObject>() {
                public void onFailure(BusinessResponse response, JSONObject obj, String errorMsg) {
                    CameraToastUtil.shortToast(AppUtils.getContext(), AppUtils.getContext().getString(com.calverex.smart.camera.panelimpl.R.string.fail) + "(" + response.getErrorCode() + ")");
                }

                public void onSuccess(BusinessResponse response, JSONObject obj, String errorMsg) {
                    CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(CameraPlayBackPanelActivity.this.mContext, obj, null);
                }
            });
        }
    }

    public boolean isPortrait() {
        return this.isPortrait;
    }

    /**
     * Only orientation 1 counts as portrait; any other value, including the values
     * fakeConfigurationChanged builds, takes the landscape path. Photo previews are hidden on
     * every switch.
     */
    public void onScreenViewConfigurationChanged(Configuration newConfig) {
        this.isPortrait = newConfig.orientation == 1;
        if (this.mTimeView != null) {
            this.mTimeView.setChangeOrientation(true, newConfig.orientation);
        }

        if (this.isPortrait) {
            // A paused stream shows the portrait quick-play view with its play icon when returning
            // to portrait.
            if (this.mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                this.portraitQuickView.playStateChange(false);
                this.portraitQuickView.showOrHide(true, false);
            }

            this.portraitScreen(false);
        } else {
            this.fullScreen();
        }

        if (this.mCameraPhotoLayout != null) {
            this.mCameraPhotoLayout.setVisibility(View.GONE);
        }

        if (this.mIvCameraPhoto != null) {
            this.mIvCameraPhoto.setVisibility(View.GONE);
        }

    }

    /**
     * Flag 1024 is FLAG_FULLSCREEN. The widget changes run only once the views exist, since this
     * can be called before initView has finished.
     */
    public void fullScreen() {
        ViewGroup root = (ViewGroup)this.findViewById(android.R.id.content);
        root.getChildAt(0).setFitsSystemWindows(false);
        if (this.operateWindowFullScreenFlag()) {
            this.getWindow().addFlags(1024);
        }

        if (this.findViewById(R.id.action_bar_layout) != null) {
            this.findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        }

        this.requestVideoLayout(false, false);
        if (this.mCameraVideoController != null && this.cameraVideoOperaRl != null && this.mMuteView != null && this.mFLTimeBarView != null) {
            this.cameraVideoOperaRl.setVisibility(View.GONE);
            this.mCameraVideoController.setVisibility(View.GONE);
            this.rl_time.setVisibility(View.GONE);
            this.portraitQuickView.showOrHide(false, false);
            // Shows the full-screen controls when they are hidden at this point.
            this.screenToolBarShow(!this.isScreenOperatorVisible());
            this.mPlaybackSpeedAssist.dismissSpeedDlg();
            this.controlAovSignalViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
            this.controlMuteViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
            this.controlPlaySpeedViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
        }

    }

    /**
     * Clears FLAG_FULLSCREEN and restores the action bar before the portrait layout; animation is
     * true only for the vertical full-screen toggle.
     */
    public void portraitScreen(boolean animation) {
        if (this.operateWindowFullScreenFlag()) {
            this.getWindow().clearFlags(1024);
        }

        if (this.findViewById(R.id.action_bar_layout) != null) {
            this.findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        }

        this.requestVideoLayout(true, animation);
        if (this.mCameraVideoController != null && this.mCameraFullScreenOperateLayout != null && this.cameraVideoOperaRl != null && this.mMuteView != null && this.landscapeQuickView != null && this.fullToolBar != null && this.mFLTimeBarView != null) {
            this.mCameraVideoController.setVisibility(View.VISIBLE);
            this.mCameraFullScreenOperateLayout.setVisibility(View.GONE);
            this.cameraVideoOperaRl.setVisibility(View.VISIBLE);
            this.landscapeQuickView.setVisibility(View.GONE);
            this.fullToolBar.setVisibility(View.GONE);
            this.rl_time.setVisibility(View.VISIBLE);
            this.mScaleButtonFull.setVisibility(View.GONE);
            this.mPlaybackSpeedAssist.hideSpeedView();
            this.controlAovSignalViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
            this.controlMuteViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
            this.controlPlaySpeedViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
        }

    }

    /**
     * Sleep offers the open-camera action, offline shows state 4 with all controls disabled, busy
     * offers a retry; any other status changes nothing.
     */
    public void onDeviceOnlineStatus(CameraDevOnlineStatus onlineStatus) {
        switch (onlineStatus) {
            case SLEEP:
                this.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                break;
            case OFFLINE:
                this.mLoadingImageView.setState(4, this.getString(R.string.equipment_offline));
                this.allControllerBtnEnableState(false);
                break;
            case BUS:
                this.errorCameraInBusy();
                break;
            default:
                return;
        }

    }

    /**
     * The filter sheet is built once and reused; on failure only a toast is shown.
     */
    public void onSupportEventInfo(boolean isSuccess, ArrayList<PlayBackSupportEventBean> supportEventList) {
        this.initEventFilterBottomSheet();
        if (isSuccess) {
            this.eventFilterBottomSheet.setFilterData(supportEventList);
            this.eventFilterBottomSheet.show(this.getSupportFragmentManager());
        } else {
            CameraToastUtil.shortToast(this, R.string.ipc_errmsg_op_failed);
        }

    }

    private void initEventFilterBottomSheet() {
        if (this.eventFilterBottomSheet == null) {
            this.eventFilterBottomSheet = new PlayBackEventFilterBottomSheet(this, this.getScreenWidth(), this.getScreenHeight());
            this.eventFilterBottomSheet.setListener(new PlayBackEventFilterBottomSheet.FilterSheetListener() {
                // Playback for the selected day restarts only when the user changed the filter
                // selection.
                public void onResult(boolean hasChanged, List<PlayBackSupportEventBean> supportEventBeans) {
                    L.i(CameraPlayBackPanelActivity.this.TAG, "onResult: " + hasChanged + " " + supportEventBeans);
                    if (hasChanged) {
                        String day = CameraPlayBackPanelActivity.this.calendarManager.getChooseDayString();
                        CameraPlayBackPanelActivity.this.mPresenter.startPlayBackWithEventFilter(day, true, supportEventBeans);
                    }

                }
            });
        }

    }

    /**
     * The retry text is registered for clicks, so a tap reaches rxOnClick and the presenter's
     * retryPlay.
     */
    public void errorCameraInBusy() {
        this.setPlaybackNoSdcardVisibility(false);
        this.mLoadingImageView.setErrorState(this.getString(R.string.ipc_state_busy), this.getString(R.string.ipc_p2p_connect_retry));
        RXClickUtils.clickView(this.mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_error), this);
        this.allControllerBtnEnableState(false);
        if (this.mCameraVideoOsd != null) {
            this.mCameraVideoOsd.setVisibility(View.GONE);
        }

    }

    public void onWakeUpDev(boolean isSuccess) {
        if (!isSuccess) {
            this.showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
        } else {
            this.showVideoLoading(1, R.string.ipc_status_awake);
        }

    }

    /**
     * Non-positive maxima are ignored, so the buttons and video keep their previous limit.
     */
    public void onMaxScaleFactor(float max) {
        if (max > 0.0F) {
            this.mScaleButton.setMaxScaleFactor(max);
            this.mScaleButtonFull.setMaxScaleFactor(max);
            this.mVideoView.setMaxScaleFactor(max);
        }

    }

    /**
     * Maps each playback state onto the overlay, ruler and controls. In PLAY, a running recording
     * keeps its restricted control state instead of being reset; ruler and AOV-dependent views are
     * refreshed only when the status carries a PlayBackBean with a current clip.
     */
    public void onPlayVideoStatus(VideoPlayStatus playStatus) {
        switch (playStatus.getStatus()) {
            case PAUSE:
                if (this.isPortrait()) {
                    this.portraitQuickView.showOrHide(true, false);
                }

                this.updatePlayUIStatus(false);
                break;
            case PLAY:
                this.hideLoading();
                this.controlTimeBar(false);
                if (playStatus.isSuccess()) {
                    if (!this.mPresenter.isRecording()) {
                        this.showCameraPlaybackUI();
                        this.updatePlayUIStatus(true);
                    }

                    if (playStatus.getObject() != null) {
                        PlayBackBean playBackBean = (PlayBackBean)playStatus.getObject();
                        if (playBackBean.getCurrentTimePieceBean() != null) {
                            this.controlMuteViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
                            this.controlPlaySpeedViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
                            this.controlAovSignalViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
                        }

                        if (playBackBean.getCurrentTimePieceBean() != null && playBackBean.getTimePieceBeans() != null) {
                            this.updateTimerRuler(playBackBean.getTimePieceBeans(), playBackBean.getCurrentTimePieceBean(), playBackBean.getCurrentTimePieceBean().getStartTimeInMillisecond());
                        }
                    }
                } else {
                    // Only a negative Integer payload is shown as a code, e.g. -3 gives the text
                    // followed by (-3) with a retry label; anything else shows the plain failure
                    // text.
                    long errorCode = 0L;
                    if (playStatus.getObject() != null && playStatus.getObject() instanceof Integer && (Integer)playStatus.getObject() < 0) {
                        errorCode = ((Integer)playStatus.getObject()).longValue();
                    }

                    if (errorCode < 0L) {
                        this.errorCameraPlaybackUI(this.getString(R.string.ipc_status_stream_failed) + "(" + errorCode + ")", this.getString(R.string.ipc_panel_monitor_retry));
                    } else {
                        this.errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
                    }
                }
                break;
            case PREVIEW_PLAY:
                if (playStatus.getObject() != null) {
                    PlayBackBean playBackBean = (PlayBackBean)playStatus.getObject();
                    if (playBackBean.getCurrentTimePieceBean() != null && playBackBean.getTimePieceBeans() != null) {
                        this.updateTimerRuler(playBackBean.getTimePieceBeans(), playBackBean.getCurrentTimePieceBean(), playBackBean.getCurrentTimePieceBean().getStartTimeInMillisecond());
                    }
                }
                break;
            case LOADING_STREAM:
                if (playStatus.isSuccess()) {
                    this.showVideoLoading(1, R.string.ipc_status_stream);
                    this.allControllerBtnEnableState(false);
                    // An empty day strip means dates were not loaded yet, so the current month's
                    // calendar data is requested; a false payload clears the ruler.
                    if (this.dayAdapter != null && this.dayAdapter.isEmpty()) {
                        this.mPresenter.setSupportAov(this.mPresenter.isSupportAov());
                        this.mPresenter.getPlayBackCalendarDataFromMonth(false, this.calendarManager.getCurYear(), this.calendarManager.getCurMonth());
                    }

                    if (playStatus.getObject() != null && !(Boolean)playStatus.getObject()) {
                        this.updateTimerRuler((List)null, (TimePieceBean)null, 0L);
                    }
                }
                break;
            case RECORD_LOADING:
                if (!playStatus.isSuccess()) {
                    this.hideLoading();
                    this.errorCameraPlaybackUI(R.string.ipc_errormsg_data_load_failed, R.string.ipc_panel_monitor_retry);
                    this.updateTimerRuler((List)null, (TimePieceBean)null, 0L);
                }
                break;
            case RECORD_EMPTY:
                this.hideLoading();
                this.errorBySdcardCameraPlaybackUI(R.string.ipc_playback_no_records_today);
                this.updateTimerRuler((List)null, (TimePieceBean)null, 0L);
                break;
            case CONNECTING:
                if (playStatus.isSuccess()) {
                    this.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
                    this.allControllerBtnEnableState(false);
                } else {
                    if (playStatus.getObject() == null || !(playStatus.getObject() instanceof Integer) || (Integer)playStatus.getObject() >= 0) {
                        this.errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                        break;
                    }

                    // A negative code is looked up as a string named ipc_error_ plus its absolute
                    // value, e.g. -105 looks up ipc_error_105; a missing resource falls back to
                    // the generic failure text. Codes -115 and -60000 are shown without a retry
                    // label.
                    int errorCode = (Integer)playStatus.getObject();
                    int tipStrResId = this.getResources().getIdentifier("ipc_error_" + Math.abs(errorCode), "string", this.getPackageName());
                    if (tipStrResId == 0) {
                        tipStrResId = R.string.ipc_errmsg_stream_connectfail;
                    }

                    if (errorCode != -115 && errorCode != -60000) {
                        this.errorCameraPlaybackUI(this.getString(tipStrResId) + "(" + errorCode + ")", this.getString(R.string.ipc_panel_monitor_retry));
                    } else {
                        this.errorCameraPlaybackUI(this.getString(tipStrResId) + "(" + errorCode + ")", "");
                    }
                }
                break;
            case SDCARD_FORMAT:
                this.errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
                break;
            case SDCARD_ERROR:
                this.errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
                // XVR sub-devices only get a tip whose confirm closes the screen; other devices
                // are offered formatting, and confirming shows the formatting state while progress
                // arrives through onSdcardFormat.
                if (this.mPresenter.isXvrSubDevice()) {
                    this.dialogAssist.showFormatSDCardTipDialog(new DialogActionListener() {
                        public boolean onConfirm(Object object) {
                            CameraPlayBackPanelActivity.this.finish();
                            return true;
                        }
                    });
                } else {
                    this.dialogAssist.showFormatSDCardDialog(new DialogActionListener() {
                        public boolean onConfirm(Object object) {
                            CameraPlayBackPanelActivity.this.showVideoLoading(4, R.string.ipc_sdcard_format);
                            return super.onConfirm(object);
                        }
                    });
                }
                break;
            case NO_SDCARD:
                this.errorByNoSdcardCameraPlaybackUI();
                break;
            // With a PlayBackBean the ruler is moved to the end of the current clip, which is in
            // seconds: an end time of 3600 gives 3,600,000 ms.
            case OVER:
                if (playStatus.getObject() != null) {
                    PlayBackBean playBackBean = (PlayBackBean)playStatus.getObject();
                    this.showVideoLoading(4, R.string.ipc_video_end);
                    this.updatePlayUIStatus(false);
                    this.otherControllerBtnEableLiveState(false);
                    if (this.mCameraVideoController != null) {
                        this.mCameraVideoController.setHFullScreenEnable(false);
                    }

                    if (playBackBean.getCurrentTimePieceBean() != null) {
                        this.setCurrentTimeInMillisecond((long)playBackBean.getCurrentTimePieceBean().getEndTime() * 1000L);
                    }
                } else {
                    this.showVideoLoading(4, R.string.ipc_video_end);
                }
        }

    }

    /**
     * Asks the presenter for the cloud plan state; the answer arrives in hasBuycloudStorage.
     */
    private void cloudStorateIsRuning() {
        this.mPresenter.queryCloudStorageStatus();
    }

    /**
     * The calendar and filter stay disabled while the no-card page is shown, since there are no
     * recordings to pick.
     */
    public void errorByNoSdcardCameraPlaybackUI() {
        this.setPlaybackNoSdcardVisibility(true);
        this.iv_play_calendar.setEnabled(false);
        this.iv_event_filter.setEnabled(false);
        if (this.mCameraVideoOsd != null) {
            this.mCameraVideoOsd.setVisibility(View.GONE);
        }

    }

    /**
     * The page is redrawn only when the plan state changes, and with the same hasNoSdcard value,
     * so the orientation handling in setPlaybackNoSdcardVisibility is not triggered.
     */
    public void hasBuycloudStorage(boolean isCloundStorageRunning) {
        if (this.isCloundStorageRunning != isCloundStorageRunning) {
            this.isCloundStorageRunning = isCloundStorageRunning;
            this.setPlaybackNoSdcardVisibility(this.hasNoSdcard);
        }

    }

    public void onBannerInfoSuccess(CameraCloudBannerBean cameraCloudBannerBean) {
        this.banner(cameraCloudBannerBean);
    }

    /**
     * A failed banner query still updates the page, with the default banner image.
     */
    public void onBannerInfoFail(CameraCloudBannerBean cameraCloudBannerBean) {
        this.banner((CameraCloudBannerBean)null);
    }

    public void setCurrentTimeInMillisecond(long timemillisecond) {
        this.mTimeView.setCurrentTimeInMillisecond(timemillisecond);
    }

    /**
     * Enables all controls once video plays; the mobile-data tip appears at most once per
     * activity, the first time the connection type is gprs.
     */
    public void showCameraPlaybackUI() {
        this.showState(2, (String)null, false);
        this.allControllerBtnEnableState(true);
        if (!this.isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
            this.mobileNetworkTipLayout.show();
            this.isShowNetTip = true;
        }

    }

    public void showConnecting() {
        this.setPlaybackNoSdcardVisibility(false);
        this.iv_play_calendar.setEnabled(true);
        this.mLoadingImageView.setState(1, this.getString(R.string.ipc_errmsg_stream_connect));
        if (this.mCameraVideoOsd != null) {
            this.mCameraVideoOsd.setVisibility(View.GONE);
        }

    }

    /**
     * A reconnecting or busy presenter overrides the requested state. With clickable set, state 3
     * registers its error text and state 0 its wake-up text for rxOnClick.
     */
    private void showState(int state, String tip, boolean clickable) {
        if (this.mPresenter.isReconnect()) {
            this.showConnecting();
        } else if (this.mPresenter.isInBusy()) {
            this.errorCameraInBusy();
        } else {
            this.mLoadingImageView.setState(state, tip);
            if (clickable) {
                if (state == 3) {
                    RXClickUtils.clickView(this.mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_error), this);
                } else if (state == 0) {
                    RXClickUtils.clickView(this.mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_wake_up), this);
                }
            }
        }

    }

    /**
     * Record is enabled only while playing and only with control permission; the full-screen
     * snapshot button is re-enabled whenever control permission exists, even when paused.
     */
    public void updatePlayUIStatus(boolean playing) {
        this.portraitQuickView.playStateChange(playing);
        this.landscapeQuickView.playStateChange(playing);
        boolean hasControlPermission = this.mPresenter.hasControlPermission();
        if (playing) {
            this.mCameraVideoController.setChildEnabled(hasControlPermission, R.id.iv_cloud_record);
            this.mMuteView.setEnabled(true);
            this.mMuteView.setAlpha(1.0F);
            // Starting playback stops the ruler from asking for new video data.
            this.mTimeView.setQueryNewVideoData(false);
        } else {
            this.mCameraVideoController.setChildEnabled(false, R.id.iv_cloud_record);
            this.mMuteView.setEnabled(false);
            this.mMuteView.setAlpha(0.5F);
        }

        this.mCameraFullScreenOperateLayout.allControllerEnableByPlayState(playing, hasControlPermission);
        if (hasControlPermission) {
            this.mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_snapshot_btn).setEnabled(true);
            this.mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_snapshot_btn).setAlpha(1.0F);
        }

        this.controlAovSignalViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
        this.controlMuteViewVisible(this.mPresenter.isAovOfCurrentTimePieceBean());
    }

    /**
     * Keeps the calendar and filter usable so the user can pick another day after this error; the
     * retry label is fixed.
     */
    public void errorCameraPlaybackUI(int errmsg) {
        this.setPlaybackNoSdcardVisibility(false);
        this.iv_play_calendar.setEnabled(true);
        this.iv_event_filter.setEnabled(true);
        this.showErrorState(this.getString(errmsg), this.getString(R.string.ipc_panel_monitor_retry));
        this.allControllerBtnEnableState(false);
        if (this.mCameraVideoOsd != null) {
            this.mCameraVideoOsd.setVisibility(View.GONE);
        }

    }

    /**
     * Like showState, reconnecting and busy take priority; otherwise the error text is shown and
     * its tap is registered to retry.
     */
    private void showErrorState(String tip, String errorInfo) {
        if (this.mPresenter.isReconnect()) {
            this.showConnecting();
        } else if (this.mPresenter.isInBusy()) {
            this.errorCameraInBusy();
        } else {
            this.mLoadingImageView.setErrorState(tip, errorInfo);
            RXClickUtils.clickView(this.mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_error), this);
        }

    }

    /**
     * Failed or empty reports leave the labels as they are; both orientation labels always get the
     * same text.
     */
    public void onPlayBackSpeed(PlayVideoSpeed speed) {
        if (speed != null && speed.isSuccess() && speed.getSpeed() != null) {
            Integer speedStrResId = this.speedStrMap.get(speed.getSpeed());
            int speedRes = R.string.camera_playback_speed_10X;
            if (speedStrResId != null) {
                speedRes = speedStrResId;
            }

            speedStrResId = speedRes;
            this.mTvCameraSpeed.setText(this.getString(speedStrResId));
            this.mTvCameraSpeedFullScreen.setText(this.getString(speedStrResId));
        }

    }

    /**
     * The timeline takes no touches while the device sleeps, and becomes touchable again when a
     * non-sleep status arrives.
     */
    public void onDevSleepStatus(boolean isSleep) {
        this.controlTimeBar(isSleep);
        if (isSleep) {
            this.errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        }

    }

    public void controlTimeBar(boolean isNotTouch) {
        if (this.mTimeView != null) {
            this.mTimeView.setNotTouch(isNotTouch);
        }

    }

    /**
     * An already shown no-card page is left in place; the calendar and filter are disabled, unlike
     * the single-argument variant.
     */
    public void errorCameraPlaybackUI(String showTip, String errorInfo) {
        if (!this.hasNoSdcard) {
            this.setPlaybackNoSdcardVisibility(false);
        }

        this.iv_play_calendar.setEnabled(false);
        this.iv_event_filter.setEnabled(false);
        this.showErrorState(showTip, errorInfo);
        this.allControllerBtnEnableState(false);
        if (this.mCameraVideoOsd != null) {
            this.mCameraVideoOsd.setVisibility(View.GONE);
        }

    }

    /**
     * errorInfo 0 means no retry label, which becomes an empty string.
     */
    public void errorCameraPlaybackUI(int showTip, int errorInfo) {
        this.errorCameraPlaybackUI(this.getString(showTip), errorInfo == 0 ? "" : this.getString(errorInfo));
    }

    /**
     * When recording stops, the loading dialog opened by recordClick is closed; the other controls
     * are re-enabled unless playback has reached its end (OVER). A saved file is shown with the
     * snapshot animation. When starting fails with a negative code only a toast is shown; any
     * other start failure also re-enables the controls.
     */
    public void onRecordStatus(PlayBackRecordStatus status) {
        if (!status.isRecord()) {
            CameraDialogUtil.getInstance().hideLoadingDialog();
            this.stopRecordRefresh();
            if (status.getStatus() != VideoPlayStatus.PlayStatus.OVER) {
                this.otherControllerBtnEableLiveState(true);
                this.setDeleteAndDownloadEnabled(true);
            }

            if (status.isSuccess()) {
                String recordPath = status.getMsg();
                this.startVideoSnapshot(com.calverex.smart.ipc.camera.ui.R.id.camera_full_record_btn);
                this.showPhoto(recordPath, this.mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
            } else {
                this.showToast(R.string.ipc_errmsg_record_failed, 1);
            }
        } else if (status.isSuccess()) {
            this.startRecordRefresh();
            this.otherControllerBtnEableLiveState(false);
            this.setDeleteAndDownloadEnabled(false);
        } else if (status.getErrCode() < 0) {
            this.showToast(R.string.ipc_para_change_rec_break, 1);
        } else {
            this.stopRecordRefresh();
            this.showToast(R.string.fail, 1);
            this.otherControllerBtnEableLiveState(true);
            this.setDeleteAndDownloadEnabled(true);
        }

    }

    /**
     * Portrait previews go to the photo layout with the tip text; landscape uses the flicker
     * image, hidden after 3000 ms through handler action 2096, and a tap on it opens the local
     * album.
     */
    public void showPhoto(String path, String tips) {
        if (this.mIvCameraPhoto != null && this.mCameraPhotoLayout != null) {
            if (this.isPortrait()) {
                this.mCameraPhotoLayout.loadImage(path, tips);
            } else {
                this.mIvCameraPhoto.loadImage(path);
                this.handlerUtil.postAction(2096, new Runnable() {
                    public void run() {
                        CameraPlayBackPanelActivity.this.dismissPhoto();
                    }
                }, 3000L);
                RXClickUtils.clickView(this.mIvCameraPhoto, this);
            }

        }
    }

    /**
     * Landscape only: cancels a pending dismiss (action 2096) so the new preview gets its full 3
     * s, then animates the image toward the given button, with 0.17 and 0.2 as the factors
     * AnimationUtils uses to compute the end position.
     */
    public void startVideoSnapshot(int btnId) {
        if (!this.isPortrait()) {
            this.handlerUtil.cancelAction(2096);
            int[] endXY = AnimationUtils.calculateTranslationForSnapshotAnimation(this.findViewById(R.id.rl_camera_panel), 0.17F, 0.2F, this.findViewById(btnId));
            this.mIvCameraPhoto.setFlickerAnimation(0.17F, 0.2F, (float)endXY[0], (float)endXY[1], 1000L, true);
        }

    }

    public void dismissPhoto() {
        this.mIvCameraPhoto.setVisibility(View.GONE);
    }

    public void setDeleteAndDownloadEnabled(boolean flag) {
        this.mCameraVideoController.setChildEnabled(flag, R.id.iv_cloud_delete, R.id.iv_cloud_download);
    }

    /**
     * Toggles the controls that must stay off while recording: snapshot, full-screen operations,
     * quick play, zoom, speed and mute.
     */
    public void otherControllerBtnEableLiveState(boolean flag) {
        this.mCameraVideoController.setChildEnabled(flag, R.id.iv_cloud_snapshot);
        this.mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(flag);
        this.landscapeQuickView.enable(flag);
        this.mScaleButtonFull.setEnabled(flag);
        this.speedBtnControl(flag);
        this.mMuteView.setEnabled(flag);
        this.mMuteView.setAlpha(flag ? 1.0F : 0.5F);
    }

    /**
     * Reverses startRecordRefresh: the timer stops and hides, mute is usable again, and both
     * record buttons leave the recording state.
     */
    public void stopRecordRefresh() {
        this.mTimer.stopRecordRefresh();
        this.mMuteView.setEnabled(true);
        this.mTimer.setVisibility(View.GONE);
        this.mCameraFullScreenOperateLayout.recordState(false);
        this.mCameraVideoController.recordState(false);
        this.mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_playback_recode_off");
    }

    public void startRecordRefresh() {
        this.mTimer.startRecordRefresh(this);
        this.mMuteView.setEnabled(false);
        this.mCameraFullScreenOperateLayout.recordState(true);
        this.mCameraVideoController.recordState(true);
        this.mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_playback_record_on");
    }

    /**
     * The portrait button uses fixed drawables while the full-screen one follows theme attributes,
     * so both are updated on every change.
     */
    public void onMuteStatus(boolean success, boolean isMute) {
        if (!success) {
            this.showToast(R.string.fail, 1);
        } else {
            ImageView mFullMuteView = (ImageView)this.mCameraFullScreenOperateLayout.getChildView(com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn);
            if (!isMute) {
                this.mMuteView.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_unmute);
                mFullMuteView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, com.calverex.smart.ipc.camera.ui.R.attr.camera_unmute).resourceId);
            } else {
                this.mMuteView.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_mute);
                mFullMuteView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, com.calverex.smart.ipc.camera.ui.R.attr.camera_mute).resourceId);
            }
        }

    }

    /**
     * The returned day tells the presenter which day to reload; a failed delete returns an empty
     * string. Success also closes the selection without resuming and clears the ruler.
     */
    public String onDeleteDataResult(boolean isSuccess) {
        if (isSuccess) {
            this.showTimeBarSelectView(false, false);
            this.updateTimerRuler((List)null, (TimePieceBean)null, 0L);
        }

        this.dialogAssist.showDeleteResultDialog(isSuccess);
        return isSuccess ? this.calendarManager.getChooseDayString() : "";
    }

    public void onDownLoadResult(PlayBackDownLoadStatus status) {
        switch (status.getStatus()) {
            // A start error of -1 shows no finish dialog; any other code does.
            case START:
                if (status.isSuccess()) {
                    this.dialogAssist.showDownloadProgress(0);
                } else {
                    int err = (Integer)status.getObject();
                    if (err != -1) {
                        this.dialogAssist.showDownloadFinish(false, this.mDevId, err, null);
                    }
                }
                break;
            case PROGRESS:
                int percent = (Integer)status.getObject();
                this.dialogAssist.showDownloadProgress(percent);
                break;
            case FINISH:
                if (status.isSuccess()) {
                    this.dialogAssist.showDownloadFinish(true, this.mDevId, 0, null);
                } else {
                    int err = (Integer)status.getObject();
                    this.dialogAssist.showDownloadFinish(false, this.mDevId, err, null);
                }

                // Finishing, success or failure, closes the selection, which resumes playback, and
                // reports the status payload as text to the tracking service.
                this.showTimeBarSelectView(false);
                if (this.eventReportService != null) {
                    this.eventReportService.trackEventOut(new DownloadTrackEventOut(this.mDevId, status.getObject().toString(), false, "video download rate"));
                }
                break;
            case STOP:
                this.showTimeBarSelectView(false);
                this.dialogAssist.dismissDownLoadProgress();
        }

    }

    /**
     * A started format is followed by a progress poll after 1 s; a failure is shown only when
     * there is a message.
     */
    public void onSdcardFormat(boolean isSuccess, String err) {
        if (isSuccess) {
            this.querySdCardFormatPercent(1000L);
        } else if (!TextUtils.isEmpty(err) && this.dialogAssist != null) {
            this.dialogAssist.showTipToast(this.mContext, err, false);
        }

    }

    /**
     * Poll loop: 0 to 99 polls again after 1 s, 100 reports success, and any other value reports
     * failure; a failed request polls again after 6 s. Progress is drawn only while dialogAssist
     * exists.
     */
    public void onSdcardFormatPercent(boolean isSuccess, int percent) {
        if (isSuccess) {
            if (this.dialogAssist != null) {
                this.dialogAssist.showSdcardFormatProgress(percent, this.mContext.getString(R.string.pps_formate_sd), 150L);
                if (percent >= 0 && percent < 100) {
                    this.querySdCardFormatPercent(1000L);
                } else if (percent == 100) {
                    this.showToast(R.string.pps_format_succeed, 0);
                    this.showVideoLoading(4, R.string.pps_format_succeed);
                } else {
                    this.showToast(R.string.fail, 1);
                }
            }
        } else {
            this.querySdCardFormatPercent(6000L);
        }

    }

    /**
     * An empty or null month map sets the calendar to query again instead of adding usable days.
     */
    public void onPlayBackCalendarDataFromMonth(Map<String, List<String>> dataMap) {
        if (dataMap != null && dataMap.size() != 0) {
            this.calendarManager.setQuery(false);
            this.calendarManager.addUsableDays(dataMap);
        } else {
            this.calendarManager.setQuery(true);
        }

    }

    public void onPlayBackDateList(List<PlayBackDateBean> list) {
        this.dayAdapter.updateData(list);
        this.dayAdapter.notifyDataSetChanged();
    }

    public void onSnapShootResult(boolean isSuccess, String srcPhotoPath) {
        if (isSuccess) {
            this.startVideoSnapshot(com.calverex.smart.ipc.camera.ui.R.id.camera_full_snapshot_btn);
            this.showPhoto(srcPhotoPath, this.mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            this.showToast(R.string.fail, 1);
        }

    }

    public void onRecVideoFirstFrame() {
    }

    /**
     * The frame time is in seconds and the ruler in ms: 90 becomes 90000. The ruler moves even
     * when success is false; the OSD text changes only on success, and formatting errors are
     * swallowed.
     */
    public void onRecVideoFrameInfo(boolean success, long currentTime) {
        long currentTimeM = currentTime * 1000L;
        this.setCurrentTimeInMillisecond(currentTimeM);
        if (success) {
            try {
                this.showVideoOsd(CameraTimeUtil.timeYMDHMSFormat(currentTimeM, this.mDevId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void onShowEmptyPage() {
    }

    /**
     * Portrait uses 10sp text at a 10dp left inset, landscape 14sp at 64dp; both use a 10dp top
     * margin.
     */
    public void showVideoOsd(String videoOsd) {
        if (this.mCameraVideoOsd != null) {
            this.mCameraVideoOsd.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams)this.mCameraVideoOsd.getLayoutParams();
            tvParams.topMargin = DensityUtil.dip2px(10.0F);
            if (this.isPortrait()) {
                this.mCameraVideoOsd.setTextSize(10.0F);
                tvParams.leftMargin = DensityUtil.dip2px(10.0F);
            } else {
                this.mCameraVideoOsd.setTextSize(14.0F);
                tvParams.leftMargin = DensityUtil.dip2px(64.0F);
            }

            this.mCameraVideoOsd.setLayoutParams(tvParams);
            this.mCameraVideoOsd.setText(videoOsd);
        }

    }

    /**
     * Each call posts one delayed request; onSdcardFormatPercent decides whether to schedule the
     * next one.
     */
    public void querySdCardFormatPercent(long delayMillis) {
        this.handlerUtil.postAction(MSG_REQUEST_SD_FORMAT_PERCENT, new Runnable() {
            public void run() {
                if (CameraPlayBackPanelActivity.this.mPresenter != null) {
                    L.i(CameraPlayBackPanelActivity.this.TAG, "querySdCardFormatPercent");
                    CameraPlayBackPanelActivity.this.mPresenter.requestSDFormatPercent();
                }

            }
        }, delayMillis);
    }

    /**
     * State 4 is shown without registering retry taps, and the calendar and filter stay usable.
     */
    public void errorBySdcardCameraPlaybackUI(int showTip) {
        this.setPlaybackNoSdcardVisibility(false);
        this.iv_play_calendar.setEnabled(true);
        this.iv_event_filter.setEnabled(true);
        this.showState(4, this.getString(showTip), false);
        this.allControllerBtnEnableState(false);
        if (this.mCameraVideoOsd != null) {
            this.mCameraVideoOsd.setVisibility(View.GONE);
        }

    }

    /**
     * A null list with a null clip clears the recorded spans drawn on the ruler.
     */
    public void updateTimerRuler(List<TimePieceBean> arrayList, TimePieceBean timePieceBeanSelect, long defaultTimeInMillSecond) {
        L.i(this.TAG, "updateTimerRuler: " + arrayList + " " + timePieceBeanSelect);
        this.mTimeView.setRecordDataExistTimeClipsList(arrayList, timePieceBeanSelect);
    }

    /**
     * The toast goes through dialogAssist and nothing is shown while it is null; flag does not
     * change the output.
     */
    public void showToast(int stringId, int flag) {
        if (flag == 0) {
            int successTip = com.calverex.smart.ipc.camera.ui.R.drawable.camera_success_tip;
        } else if (flag == 1) {
            int errorTip = com.calverex.smart.ipc.camera.ui.R.drawable.camera_error_tip;
        } else {
            int alertTip = com.calverex.smart.ipc.camera.ui.R.drawable.camera_alert_tip;
        }

        if (this.dialogAssist != null) {
            this.dialogAssist.showTipToast(this, this.getResources().getString(stringId), true);
        }

    }

    @Override
    public boolean isActivityFinishing() {
        return this.isFinishing();
    }

    /**
     * Builds a Configuration with orientation 2 or 1 to run the landscape or portrait layout
     * without rotating the window.
     */
    public void fakeConfigurationChanged(boolean fake) {
        Configuration config = new Configuration();
        config.orientation = fake ? 2 : 1;
        this.onScreenViewConfigurationChanged(config);
    }

    public boolean isScreenOperatorVisible() {
        return this.mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * The timeline ruler always ends visible in portrait whatever visibility was asked for, since
     * it is part of the portrait layout.
     */
    public void playAni(final View view, int aniResId, final int visibility) {
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(this, aniResId);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                CameraPlayBackPanelActivity.this.isAnimation = true;
            }

            public void onAnimationEnd(Animation animation) {
                if (view.getId() == R.id.ctv_playback && CameraPlayBackPanelActivity.this.isPortrait()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(visibility);
                }

                CameraPlayBackPanelActivity.this.isAnimation = false;
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (!this.isAnimation && view != null) {
            view.startAnimation(anim);
        }

    }

    /**
     * Shows or hides the full-screen controls together; the speed label, AOV icon and scale button
     * join in only when the presenter reports them as supported or applicable.
     */
    public void screenToolBarShow(boolean isShow) {
        L.i(this.TAG, "screenToolBarShow: " + isShow);
        if (isShow) {
            this.playAni(this.fullToolBar, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_in, View.VISIBLE);
            this.playAni(this.landscapeQuickView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_left_in, View.VISIBLE);
            this.playAni(this.mCameraFullScreenOperateLayout, com.calverex.smart.ipc.camera.ui.R.anim.camera_newui_push_up_in, View.VISIBLE);
            if (this.mPresenter.isSupportPlaySpeed()) {
                this.playAni(this.mTvCameraSpeedFullScreen, com.calverex.smart.ipc.camera.ui.R.anim.camera_newui_push_up_in, View.VISIBLE);
            }

            if (this.mPresenter.isAovOfCurrentTimePieceBean()) {
                this.playAni(this.mIvAovSignalFullScreen, com.calverex.smart.ipc.camera.ui.R.anim.camera_newui_push_up_in, View.VISIBLE);
            }

            this.playAni(this.mTimeView, com.calverex.smart.ipc.camera.ui.R.anim.camera_c_push_up_in, View.VISIBLE);
            if (this.mPresenter.isSupportScaleButton()) {
                this.playAni(this.mScaleButtonFull, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_left_in, View.VISIBLE);
            }
        } else {
            this.playAni(this.fullToolBar, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_up_out, View.GONE);
            this.playAni(this.landscapeQuickView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_left_out, View.GONE);
            this.playAni(this.mCameraFullScreenOperateLayout, com.calverex.smart.ipc.camera.ui.R.anim.camera_newui_push_down_out, View.GONE);
            if (this.mPresenter.isSupportPlaySpeed()) {
                this.playAni(this.mTvCameraSpeedFullScreen, com.calverex.smart.ipc.camera.ui.R.anim.camera_newui_push_down_out, View.GONE);
            }

            if (this.mPresenter.isAovOfCurrentTimePieceBean()) {
                this.playAni(this.mIvAovSignalFullScreen, com.calverex.smart.ipc.camera.ui.R.anim.camera_newui_push_down_out, View.GONE);
            }

            this.playAni(this.mTimeView, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_down_out, View.GONE);
            if (this.mPresenter.isSupportScaleButton()) {
                this.playAni(this.mScaleButtonFull, com.calverex.smart.ipc.camera.ui.R.anim.camera_push_left_out, View.GONE);
            }
        }

    }

    /**
     * The status bar view is black, and its height is the system status bar height only under
     * forced edge-to-edge; otherwise it is 0.
     */
    protected void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, -16777216);
        this.mToolbarContainer = this.findViewById(R.id.action_bar_layout);
        View statusBar = this.findViewById(com.calverex.smart.ipc.camera.ui.R.id.v_status_bar);
        this.mTBTitleView = (TextView)this.findViewById(R.id.tb_title_view);
        this.mTBTitleView.setText(this.getPageName());
        this.setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.thingsmart_back_white, null);
        if (this.mToolbarContainer != null) {
            int height = this.containerPaddingTop();
            statusBar.setBackgroundColor(-16777216);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = height;
            statusBar.setLayoutParams(layoutParams);
        }

    }

    /**
     * Extra space under the content is needed only when edge-to-edge is forced, and is then the
     * navigation bar height.
     */
    private int containerPaddingBottom() {
        return !Api35E2EUtil.forceEdge2Edge(MicroContext.getApplication()) ? 0 : com.calverex.smart.camera.utils.chaos.DensityUtil.getNavigationBarHeight(this);
    }

    private int containerPaddingTop() {
        return !Api35E2EUtil.forceEdge2Edge(MicroContext.getApplication()) ? 0 : com.calverex.smart.camera.utils.chaos.DensityUtil.getStatusBarHeight(this);
    }

    /**
     * Back first goes through the recording check; an open timeline selection is closed instead of
     * leaving. If the user chooses to continue recording, the screen stays.
     */
    public void onBackPressed() {
        this.dialogAssist.checkRecordingAction(new RecordCallback() {
            public void onStop() {
                super.onStop();
                if (CameraPlayBackPanelActivity.this.mTimeView != null && CameraPlayBackPanelActivity.this.mTimeView.isSelectTimeArea()) {
                    CameraPlayBackPanelActivity.this.showTimeBarSelectView(false);
                } else {
                    CameraPlayBackPanelActivity.super.onBackPressed();
                }

            }
        });
    }

    public void showTimeBarSelectView(boolean isShow) {
        this.showTimeBarSelectView(isShow, true);
    }

    /**
     * Showing the selection pauses playback; hiding it clears the span and resumes only when
     * needResume is set. While it shows, full screen, speed, calendar and filter are disabled and
     * dimmed to 0.5.
     */
    public void showTimeBarSelectView(boolean isShow, boolean needResume) {
        if (isShow) {
            this.mPresenter.playBackPauseOrResume(true);
        } else {
            this.mCameraCloudVideoOpera.setVisibility(View.GONE);
            this.mSelectStartTime = 0L;
            this.mSelectEndTime = 0L;
            this.mTimeView.showSelectTimeArea(false);
            if (needResume) {
                this.mPresenter.playBackPauseOrResume(false);
            }
        }

        this.mCameraVideoController.setHFullScreenEnable(!isShow);
        this.speedBtnControl(!isShow);
        this.iv_play_calendar.setEnabled(!isShow);
        this.iv_play_calendar.setAlpha(isShow ? 0.5F : 1.0F);
        this.iv_event_filter.setEnabled(!isShow);
        this.iv_event_filter.setAlpha(isShow ? 0.5F : 1.0F);
    }

    /**
     * Null checks let this run before the speed labels are found; disabling also closes the speed
     * dialog and hides the speed list.
     */
    private void speedBtnControl(boolean flag) {
        if (this.mTvCameraSpeed != null) {
            this.mTvCameraSpeed.setEnabled(flag);
            this.mTvCameraSpeed.setAlpha(flag ? 1.0F : 0.5F);
        }

        if (this.mTvCameraSpeedFullScreen != null) {
            this.mTvCameraSpeedFullScreen.setEnabled(flag);
            this.mTvCameraSpeedFullScreen.setAlpha(flag ? 1.0F : 0.5F);
        }

        if (!flag) {
            this.mPlaybackSpeedAssist.dismissSpeedDlg();
            this.mPlaybackSpeedAssist.hideSpeedView();
        }

    }

    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    protected boolean isSystemBarsPadding() {
        return false;
    }

    /**
     * Gets the presenter from the playback micro-service, with the default implementation used
     * when no other is registered.
     */
    public IBasePresenter initPresenter() {
        return (IBasePresenter)MicroServiceHelper.create(AbsPlayBackPanelMicroService.class).setDefaultServiceImpl(DefaultIPlayBackPanelMicroServiceImpl.class).getService(IPlayBackPanelMicroService.class).getPresenter(this.mDevId).getResult();
    }

    public void onHasControlPermission(boolean hasControlPermission) {
    }

    public void onHasWatchPermission(boolean hasWatchPermission) {
    }

    /**
     * The calendar uses the device's time zone and starts on today.
     */
    public void initCalendar() {
        this.calendarManager = new CalendarManager(this.mContext, this.getScreenWidth());
        this.calendarManager.setTimeZone(CameraTimeUtil.getTimeZone(this.mDevId));
        this.calendarManager.resetSelectCurrentDay();
        this.calendarManager.setOnChooseListener(new Calendar.OnChooseListener() {
            public void onSingleChoose(int year, int month, int day, boolean isOverdue, int date, int week) {
                L.d(CameraPlayBackPanelActivity.this.TAG, "onSingleChoose year:" + year + " month" + month + " day " + day + " overdue " + isOverdue);
                // A date of 0 makes the choice go through even for an overdue day and closes the
                // calendar; otherwise overdue days are ignored.
                boolean shouldCheckOverdue = date == 0;
                if (!isOverdue || shouldCheckOverdue) {
                    CameraPlayBackPanelActivity.this.clearTrack();
                    if (CameraPlayBackPanelActivity.this.eventReportService != null) {
                        CameraPlayBackPanelActivity.this.eventReportService.trackEventIn(TimeTrackEventIn.create(CameraPlayBackPanelActivity.this.mDevId, "playback choose date Preview outflow time"));
                    }

                    CameraPlayBackPanelActivity.this.calendarManager.setCurrentSelectedDay(year, month, day);
                    CameraPlayBackPanelActivity.this.updateDayText(CameraPlayBackPanelActivity.this.calendarManager.getChooseDayString2());
                    CameraPlayBackPanelActivity.this.chooseCalenderData(CameraPlayBackPanelActivity.this.calendarManager.getChooseDayString());
                    if (shouldCheckOverdue) {
                        CameraPlayBackPanelActivity.this.calendarManager.dismiss();
                    }

                }
            }
        });
        this.calendarManager.setOnCalenderShiftListener(new CalendarManager.OnCalenderOperateListener() {
            // Month changes mark the calendar as querying and fetch that month's recorded days.
            public void onPreMonthClick(int year, int month) {
                CameraPlayBackPanelActivity.this.calendarManager.setQuery(true);
                CameraPlayBackPanelActivity.this.queryCalendData(year, month);
            }

            public void onNextMonthClick(int year, int month) {
                CameraPlayBackPanelActivity.this.calendarManager.setQuery(true);
                CameraPlayBackPanelActivity.this.queryCalendData(year, month);
            }

            // Today moves the ruler and playback to the current day; the calendar's own selection
            // is left to CalendarManager.
            public void onTodayClick() {
                CameraPlayBackPanelActivity.this.calendarManager.setQuery(true);
                CameraPlayBackPanelActivity.this.updateDayText(CameraPlayBackPanelActivity.this.calendarManager.getTodayString2());
                CameraPlayBackPanelActivity.this.chooseCalenderData(CameraPlayBackPanelActivity.this.calendarManager.getTodayString());
            }

            public void cancel() {
            }
        });
    }

    public void chooseCalenderData(String day) {
        this.mPresenter.startPlayBack(day, true);
    }

    public void queryCalendData(int year, int month) {
        this.mPresenter.getPlayBackCalendarDataFromMonth(true, year, month);
    }

    protected String getPageName() {
        if (this.getIntent() != null) {
            String pageTitle = this.getIntent().getStringExtra("ipc_album_nav_title");
            if (!TextUtils.isEmpty(pageTitle)) {
                return pageTitle;
            }
        }

        return this.getString(R.string.pps_flashback);
    }

    /**
     * Both mute buttons go straight to the presenter; every other view id is dispatched below.
     */
    public void rxOnClick(View v) {
        if (R.id.iv_camera_mute != v.getId() && com.calverex.smart.ipc.camera.ui.R.id.camera_full_talk_btn != v.getId()) {
            if (com.calverex.smart.ipc.camera.ui.R.id.camera_toolbar_back == v.getId()) {
                this.switchToPortrait();
            } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_full_record_btn == v.getId()) {
                this.recordClick();
            } else if (R.id.iv_play_calendar == v.getId()) {
                this.calendarManagerShow();
            } else if (R.id.iv_event_filter == v.getId()) {
                this.mPresenter.queryEventInfo();
            } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_full_snapshot_btn == v.getId()) {
                this.startSnapshot();
            } else if (com.calverex.smart.ipc.camera.ui.R.id.tv_error == v.getId()) {
                this.mPresenter.retryPlay();
            } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_tv_goto_photos == v.getId() || R.id.camera_iv_photo == v.getId()) {
                UrlRouterUtils.gotoLocalVideoPhoto(this, this.mDevId, CameraUIThemeUtils.getCurrentThemeId());
            } else if (com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_download == v.getId()) {
                this.dialogAssist.startDownLoad(this.mSelectStartTime, this.mSelectEndTime, new DialogActionListener() {
                    public boolean onCancel(Object object) {
                        CameraPlayBackPanelActivity.this.showTimeBarSelectView(false);
                        return super.onCancel(object);
                    }
                });
            } else if (R.id.tv_camera_speed == v.getId() || R.id.tv_camera_speed_full_screen == v.getId()) {
                // Portrait toggles the speed dialog; landscape toggles the speed list, hiding the
                // full-screen controls first so they do not overlap it.
                if (this.isPortrait) {
                    if (this.mPlaybackSpeedAssist.isShowSpeedDlg()) {
                        this.mPlaybackSpeedAssist.dismissSpeedDlg();
                    } else {
                        this.mPlaybackSpeedAssist.showSpeedDlg();
                    }
                } else if (this.mPlaybackSpeedAssist.isShowSpeedView()) {
                    this.mPlaybackSpeedAssist.hideSpeedView();
                } else {
                    if (!this.isPortrait) {
                        this.screenToolBarShow(false);
                    }

                    this.mPlaybackSpeedAssist.showSpeedView();
                }
            }
        } else {
            this.mPresenter.switchMute();
        }

    }

    /**
     * Nothing happens if the storage permission is not already granted; the request uses code 10.
     * The snapshot path is made per device.
     */
    public void startSnapshot() {
        if (PermissionUtils.requestPermission(this.mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            String scrPhotoPath = IPCCameraUtils.recordSnapshotPath(this.mDevId);
            this.mPresenter.snapshot(this, RotateUtil.getRotate(this.rotateZ, this.mDevId), scrPhotoPath);
        }

    }

    /**
     * Stopping shows a loading dialog that onRecordStatus closes; a new recording is named by the
     * current time in ms.
     */
    public void recordClick() {
        if (PermissionUtils.requestPermission(this.mContext, "android.permission.WRITE_EXTERNAL_STORAGE", 10)) {
            if (this.mPresenter.isRecording()) {
                CameraDialogUtil.getInstance().showLoadingDialog(this, "", false);
                this.mPresenter.stopRecordVideo(true);
            } else {
                String srcVideoPath = IPCCameraUtils.recordPath(this.mDevId);
                this.mPresenter.startVideoRecord(this.getApplicationContext(), RotateUtil.getRotate(this.rotateZ, this.mDevId), srcVideoPath, String.valueOf(System.currentTimeMillis()));
            }
        }

    }

    /**
     * The current month's data is loaded only after the recording check lets the action go ahead.
     */
    public void calendarManagerShow() {
        this.checkRecordingAction(new RecordCallback() {
            public void onStop() {
                CameraPlayBackPanelActivity.this.mPresenter.getPlayBackCalendarDataFromMonth(true, CameraPlayBackPanelActivity.this.calendarManager.getCurYear(), CameraPlayBackPanelActivity.this.calendarManager.getCurMonth());
            }
        });
    }

    /**
     * When the user keeps recording, the ruler is told not to fetch new data, then the caller's
     * own handlers run if a callback was given.
     */
    public void checkRecordingAction(final RecordCallback callback) {
        this.dialogAssist.checkRecordingAction(new RecordCallback() {
            public void onStop() {
                if (callback != null) {
                    callback.onStop();
                }

            }

            public void onContinue() {
                CameraPlayBackPanelActivity.this.mTimeView.setQueryNewVideoData(false);
                if (callback != null) {
                    callback.onContinue();
                }

            }
        });
    }

    public void noShareControl() {
        this.dialogAssist.showNoShareControlTip();
    }

    /**
     * Removes all three preview timing events, so each new one starts from zero.
     */
    private void clearTrack() {
        if (this.eventReportService != null) {
            this.eventReportService.removeTrackEvent("playback choose date Preview outflow time", "playback draw Preview outflow time", "playback Preview outflow time");
        }

    }

    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        super.showLoading();
    }

    public void hideLoading() {
        this.loadingView.setVisibility(View.GONE);
        super.hideLoading();
    }

    /**
     * In landscape with the controls hidden nothing changes, so hidden widgets do not reappear.
     */
    public void isAOVRecord(boolean isAov) {
        if (this.isPortrait() || this.isScreenOperatorVisible()) {
            this.controlAovSignalViewVisible(isAov);
            this.controlMuteViewVisible(isAov);
            this.controlPlaySpeedViewVisible(isAov);
        }

    }

    /**
     * A null bean only resets the image to the default banner; the title and detail text are left
     * as they are.
     */
    private void banner(CameraCloudBannerBean cloudBannerBean) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView)this.playbackNoSdcardCommon.findViewById(com.calverex.smart.ipc.camera.ui.R.id.iv_no_sdcard_banner_bg);
        if (cloudBannerBean == null) {
            simpleDraweeView.setImageResource(com.calverex.smart.ipc.camera.ui.R.drawable.camera_buy_cloud_layer);
        } else {
            TextView tvBannerTopic = (TextView)this.playbackNoSdcardCommon.findViewById(com.calverex.smart.ipc.camera.ui.R.id.tv_no_sdcard_banner_title);
            TextView tvBannerDetail = (TextView)this.playbackNoSdcardCommon.findViewById(com.calverex.smart.ipc.camera.ui.R.id.tv_no_sdcard_banner_detail);
            tvBannerTopic.setText(cloudBannerBean.getTitle());
            tvBannerDetail.setText(cloudBannerBean.getDesc());
            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy)simpleDraweeView.getHierarchy();
            hierarchy.setFailureImage(com.calverex.smart.ipc.camera.ui.R.drawable.camera_buy_cloud_layer, ScalingUtils.ScaleType.FIT_XY);
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController())).setControllerListener(new ControllerListener<ImageInfo>() {
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // After the image loads, the detail text is limited to the lines that fit its
                    // height: 60px at a 20px line height gives 3 lines; a line height of 0 is
                    // treated as 20.
                    int lineHeight = tvBannerDetail.getLineHeight();
                    lineHeight = lineHeight == 0 ? 20 : lineHeight;
                    int height = tvBannerDetail.getHeight();
                    if (height > 0) {
                        tvBannerDetail.setMaxLines(height / lineHeight);
                    }

                }

                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                }

                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                public void onFailure(String id, Throwable throwable) {
                }

                public void onRelease(String id) {
                }

                public void onSubmit(String id, Object callerContext) {
                }
            }).setUri(cloudBannerBean.getImageUrl())).build();
            simpleDraweeView.setHierarchy(hierarchy);
            simpleDraweeView.setController(controller);
        }
    }

    /**
     * Holds the activity weakly so the ruler's listener does not keep a finished activity alive;
     * calls are dropped once it is gone.
     */
    public static class OnBarMoveListener implements PlayBackTimebarView.OnBarMoveListener {
        private WeakReference<CameraPlayBackPanelActivity> activityWeak;

        public OnBarMoveListener(CameraPlayBackPanelActivity activity) {
            this.activityWeak = new WeakReference(activity);
        }

        public void onBarMoveFinish(final long startTime, final long endTime, final long currentTime, final long timeClipType, final boolean isEvent, final int videoType) {
            if (this.activityWeak != null && this.activityWeak.get() != null) {
                // All three times at -1 means there is no clip to seek to, so the ruler is only
                // re-armed for data queries.
                if (-1L == startTime && -1L == endTime && -1L == currentTime) {
                    this.activityWeak.get().mTimeView.setCanQueryData();
                } else {
                    this.activityWeak.get().checkRecordingAction(new RecordCallback() {
                        public void onStop() {
                            // The drag result is packed into a clip, with times cast to int
                            // seconds, and sent to the presenter; the ruler is re-armed and the
                            // drag timing event replaces the old ones.
                            TimePieceBean timePieceBean = new TimePieceBean();
                            timePieceBean.setStartTime((int)startTime);
                            timePieceBean.setPlayTime((int)currentTime);
                            timePieceBean.setEndTime((int)endTime);
                            timePieceBean.setType(timeClipType);
                            timePieceBean.setEvent(isEvent);
                            timePieceBean.setVideoType(videoType);
                            OnBarMoveListener.this.activityWeak.get().mPresenter.seekPlayVideo(timePieceBean);
                            OnBarMoveListener.this.activityWeak.get().mTimeView.setCanQueryData();
                            OnBarMoveListener.this.activityWeak.get().clearTrack();
                            if (OnBarMoveListener.this.activityWeak.get().eventReportService != null) {
                                OnBarMoveListener.this.activityWeak.get().eventReportService.trackEventIn(TimeTrackEventIn.create(OnBarMoveListener.this.activityWeak.get().mDevId, "playback draw Preview outflow time"));
                            }

                        }

                        public void onContinue() {
                            OnBarMoveListener.this.activityWeak.get().mTimeView.setCanQueryData();
                        }
                    });
                }
            }
        }

        public void onBarMove(long moveTime, long startTime, long endTime) {
        }

        public void onBarActionDown() {
        }
    }
}
