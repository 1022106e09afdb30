/*
 * Runs the SD-card playback screen of one camera. It builds a set of assist helpers over the
 * inflated layout and feeds them from presenter callbacks such as onPlayVideoStatus,
 * onRecordStatus and onDownLoadResult, which switch the loading or error overlay, timeline, event
 * list and control buttons. User input arrives through onViewClick, rxOnClick, the right menu and
 * the timeline's OnBarMoveListener. Most of these paths first go through checkRecordingAction, so
 * a running recording is resolved before the day, range or playback position changes. mDevId and
 * the listeners come from the host activity in onAttach, and initView must build the assists
 * before initData or any callback touches them.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.blackpanel.view.ScaleButtonView;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.panelimpl.cloud.DefaultCustomListenerImpl;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.playback.DefaultIPlayBackPanelMicroServiceImpl;
import com.calverex.smart.camera.panelimpl.util.HandlerUtil;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.timerrulerview.PlayBackTimebarView;
import com.calverex.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.PhotoLayout;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.playback.action.DialogActionListener;
import com.calverex.smart.ipc.camera.panel.ui.playback.assist.PlayBackDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.playback.utils.RotateUtil;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.DayChangeAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageNetworkTipLayout;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.widget.CameraStorageVideoController;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.NoSDCardAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackDayChangeAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackRightMenuAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackSpeedAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackTimeLineAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackVideoViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.sdcard.assist.PlaybackViewVisibilityAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.BundleUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraDoorLockService;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseMVPFragment;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.bean.DownloadTrackEventOut;
import com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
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
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playback fragment
 */
public class PlaybackFragment extends BaseMVPFragment<IPlayBackPresenter> implements IPlaybackStorage,
        IPlayBackView,
        RXClickUtils.IRxCallback,
        PlaybackRecyclerViewAssist.PlaybackRecyclerViewAssistListener,
        ViewVisibilityAssistBase.ViewClickListener {

    /**
     * Message id that querySdCardFormatPercent hands to handlerUtil together with the delayed poll
     * that asks the presenter for SD-card format progress.
     */
    public static final int MSG_REQUEST_SD_FORMAT_PERCENT = 1025;

    public String TAG = "[STORAGE][PLAYBACK]PlaybackFragment";
    /**
     * Read from the intent in initView and passed to setVerticalFullScreen in initData; stays
     * false when the intent has no extras.
     */
    public boolean defaultShowTabs;
    /**
     * Start time taken from the "time" extra, or from "extra_playback_start_time" when that key is
     * absent, and given to mPresenter.initStartTime in initData.
     */
    public int startPlaytime = 0;
    /**
     * Rotation from the "rotate" extra, falling back to "rotateZ"; used to set up the video view
     * and, through RotateUtil, to rotate snapshots and recordings.
     */
    public int rotateZ = 0;
    /**
     * Taken from "isLowPowerDevice" or else "extra_low_power_device" and pushed to the presenter
     * in initView; setLowPowerDevice is not called when the intent has no extras.
     */
    public boolean isLowPowerDevice;
    /**
     * Passed with startPlaytime to mPresenter.initStartTime, which uses both to pick the starting
     * day.
     */
    public boolean destroyCamera;

    /**
     * Set only in onAttach when the host implements IStorageListener; otherwise it stays null and
     * that null reaches every assist, the presenter lookup and the reporting maps.
     */
    private String mDevId;
    /**
     * Host activity callbacks; initView calls onGetScreenWidth on it without a null check, so the
     * host must implement IStorageListener for the screen to build.
     */
    private IStorageListener mStorageListener;
    /**
     * Host-supplied customisation; initPresenter falls back to a DefaultCustomListenerImpl for
     * mDevId when this is null.
     */
    private ICameraStorageCustomListener mCustomListener;
    /**
     * Overlay toggled by showLoading and hideLoading; both dereference it, so they must not run
     * before initView.
     */
    private LinearLayout loadingView;

    /**
     * time selector
     */
    private PlaybackDayChangeAssist mDayChangeAssist;
    /**
     * Owns the calendar: it supplies the chosen day in two string forms, the current year and
     * month, and starts playback for a chosen day.
     */
    private PlaybackCalenderAssist mPlaybackCalenderAssist;
    /**
     * Handles the recording check, download progress, delete, SD-card format dialogs and tip
     * toasts; many methods null-check it because it exists only after initView.
     */
    private PlayBackDialogAssist dialogAssist;
    /**
     * Speed picker popup; a picked speed goes straight to mPresenter.setPlayBackSpeed through the
     * listener built in initView.
     */
    private PlaybackSpeedAssist mPlaybackSpeedAssist;
    /**
     * sdcard related
     */
    private NoSDCardAssist noSDCardAssist;
    /**
     * timebar
     */
    private PlaybackTimeLineAssist mTimeLineAssist;
    /**
     * loading error layout
     */
    public LoadingImageView mLoadingImageView;
    /**
     * Shows the saved snapshot or recording via showPhoto; its photo button routes to rxOnClick,
     * and it is hidden whenever the orientation changes.
     */
    public PhotoLayout mCameraPhotoLayout;
    /**
     * right menu
     */
    private PlaybackRightMenuAssist mRightMenuAssist;

    /**
     * video event list
     */
    private PlaybackRecyclerViewAssist mRecyclerViewAssist;

    /**
     * frame video assist
     */
    private PlaybackVideoViewAssist mVideoViewAssist;

    /**
     * UI status assist
     */
    private PlaybackViewVisibilityAssist mViewVisibilityAssist;

    /**
     * recording time
     */
    public ChronometerLayout mTimer;
    /**
     * Holds the snapshot and record buttons; their enabled state always includes the presenter's
     * control permission except in otherControllerBtnEnableLiveState.
     */
    public CameraStorageVideoController mCameraVideoController;
    /**
     * Download bar shown only while a time range is being selected for download;
     * showTimeBarSelectView(false) hides it again.
     */
    public CameraCloudVideoOpera mCameraCloudVideoOpera;

    /**
     * Set after the mobile-network tip is first shown, so showCameraPlaybackUI shows that tip at
     * most once per fragment instance.
     */
    public boolean isShowNetTip;
    public CameraStorageNetworkTipLayout mobileNetworkTipLayout;

    /**
     * digit zoom
     */
    public ScaleButtonView mScaleButton;

    /**
     * Carries the delayed format-percent poll; onDestroy passes shutdown on to it.
     */
    public HandlerUtil handlerUtil = new HandlerUtil();

    /**
     * Host activity's SD-card listener; the inner listener in initView forwards status changes to
     * it when it is set.
     */
    private NoSDCardAssist.SdCardStatusListener msdCardStatusListener;

    /**
     * Looked up once in onCreate and null when no such service is registered; every use checks for
     * null first.
     */
    private AbsCameraEventReportService eventReportService;
    /**
     * Time of the last onResume in milliseconds; 0 until the first resume, so the first resume
     * reports nothing.
     */
    private long leaveCameraPageLastTime = 0l;

    /**
     * Reads the host callbacks before super.onAttach so mDevId and mCustomListener are in place
     * for later steps such as initPresenter and the onCreate tracking call.
     */
    @Override
    public void onAttach(Context context) {
        L.i(TAG, "onAttach");
        if (context instanceof IStorageListener) {
            this.mStorageListener = (IStorageListener) context;
            mCustomListener = mStorageListener.getCustomListener(false);
            mDevId = mStorageListener.getDevId();
        }
        if (context instanceof NoSDCardAssist.SdCardStatusListener) {
            this.msdCardStatusListener = (NoSDCardAssist.SdCardStatusListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate,devId=" + mDevId);
        // Starts a timing event that clearTrack removes again on pause, on a calendar choice and
        // on a timeline seek.
        eventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (null != eventReportService) {
            eventReportService.trackEventIn(TimeTrackEventIn.create(mDevId, "playback Preview outflow time"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_camera_playback, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(TAG, "onViewCreated");
        // initView must come first: initData and the checks below use the assists and
        // presenter-backed views it creates.
        initView(view);
        initData();

        if (mPresenter.getCustomListener().isOSDMarkCenterPosition()) {
            mViewVisibilityAssist.setOSDPosition(true);
        }
        // Tells the host which right-menu items to offer: record settings only for non-shared
        // devices whose menu supports them, plus delete-by-day and download as the presenter
        // reports.
        if (mStorageListener != null) {
            mStorageListener.onPlaybackRightMenuItemStatus(
                    !mPresenter.isShareDevice() && mRightMenuAssist.isSupportRecordSet(),
                    mPresenter.isSupportDeleteByDay(),
                    mPresenter.isSupportDownload());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.i(TAG, "onHiddenChanged: " + hidden);
    }

    @Override
    public void onPause() {
        L.i(TAG, "onPause");
        // Unless a download is running, any open time-range selection is closed without resuming
        // playback (isPlay false), so the video stays paused while away.
        mVideoViewAssist.onPause();
        if (!mPresenter.isDownloading()) {
            showTimeBarSelectView(false, false);
        }
        dialogAssist.onPause();
        mPresenter.setHidden(isHidden());

        super.onPause();
        // Runs after super.onPause and drops the pending timing events so they do not span the
        // time the screen is not shown.
        clearTrack();
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
        // Closes any floating video window each time the fragment starts, when the float window
        // service is registered.
        AbsCameraFloatWindowService absCameraFloatWindowService = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (null != absCameraFloatWindowService) {
            absCameraFloatWindowService.closeFloatWindow();
        }
    }

    @Override
    public void onResume() {
        L.i(TAG, "onResume");
        // Each assist is null-checked because the assists exist only once initView has run.
        if (mViewVisibilityAssist != null) {
            mViewVisibilityAssist.onResume();
        }
        if (mVideoViewAssist != null) {
            mVideoViewAssist.onResume();
        }
        if (mRecyclerViewAssist != null) {
            mRecyclerViewAssist.onResume();
        }
        // Runs before super.onResume and also stamps the new resume time for the next call.
        countLeavetime();
        super.onResume();
    }

    /**
     * Reports the seconds between two resumes, because this is the only place
     * leaveCameraPageLastTime is written. Example: previous stamp 100000 ms and now 160500 ms
     * gives time_cost 60500 and cost_time 60500 / 1000 = 60, the integer division dropping the
     * remainder. Nothing is sent on the first call or for virtual devices.
     */
    public void countLeavetime() {
        if (leaveCameraPageLastTime > 0) {
            try {
                DeviceBean deviceBean = ThingOSDevice.getDeviceBean(mDevId);
                if (null != deviceBean && !deviceBean.isVirtual()) {
                    Map<String, Object> trackerBindBean = new HashMap<String, Object>();
                    trackerBindBean.put("devId", deviceBean.devId);
                    // An empty product id is sent when the device bean has no product bean.
                    trackerBindBean.put("productId", deviceBean.getProductBean() == null ? "" : deviceBean.getProductBean().getId());
                    trackerBindBean.put("pageType", "cloudPlayback");
                    trackerBindBean.put("entry", "backToPanel");
                    trackerBindBean.put("isMultiPrview", false);
                    AbsCameraEventReportService service = (AbsCameraEventReportService) MicroServiceManager.getInstance()
                            .findServiceByInterface(AbsCameraEventReportService.class.getName());
                    if (null != service) {
                        service.sendEntryReportLog(trackerBindBean);
                    }

                    Map<String, Object> map = new HashMap<String, Object>();

                    long time_cost = System.currentTimeMillis() - leaveCameraPageLastTime;
                    map.put("devId", deviceBean.devId);
                    map.put("productId", deviceBean.getProductBean() == null ? "" : deviceBean.getProductBean().getId());
                    map.put("cost_time", time_cost / 1000);
                    ThingOSDevice.getDeviceOperator().reportLog("thing_9r2e5u7vz5ncaxi0ywbubgnporb518k", map);
                    L.i(TAG, "onResume leaveCameraPageLastTime：" + map.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        leaveCameraPageLastTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        L.i(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        L.i(TAG, "onDestroy");
        // Releases the handler work, which includes the format-percent poll, and closes the speed
        // popup before the fragment goes away.
        if (mViewVisibilityAssist != null) {
            mViewVisibilityAssist.onDestroy();
        }
        if (handlerUtil != null) {
            handlerUtil.onDestroy();
        }
        if (null != mPlaybackSpeedAssist) {
            mPlaybackSpeedAssist.hideSpeedView();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.i(TAG, "onConfigurationChanged");
        onScreenViewConfigurationChanged(newConfig);
    }

    /**
     * initView
     */
    private void initView(View view) {
        // Order matters: dialogAssist and mRightMenuAssist are created before noSDCardAssist,
        // whose listener dismisses the right menu when the SD-card status changes.
        dialogAssist = new PlayBackDialogAssist(getActivity(), mPresenter);
        mRightMenuAssist = new PlaybackRightMenuAssist(getActivity(), mPresenter,
                mStorageListener.onGetScreenWidth());
        noSDCardAssist = new NoSDCardAssist(getActivity(), view, mDevId, new NoSDCardAssist.SdCardStatusListener() {
            @Override
            public void onSdCardStatusChanged(boolean hasSdcard) {
                if (msdCardStatusListener != null) {
                    msdCardStatusListener.onSdCardStatusChanged(hasSdcard);
                }
                mRightMenuAssist.dismissRightMenu();
            }
        });
        mPlaybackSpeedAssist = new PlaybackSpeedAssist(getActivity(),
                mPresenter, new PlaybackSpeedAssist.PlaybackSpeedListener() {
            @Override
            public void onPlaybackSpeedChanged(PlayVideoSpeed.Speed speed) {
                mPresenter.setPlayBackSpeed(speed);
            }
        });
        mPlaybackCalenderAssist = new PlaybackCalenderAssist(getActivity(), mDevId,
                mPresenter, mStorageListener.onGetScreenWidth());
        mViewVisibilityAssist = new PlaybackViewVisibilityAssist(getActivity(), view, mStorageListener, this, mPresenter);
        mVideoViewAssist = new PlaybackVideoViewAssist(getActivity(), view, mPresenter, mDevId);
        mRecyclerViewAssist = new PlaybackRecyclerViewAssist(getActivity(), view, mPresenter,
                this);
        // init needs mDevId and is called right after construction, before any presenter callback
        // can refresh the list.
        mRecyclerViewAssist.init(mDevId);
        mDayChangeAssist = new PlaybackDayChangeAssist(getActivity(), view, mDevId);
        // The bar listener holds the fragment only weakly, so the timeline view does not keep a
        // destroyed fragment alive.
        mTimeLineAssist = new PlaybackTimeLineAssist(getActivity(), view, mDevId,
                mPresenter.isSupportAov(), new OnBarMoveListener(PlaybackFragment.this));

        // The activity is asked to finish when the camera is not initialised, but the rest of
        // initView still runs in this call.
        if (!mPresenter.isCameraInit()) {
            getActivity().finish();
        }

        AbsCameraDoorLockService microService = (AbsCameraDoorLockService) MicroServiceManager.
                getInstance().findServiceByInterface(AbsCameraDoorLockService.class.getName());
        if (null != microService) {
            microService.onInit(mDevId);
        }

        // For each value the short key wins when present and the longer key is the fallback.
        // Example: extras holding only "rotateZ"=90 give rotateZ 90. With no extras all these
        // fields keep their defaults.
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (getActivity().getIntent().hasExtra("rotate")) {
                rotateZ = BundleUtils.getIntFromBundle(bundle, "rotate", 0);
            } else {
                rotateZ = BundleUtils.getIntFromBundle(bundle, "rotateZ", 0);
            }

            defaultShowTabs = BundleUtils.getBooleanFromBundle(bundle, "defaultShowTabs", false);
            if (getActivity().getIntent().hasExtra("time")) {
                startPlaytime = BundleUtils.getIntFromBundle(bundle, "time", 0);
            } else {
                startPlaytime = BundleUtils.getIntFromBundle(bundle, "extra_playback_start_time", 0);
            }

            destroyCamera = BundleUtils.getBooleanFromBundle(bundle, "destroyCamera", false);

            if (getActivity().getIntent().hasExtra("isLowPowerDevice")) {
                isLowPowerDevice = BundleUtils.getBooleanFromBundle(bundle, "isLowPowerDevice", false);
            } else {
                isLowPowerDevice = BundleUtils.getBooleanFromBundle(bundle, "extra_low_power_device", false);
            }
            mPresenter.setLowPowerDevice(isLowPowerDevice);
            L.i(TAG, "initView,rotateZ=" + rotateZ + ",defaultShowTabs=" + defaultShowTabs + "," +
                    "startPlaytime=" + startPlaytime + ",destroyCamera=" + destroyCamera + ",isLowPowerDevice=" + isLowPowerDevice);
        }
        // Wires video taps and free zoom: a tap is refused, with only the toolbar shown, when the
        // user lacks watch permission; zoom changes update the scale button text.
        mVideoViewAssist.init(mPresenter.getSdkProvider(), rotateZ, new PlaybackVideoViewAssist.VideoViewClick() {

            @Override
            public void onVideoClick() {
                if (!mPresenter.hasWatchPermission()) {
                    mViewVisibilityAssist.showToolBar(false, false, true);
                    return;
                }
                // The presenter decides the new play state; the result updates the play button and
                // closes the speed popup. After a pause the toolbar is shown, otherwise its
                // visibility is toggled.
                mPresenter.videoViewClick(isPortrait(), status -> {
                    L.i(TAG, "videoViewClick: " + status + ",isPortrait=" + isPortrait()
                            + ",playStatus=" + mPresenter.getPlayStatus()
                            + ",quickPlayConfig=" + mPresenter.getQuickPlayConfig());
                    mViewVisibilityAssist.updatePlayBtnStatus(status.getStatus() == VideoPlayStatus.PlayStatus.PLAY);
                    mPlaybackSpeedAssist.hideSpeedView();
                    if (status.getStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                        mViewVisibilityAssist.showToolBar(true, false);
                    } else {
                        mViewVisibilityAssist.showToolBar(!mViewVisibilityAssist.isBottomToolbarVisible(), true);
                    }
                });
            }
        }, new OnRenderZoomListener() {
            @Override
            public void onZoomFree(float scale, float savedRealScale) {
                updateScaleButtonText(savedRealScale);
            }
        });

        mLoadingImageView = (LoadingImageView) view.findViewById(R.id.camera_loading_img);
        mTimer = (ChronometerLayout) view.findViewById(R.id.camera_record_ly);
        mCameraPhotoLayout = (PhotoLayout) view.findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (CameraStorageNetworkTipLayout) view.findViewById(R.id.camera_network_layout);
        // Photo-button clicks go to rxOnClick, which opens the local photo and video gallery.
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        mCameraVideoController = (CameraStorageVideoController) view.findViewById(R.id.camera_cloud_controller);
        mCameraCloudVideoOpera = (CameraCloudVideoOpera) view.findViewById(R.id.camera_cloud_opera);
        // Must run after the two controller views are found, since initController dereferences
        // both.
        initController();
        mScaleButton = view.findViewById(R.id.camera_playback_scale_button);
        // A scale-button press shows the toolbar and applies the exact scale chosen by the button
        // to the video view.
        ScaleButtonView.ClickCallback clickCallback = new ScaleButtonView.ClickCallback() {
            @Override
            public void onScale(float savedRealScale) {
                mViewVisibilityAssist.showToolBar(true, true, false);
                mVideoViewAssist.setExactScaleFactor(savedRealScale);
            }
        };
        mScaleButton.setClickCallback(clickCallback);
        loadingView = view.findViewById(R.id.loading_view);

        mViewVisibilityAssist.setSupportPickup(mPresenter.isSupportPickup(mDevId));
    }

    /**
     * Picks the starting day, shows it, disables all controls until playback begins and asks for
     * cloud-storage and banner data, which come back in hasBuycloudStorage and onBannerInfoSuccess
     * or onBannerInfoFail.
     */
    protected void initData() {
        String selectDay = mPresenter.initStartTime(startPlaytime, destroyCamera);
        // An empty day from the presenter falls back to the calendar's chosen day, in the
        // yyyy-MM-dd form that updateDayText expects.
        if (TextUtils.isEmpty(selectDay)) {
            selectDay = mPlaybackCalenderAssist.getChooseDayString2();
        }
        L.i(TAG, "initData select day=" + selectDay);
        updateDayText(selectDay);
        mViewVisibilityAssist.setVerticalFullScreen(defaultShowTabs);
        mViewVisibilityAssist.requestVideoLayout(isPortrait(), false);
        allControllerBtnEnableState(false);
        mPresenter.queryCloudStorageStatus();
        mPresenter.queryBannerInfo(mDevId);
    }

    /**
     * Download, delete, snapshot and record need both isEnable and control permission; mute
     * follows isEnable alone. Disabling also disables speed, closes the speed popup and stops the
     * record timer refresh.
     */
    private void allControllerBtnEnableState(boolean isEnable) {
        L.i(TAG, "allControllerBtnEnableState isEnable:" + isEnable);
        mViewVisibilityAssist.controlMuteViewVisible();
        boolean controlPermission = mPresenter.hasControlPermission();
        mRightMenuAssist.setEnableDownload(isEnable && controlPermission);
        mRightMenuAssist.setEnableDelete(isEnable && controlPermission);
        mCameraVideoController.setChildEnabled(isEnable && controlPermission, R.id.iv_cloud_snapshot, R.id.iv_cloud_record);
        mViewVisibilityAssist.setMuteViewEnable(isEnable);
        speedBtnControl(isEnable);
        if (!isEnable) {
            mTimer.stopRecordRefresh();
        }
    }

    public void updateScaleButtonText(float realScaleStage) {
        mScaleButton.updateCurrentScaleFactor(realScaleStage);
    }

    /**
     * init controller
     */
    private void initController() {
        // Passes download and delete-by-day support to the right menu before any status callback
        // arrives; P2P_CONNECTED passes it again later.
        mRightMenuAssist.setSupportDownload(mPresenter.isSupportDownload(),
                mPresenter.isSupportDeleteByDay());
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("thing_ipc_playback_play");
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("thing_ipc_playback_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_playback_record_on");
        // Clicks on the download bar's download item go to rxOnClick, which starts a download of
        // the selected time range.
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_download), this);
    }

    /**
     * Hides the no-SD-card layout and shows the given state with a button; showState may put the
     * connecting or busy view in its place.
     */
    public void showVideoLoading(int type, int status) {
        noSDCardAssist.setPlaybackNoSdcardVisibility(false);
        showState(type, getString(status), true);
        mViewVisibilityAssist.controlOsdViewVisible(false);
    }

    /**
     * Backed by a field that starts true and changes only in onScreenViewConfigurationChanged.
     */
    @Override
    public boolean isPortrait() {
        return isPortrait;
    }

    private boolean isPortrait = true;

    /**
     * rotate
     */
    private void onScreenViewConfigurationChanged(Configuration newConfig) {
        if (mTimeLineAssist == null) {
            return;
        }
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mTimeLineAssist.onScreenViewConfigurationChanged(newConfig);
        mViewVisibilityAssist.screenChange(isPortrait);
        mPlaybackSpeedAssist.hideSpeedView();
        mRecyclerViewAssist.screenChange(isPortrait);
        if (mCameraPhotoLayout != null) {
            mCameraPhotoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * status query result, online, offline, sleep or busy
     *
     * @param status demand status query result
     */
    @Override
    public void onDeviceOnlineStatus(CameraDevOnlineStatus status) {
        // SLEEP shows the sleep error with an open-camera button; OFFLINE sets the offline state,
        // disables controls and marks the list as device offline; BUS shows the busy error; other
        // statuses change nothing.
        L.i(TAG, "onDeviceOnlineStatus=" + status);
        switch (status) {
            case SLEEP: {
                errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                break;
            }
            case OFFLINE: {
                mLoadingImageView.setState(4, getString(R.string.equipment_offline));
                allControllerBtnEnableState(false);
                mRecyclerViewAssist.listDataEmpty(PlaybackRecyclerViewAssist.ListDataEmptyType.DEVICE_OFFLINE);
                break;
            }
            case BUS:
                errorCameraInBusy();
                break;
            default:
                // nothing
        }
    }

    /**
     * Shows the busy error with a retry label whose tap reaches rxOnClick and retries playback,
     * and disables the controls.
     */
    public void errorCameraInBusy() {
        noSDCardAssist.setPlaybackNoSdcardVisibility(false);
        mLoadingImageView.setErrorState(getString(R.string.ipc_state_busy), getString(R.string.ipc_p2p_connect_retry));
        RXClickUtils.clickView(mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_error), this);
        allControllerBtnEnableState(false);
        mViewVisibilityAssist.controlOsdViewVisible(false);
    }

    /**
     * A failed wake-up only shows an alert toast and leaves the overlay unchanged.
     */
    @Override
    public void onWakeUpDev(boolean awaken) {
        if (!awaken) {
            showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
            return;
        }
        showVideoLoading(1, R.string.ipc_status_awake);
    }

    /**
     * Non-positive factors are ignored, so the button and video view keep their previous maximum.
     */
    @Override
    public void onMaxScaleFactor(float scaleFactor) {
        if (scaleFactor > 0) {
            mScaleButton.setMaxScaleFactor(scaleFactor);
            mVideoViewAssist.setMaxScaleFactor(scaleFactor);
        }
    }

    /**
     * Maps each presenter play status to overlay, timeline, event list and control changes;
     * statuses without a case change nothing.
     */
    @Override
    public void onPlayVideoStatus(VideoPlayStatus status) {
        L.i(TAG, "onPlayVideoStatus: " + status);
        switch (status.getStatus()) {
            case SDCARD_FORMAT:
                errorBySdcardCameraPlaybackUI(R.string.ipc_status_sdcard_format);
                break;
            case NO_SDCARD:
                errorByNoSdcardCameraPlaybackUI();
                break;
            case SDCARD_ERROR:
                errorBySdcardCameraPlaybackUI(R.string.ipc_status_nosdcard);
                // XVR sub-devices get a tip dialog whose confirm only returns true, while other
                // devices get a format dialog whose confirm first shows the formatting state and
                // then defers to the default handling.
                if (mPresenter.isXvrSubDevice()) {
                    dialogAssist.showFormatSDCardTipDialog(new DialogActionListener() {
                        @Override
                        public boolean onConfirm(Object object) {
                            return true;
                        }
                    });
                } else {
                    dialogAssist.showFormatSDCardDialog(new DialogActionListener() {
                        @Override
                        public boolean onConfirm(Object object) {
                            showVideoLoading(4, R.string.ipc_sdcard_format);
                            return super.onConfirm(object);
                        }
                    });
                }
                break;
            case NO_PERMISSION:
                hideLoading();
                errorBySdcardCameraPlaybackUI(R.string.ipc_playbacks_no_permission);
                updateTimerRuler(null, null, 0);
                mViewVisibilityAssist.setEnableSwitchDays(false, false);
                mRecyclerViewAssist.listDataEmpty(PlaybackRecyclerViewAssist.ListDataEmptyType.NO_PERMISSION);
                break;
            // On failure a negative integer code picks the string resource named "ipc_error_" plus
            // its absolute value. Example: -3 looks up "ipc_error_3"; if no such resource exists
            // (id 0) the generic connect-fail text is used, and the code is appended as "(-3)".
            case CONNECTING:
                if (status.isSuccess()) {
                    showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
                    allControllerBtnEnableState(false);
                } else {
                    if (null != status.getObject() && status.getObject() instanceof Integer && (int)status.getObject() < 0 ) {
                        int errCode = (int) status.getObject();
                        int id = getActivity().getResources().getIdentifier("ipc_error_" + Math.abs(errCode), "string", getActivity().getPackageName());
                        if (0 == id) {
                            id = R.string.ipc_errmsg_stream_connectfail;
                        }
                        // These two codes get an empty button label, while every other code gets
                        // the retry label.
                        if (errCode == -115 || errCode == -60000) {
                            errorCameraPlaybackUI(getString(id) + "(" + errCode + ")", "");
                        } else {
                            errorCameraPlaybackUI(getString(id) + "(" + errCode + ")", getString(R.string.ipc_panel_monitor_retry));
                        }
                    } else {
                        errorCameraPlaybackUI(R.string.ipc_errmsg_stream_connectfail);
                    }
                    mRecyclerViewAssist.listDataEmpty(PlaybackRecyclerViewAssist.ListDataEmptyType.NO_DATA);
                }
                break;
            // When speed is supported, the view is shown the THING_SPEED_10TIMES speed; only the
            // view is updated here, not the presenter.
            case P2P_CONNECTED:
                if (mPresenter.isSupportPlaySpeed()) {
                    onPlayBackSpeed(new PlayVideoSpeed(true, PlayVideoSpeed.Speed.THING_SPEED_10TIMES));
                }
                mViewVisibilityAssist.controlPlaySpeedViewVisible();
                mViewVisibilityAssist.controlMuteViewVisible();
                mRightMenuAssist.setSupportDownload(mPresenter.isSupportDownload(), mPresenter.isSupportDeleteByDay());
                break;
            // With a bean, playback ends on the end of the current piece. Example: getEndTime 3600
            // s moves the ruler to 3600000 ms. The event list is then refreshed around that piece.
            case OVER:
                if (null != status.getObject()) {
                    PlayBackBean playBackBean = (PlayBackBean) status.getObject();
                    showVideoLoading(4, R.string.ipc_video_end);
                    updatePlayUIStatus(false);
                    allControllerBtnEnableState(false);
                    if (null != playBackBean.getCurrentTimePieceBean()) {
                        mTimeLineAssist.updateTimerRulerCurrentTime(playBackBean.getCurrentTimePieceBean().getEndTime() * 1000L);
                    }
                    mRecyclerViewAssist.listDataEmpty(PlaybackRecyclerViewAssist.ListDataEmptyType.NONE);
                    mRecyclerViewAssist.updateTimeRangeList(playBackBean.getEventTimePieceBeans(), playBackBean.getCurrentTimePieceBean(), "");
                } else {
                    showVideoLoading(4, R.string.ipc_video_end);
                }
                break;
            // Timebar touch is re-enabled first. While recording, showCameraPlaybackUI and the
            // play state update are skipped so the recording controls stay as they are.
            case PLAY:
                hideLoading();
                controlTimeBar(false);
                if (status.isSuccess()) {
                    if (!mPresenter.isRecording()) {
                        showCameraPlaybackUI();
                        updatePlayUIStatus(true);
                    }
                    if (null != status.getObject()) {
                        PlayBackBean playBackBean = (PlayBackBean) status.getObject();
                        if (null != playBackBean.getCurrentTimePieceBean()) {
                            mViewVisibilityAssist.controlMuteViewVisible();
                            mViewVisibilityAssist.controlPlaySpeedViewVisible();
                            mViewVisibilityAssist.controlAovSignalViewVisible();
                        }
                        if (playBackBean.getCurrentTimePieceBean() != null && playBackBean.getTimePieceBeans() != null) {
                            updateTimerRuler(playBackBean.getTimePieceBeans(), playBackBean.getCurrentTimePieceBean(), playBackBean.getCurrentTimePieceBean().getStartTimeInMillisecond());
                        }
                        mRecyclerViewAssist.listDataEmpty(PlaybackRecyclerViewAssist.ListDataEmptyType.NONE);
                        mRecyclerViewAssist.updateTimeRangeList(playBackBean.getEventTimePieceBeans(), playBackBean.getCurrentTimePieceBean(), "");
                    }
                } else {
                    int code = 0;
                    // Only a negative Integer is kept as the error code; any other object leaves
                    // code 0 and gives the plain stream-failed text. Example: -5 gives the text
                    // followed by "(-5)" and a retry label.
                    if (null != status.getObject() && status.getObject() instanceof Integer && (int)status.getObject() < 0 )
                        code = (int) status.getObject();
                    if (code < 0) {
                        errorCameraPlaybackUI(getString(R.string.ipc_status_stream_failed) + "(" + code + ")",
                                getString(R.string.ipc_panel_monitor_retry));
                    } else {
                        errorCameraPlaybackUI(R.string.ipc_status_stream_failed);
                    }
                }
                break;
            // Only the ruler and event list are refreshed here; the overlay and controls are left
            // as they are.
            case PREVIEW_PLAY:
                if (null != status.getObject()) {
                    PlayBackBean playBackBean = (PlayBackBean) status.getObject();
                    if (playBackBean.getCurrentTimePieceBean() != null && playBackBean.getTimePieceBeans() != null) {
                        updateTimerRuler(playBackBean.getTimePieceBeans(), playBackBean.getCurrentTimePieceBean(), playBackBean.getCurrentTimePieceBean().getStartTimeInMillisecond());
                    }
                    mRecyclerViewAssist.listDataEmpty(PlaybackRecyclerViewAssist.ListDataEmptyType.NONE);
                    mRecyclerViewAssist.updateTimeRangeList(playBackBean.getEventTimePieceBeans(), playBackBean.getCurrentTimePieceBean(), "");
                }
                break;
            case LOADING_STREAM:
                if (status.isSuccess()) {
                    mViewVisibilityAssist.showToolBar(false, false, true);
                    showVideoLoading(1, R.string.ipc_status_stream);
                    allControllerBtnEnableState(false);
                    // The data of this month has not been requested yet, request the data of this month from the calendar
                    if (null != mDayChangeAssist && mDayChangeAssist.isSelectDaysOfMonthEmpty()) {
                        mPresenter.setSupportAov(mPresenter.isSupportAov());
                        mPresenter.getPlayBackCalendarDataFromMonth(false, mPlaybackCalenderAssist.getCurYear(), mPlaybackCalenderAssist.getCurMonth());
                    }
                    // A false Boolean payload clears the ruler; a null payload leaves it.
                    if (null != status.getObject() && !((boolean) status.getObject())) {
                        updateTimerRuler(null, null, 0);
                    }
                }
                break;
            case RECORD_EMPTY:
                hideLoading();
                errorBySdcardCameraPlaybackUI(R.string.ipc_sdcard_empty_no_data);
                updateTimerRuler(null, null, 0);
                mRecyclerViewAssist.listDataEmpty(PlaybackRecyclerViewAssist.ListDataEmptyType.NO_DATA);
                break;
            // Only a failed load is handled: the overlay shows the load-failed text, with a
            // negative code appended, and the list shows a network error.
            case RECORD_LOADING:
                if (!status.isSuccess()) {
                    hideLoading();
                    String errorInfo = getString(R.string.ipc_errormsg_data_load_failed);
                    if (null != status.getObject() && status.getObject() instanceof Integer && (int)status.getObject() < 0) {
                        errorInfo = errorInfo + "(" + (int) status.getObject() + ")";
                    }
                    errorCameraPlaybackUI(errorInfo, getString(R.string.ipc_panel_monitor_retry));
                    updateTimerRuler(null, null, 0);
                    mRecyclerViewAssist.listDataEmpty(PlaybackRecyclerViewAssist.ListDataEmptyType.NETWORK_ERROR);
                }
                break;
            default:
                break;
        }
    }

    /**
     * no sdcard
     */
    public void errorByNoSdcardCameraPlaybackUI() {
        noSDCardAssist.setPlaybackNoSdcardVisibility(true);
        mViewVisibilityAssist.controlOsdViewVisible(false);
    }

    @Override
    public void hasBuycloudStorage(boolean hasBuy) {
        L.i(TAG, "hasBuyCloudStorage=" + hasBuy);
        noSDCardAssist.hasBuyCloudStorage(hasBuy);
    }

    @Override
    public void onBannerInfoSuccess(CameraCloudBannerBean bean) {
        noSDCardAssist.banner(bean);
    }

    @Override
    public void onBannerInfoFail(CameraCloudBannerBean bean) {
        // A failed banner query still reaches the assist, with null in place of the banner.
        noSDCardAssist.banner(null);
    }

    /**
     * Clears the overlay with state 2, enables the controls and, on a "gprs" connection, shows the
     * mobile-data tip once.
     */
    public void showCameraPlaybackUI() {
        showState(2, null, false);
        allControllerBtnEnableState(true);
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
    }

    public void showConnecting() {
        noSDCardAssist.setPlaybackNoSdcardVisibility(false);
        mLoadingImageView.setState(1, getString(R.string.ipc_errmsg_stream_connect));
        mViewVisibilityAssist.controlOsdViewVisible(false);
    }

    /**
     * A pending reconnect or busy device takes the place of the requested state. Buttons are wired
     * only when showBtn is set: state 3 wires the error text and state 0 the wake-up text, both to
     * rxOnClick.
     */
    private void showState(int state, String tip, boolean showBtn) {
        if (mPresenter.isReconnect()) {
            showConnecting();
            return;
        }
        if (mPresenter.isInBusy()) {
            errorCameraInBusy();
            return;
        }
        mLoadingImageView.setState(state, tip);
        if (showBtn) {
            if (state == 3) {
                RXClickUtils.clickView(mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_error), this);
            } else if (state == 0) {
                RXClickUtils.clickView(mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_wake_up), this);
            }
        }
    }

    /**
     * Playing enables record (with control permission) and mute and clears the timeline; not
     * playing disables both. The snapshot button is not touched here.
     */
    public void updatePlayUIStatus(boolean isPlaying) {
        mViewVisibilityAssist.updatePlayBtnStatus(isPlaying);
        boolean controlPermission = mPresenter.hasControlPermission();
        if (isPlaying) {
            mCameraVideoController.setChildEnabled(controlPermission, R.id.iv_cloud_record);
            mViewVisibilityAssist.setMuteViewEnable(true);
            mTimeLineAssist.clearTimeLine();
        } else {
            mCameraVideoController.setChildEnabled(false, R.id.iv_cloud_record);
            mViewVisibilityAssist.setMuteViewEnable(false);
        }
        mViewVisibilityAssist.controlAovSignalViewVisible();
        mViewVisibilityAssist.controlMuteViewVisible();
    }

    /**
     * Always offers the retry label, so a tap on the error text reaches rxOnClick and retries
     * playback.
     */
    public void errorCameraPlaybackUI(int strResTips) {
        noSDCardAssist.setPlaybackNoSdcardVisibility(false);
        showErrorState(getString(strResTips), getString(R.string.ipc_panel_monitor_retry));
        allControllerBtnEnableState(false);
        mViewVisibilityAssist.controlOsdViewVisible(false);
    }

    /**
     * Same precedence as showState: reconnect, then busy, then the requested error; the error text
     * is always wired to rxOnClick.
     */
    private void showErrorState(String tip, String tipStr) {
        if (mPresenter.isReconnect()) {
            showConnecting();
            return;
        }
        if (mPresenter.isInBusy()) {
            errorCameraInBusy();
            return;
        }
        mLoadingImageView.setErrorState(tip, tipStr);
        RXClickUtils.clickView(mLoadingImageView.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_error), this);
    }

    @Override
    public void onPlayBackSpeed(PlayVideoSpeed playVideoSpeed) {
        mViewVisibilityAssist.onPlayBackSpeed(playVideoSpeed);
    }

    /**
     * true blocks timebar touch and shows the sleep error; false only unblocks touch and leaves
     * the overlay as it is.
     */
    @Override
    public void onDevSleepStatus(boolean result) {
        controlTimeBar(result);
        if (result) {
            errorCameraPlaybackUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        }
    }

    /**
     * control time bar touch, true disables it
     */
    private void controlTimeBar(boolean isControl) {
        if (mTimeLineAssist.getTimerBarView() != null) {
            mTimeLineAssist.getTimerBarView().setNotTouch(isControl);
        }
    }

    /**
     * Unlike the int overload above, the no-SD-card assist is updated through its own
     * errorCameraPlaybackUI before the error overlay is shown.
     */
    public void errorCameraPlaybackUI(String state, String tip) {
        noSDCardAssist.errorCameraPlaybackUI();
        showErrorState(state, tip);
        allControllerBtnEnableState(false);
        mViewVisibilityAssist.controlOsdViewVisible(false);
    }

    /**
     * A tip id of 0 becomes an empty label instead of a resource lookup.
     */
    public void errorCameraPlaybackUI(int state, int tip) {
        errorCameraPlaybackUI(getString(state), tip == 0 ? "" : getString(tip));
    }

    /**
     * video recording status callback
     */
    @Override
    public void onRecordStatus(PlayBackRecordStatus recordStatus) {
        if (!recordStatus.isRecord()) {
            CameraDialogUtil.getInstance().hideLoadingDialog();
            stopRecordRefresh();
            if (recordStatus.getStatus() != VideoPlayStatus.PlayStatus.OVER) {
                otherControllerBtnEnableLiveState(true);
                setDeleteAndDownloadEnabled(true);
            }
            if (recordStatus.isSuccess()) {
                showPhoto(recordStatus.getMsg(), getActivity().getResources().getString(R.string.ipc_video_saved_tips_android));
            } else {
                showToast(R.string.ipc_errmsg_record_failed, 1);
            }
        } else {
            if (recordStatus.isSuccess()) {
                startRecordRefresh();
                otherControllerBtnEnableLiveState(false);
                setDeleteAndDownloadEnabled(false);
            } else if (recordStatus.getErrCode() < 0) {
                showToast(R.string.ipc_para_change_rec_break, 1);
            } else {
                stopRecordRefresh();
                showToast(R.string.fail, 1);
                otherControllerBtnEnableLiveState(true);
                setDeleteAndDownloadEnabled(true);
            }
        }
    }

    /**
     * Does nothing when the photo layout is missing, which holds before initView.
     */
    public void showPhoto(String picturePath, String tips) {
        if (mCameraPhotoLayout == null) {
            return;
        }
        mCameraPhotoLayout.loadImage(picturePath, tips);
    }

    /**
     * Sets delete and download together with no permission check, unlike
     * allControllerBtnEnableState.
     */
    public void setDeleteAndDownloadEnabled(boolean enable) {
        mRightMenuAssist.setEnableDelete(enable);
        mRightMenuAssist.setEnableDownload(enable);
    }

    /**
     * Except for video recording, other buttons should be able to control
     */
    public void otherControllerBtnEnableLiveState(boolean isEnable) {
        L.i(TAG, "otherControllerBtnEnableLiveState,isEnable=" + isEnable);
        mCameraVideoController.setChildEnabled(isEnable, R.id.iv_cloud_snapshot);
        speedBtnControl(isEnable);
        mViewVisibilityAssist.setMuteViewEnable(isEnable);
        mViewVisibilityAssist.setQuickViewEnable(isEnable);
    }

    /**
     * Hides the timer, re-enables mute and sets the record button and its accessibility
     * description to the stopped state.
     */
    public void stopRecordRefresh() {
        mTimer.stopRecordRefresh();
        mViewVisibilityAssist.setMuteViewEnable(true);
        mTimer.setVisibility(View.GONE);
        mCameraVideoController.recordState(false);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_playback_recode_off");
    }

    /**
     * Starts the timer against the activity and disables mute for the length of the recording.
     */
    public void startRecordRefresh() {
        mTimer.startRecordRefresh(getActivity());
        mViewVisibilityAssist.setMuteViewEnable(false);
        mCameraVideoController.recordState(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("thing_ipc_playback_record_on");
    }

    @Override
    public void onMuteStatus(boolean success, boolean isMute) {
        if (success) {
            mViewVisibilityAssist.setMuteView(isMute);
        } else {
            showToast(R.string.fail, 1);
        }
    }

    @Override
    public String onDeleteDataResult(boolean result) {
        if (result) {
            showTimeBarSelectView(false, false);
            updateTimerRuler(null, null, 0);
        }
        dialogAssist.showDeleteResultDialog(result);
        return result ? mPlaybackCalenderAssist.getChooseDayString() : "";
    }

    @Override
    public void onDownLoadResult(PlayBackDownLoadStatus status) {
        switch (status.getStatus()) {
            case START: {
                if (status.isSuccess()) {
                    dialogAssist.showDownloadProgress(0);
                } else {
                    int code = (int) status.getObject();
                    if (code != -1) {
                        dialogAssist.showDownloadFinish(false, mDevId, code, null);
                    }
                }
                break;
            }
            case PROGRESS: {
                int progress = (int) status.getObject();
                dialogAssist.showDownloadProgress(progress);
                break;
            }
            case FINISH: {
                if (status.isSuccess()) {
                    dialogAssist.showDownloadFinish(true, mDevId, 0, null);
                } else {
                    int code = (int) status.getObject();
                    dialogAssist.showDownloadFinish(false, mDevId, code, null);
                }
                showTimeBarSelectView(false);
                if (eventReportService != null) {
                    eventReportService.trackEventOut(new DownloadTrackEventOut(mDevId, status.getObject().toString(), false, "video download rate"));
                }
                break;
            }
            case STOP: {
                showTimeBarSelectView(false);
                dialogAssist.dismissDownLoadProgress();
                break;
            }
            default:
                // do nothing
        }
    }

    @Override
    public void onSdcardFormat(boolean isSuccess, String reason) {
        if (isSuccess) {
            querySdCardFormatPercent(1000);
        } else {
            if (!TextUtils.isEmpty(reason)) {
                if (dialogAssist != null) {
                    dialogAssist.showTipToast(getActivity(), reason, false);
                }
            }
        }
    }

    @Override
    public void onSdcardFormatPercent(boolean isSuccess, int percent) {
        if (isSuccess) {
            if (dialogAssist != null) {
                dialogAssist.showSdcardFormatProgress(percent, getActivity().getString(R.string.pps_formate_sd), 150);
                if (percent >= 0 && percent < 100) {
                    querySdCardFormatPercent(1000);
                } else if (percent == 100) {
                    showToast(R.string.pps_format_succeed, 0);
                    showVideoLoading(4, R.string.pps_format_succeed);
                } else {
                    showToast(R.string.fail, 1);
                }
            }
        } else {
            querySdCardFormatPercent(6000);
        }
    }

    @Override
    public void onPlayBackCalendarDataFromMonth(Map<String, List<String>> dayMap) {
        L.i(TAG, "onPlayBackCalendarDataFromMonth,dayMap=" + dayMap);
        mPlaybackCalenderAssist.onPlayBackCalendarDataFromMonth(dayMap);
    }

    @Override
    public void onPlayBackDateList(List<PlayBackDateBean> list) {
        mDayChangeAssist.updateSelectDaysOfMonthDate(list);
    }


    @Override
    public void onSnapShootResult(boolean snapshotSuccess, String path) {
        if (snapshotSuccess) {
            showPhoto(path, getActivity().getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            showToast(R.string.fail, 1);
        }
    }

    @Override
    public void onRecVideoFrameInfo(boolean isP2pRec, long timestamp) {
        mTimeLineAssist.updateTimerRulerCurrentTime(timestamp * 1000l);
        mRecyclerViewAssist.scrollSelectedPotion(timestamp);
        if (isP2pRec) {
            try {
                // Draw the time on the video screen
                String showTime = CameraTimeUtil.timeYMDHMSFormat(timestamp * 1000, mDevId);
                mViewVisibilityAssist.showVideoOsd(showTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Together with onSdcardFormat and onSdcardFormatPercent this forms a polling loop that runs
     * until the percent reaches 100 or an invalid value arrives. The runnable checks mPresenter
     * because it runs later.
     */
    public void querySdCardFormatPercent(long time) {
        handlerUtil.postAction(MSG_REQUEST_SD_FORMAT_PERCENT, new Runnable() {
            @Override
            public void run() {
                if (mPresenter != null) {
                    L.i(TAG, "querySdCardFormatPercent");
                    mPresenter.requestSDFormatPercent();
                }
            }
        }, time);
    }

    /**
     * sdcard abnormality prompt
     */
    public void errorBySdcardCameraPlaybackUI(int stateRes) {
        noSDCardAssist.setPlaybackNoSdcardVisibility(false);
        showState(4, getString(stateRes), false);
        allControllerBtnEnableState(false);
        mViewVisibilityAssist.controlOsdViewVisible(false);
    }

    /**
     * Null or empty pieces disable timer scaling; day switching is enabled in every case, along
     * with whether the selected day is the last day.
     */
    public void updateTimerRuler(List<TimePieceBean> pieceBeans, TimePieceBean currentPieceBean, long currentPlayTime) {
        L.i(TAG, "updateTimerRuler: " + pieceBeans + " " + currentPieceBean);
        mTimeLineAssist.updateTimerRuler(pieceBeans, currentPieceBean, currentPlayTime);
        boolean isSwitchDays = pieceBeans == null || pieceBeans.isEmpty();
        mViewVisibilityAssist.setEnableTimerScale(!isSwitchDays);
        mViewVisibilityAssist.setEnableSwitchDays(true, mDayChangeAssist.isLastDay(mDayChangeAssist.getSelectDay()));
    }

    /**
     * Shows msgRes through dialogAssist; nothing is shown when dialogAssist is null, as before
     * initView.
     */
    public void showToast(int msgRes, int type) {
        int drawable = 0;
        if (type == 0) {
            drawable = com.calverex.smart.ipc.camera.ui.R.drawable.camera_success_tip;
        } else if (type == 1) {
            drawable = com.calverex.smart.ipc.camera.ui.R.drawable.camera_error_tip;
        } else {
            drawable = com.calverex.smart.ipc.camera.ui.R.drawable.camera_alert_tip;
        }
        if (dialogAssist != null) {
            dialogAssist.showTipToast(getActivity(), getResources().getString(msgRes), true);
        }
    }

    /**
     * After the recording check, an open time-range selection is closed and playback resumed
     * instead of leaving; only without a selection does the caller's onStop run.
     */
    @Override
    public void onBackPressed(RecordCallback recordCallback) {
        // If you are recording, press the back key to return
        dialogAssist.checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                // Is a time area being selected?
                if (mTimeLineAssist.isSelectTimeArea()) {
                    showTimeBarSelectView(false);
                } else {
                    if (recordCallback != null) {
                        recordCallback.onStop();
                    }
                }
            }
        });
    }

    @Override
    public void showRightMenu(final View v, PlaybackRightMenuAssist.DownOrDeleteVideoStatusListener downloadVideoListener) {
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                mRightMenuAssist.showRightMenu(v, mPresenter.hasControlPermission(), mPresenter.isShareDevice(), action -> {
                    if (action == PlaybackRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_SDCARD_SET) {
                        mPresenter.goPlaybackSet(getActivity(), mDevId);
                    } else if (action == PlaybackRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_DOWNLOAD) {
                        mTimeLineAssist.showSelectTimeArea(true);
                        if (mStorageListener != null) {
                            mStorageListener.onTimeBarSelectStatus(true);
                        }
                        mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
                        mCameraCloudVideoOpera.showDownloadView();
                        showTimeBarSelectView(true);
                        mRightMenuAssist.setDownloading(true);
                    } else if (action == PlaybackRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_DELETE) {
                        showTimeBarSelectView(true);
                        dialogAssist.deleteCurrentDayData(new DialogActionListener() {
                            @Override
                            public boolean onDismiss(Object object) {
                                showTimeBarSelectView(false);
                                return super.onDismiss(object);
                            }
                        });
                        mRightMenuAssist.setDeleting(true);
                    }
                }, downloadVideoListener);
            }
        });
    }

    @Override
    public boolean canSwitchScreen() {
        if (mPresenter != null && !mPresenter.getCustomListener().isSupportFullScreen()) {
            return false;
        }
        return mRightMenuAssist != null && noSDCardAssist != null
                && !mRightMenuAssist.isDownloading()
                && !mRightMenuAssist.isDeleting()
                && !noSDCardAssist.isHasNoSdcard();
    }

    @Override
    public void onCheckRecordingAction(RecordCallback recordCallback) {
        checkRecordingAction(recordCallback);
    }

    @Override
    public void noShareControl() {
    }

    @Override
    public void onSupportEventInfo(boolean support, ArrayList<PlayBackSupportEventBean> list) {
    }

    @Override
    public void onViewClick(ViewVisibilityAssistBase.ViewClickAction action) {
        switch (action) {
            case ACTION_PLAY_OR_PAUSE:
                if (mTimeLineAssist.isSelectTimeArea()) {
                    break;
                }
                // The toolbar follows the new state: after PLAY it is shown with true, after PAUSE
                // with true and true, and any other state leaves it as it is.
                VideoPlayStatus.PlayStatus playStatus = mPresenter.checkPlayStatus();
                if (playStatus == VideoPlayStatus.PlayStatus.PLAY) {
                    mViewVisibilityAssist.showToolBar(true, false);
                } else if (playStatus == VideoPlayStatus.PlayStatus.PAUSE) {
                    mViewVisibilityAssist.showToolBar(true, true);
                }
                break;
            case ACTION_CHANGE_DAY_PRE:
                if (mTimeLineAssist.isSelectTimeArea()) {
                    break;
                }
                // The day moves only after a recording is resolved, and switchSelectDay then
                // reloads the new day.
                checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        mDayChangeAssist.previousDay();
                        switchSelectDay();
                    }
                });
                break;
            case ACTION_CHANGE_DAY_NEXT:
                if (mTimeLineAssist.isSelectTimeArea()) {
                    break;
                }
                checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        mDayChangeAssist.nextDay();
                        switchSelectDay();
                    }
                });
                break;
            case ACTION_PLAY_FAST_FORWARD:
                mViewVisibilityAssist.showToolBar(true, true);
                // Jumps forward by the quick-play length; the backward case below passes true to
                // jump back by the same length.
                mTimeLineAssist.getTimerBarView().quickJumpTime(false, mPresenter.getQuickPlayConfig().getLength());
                break;
            case ACTION_PLAY_FAST_BACKWARD:
                mViewVisibilityAssist.showToolBar(true, true);
                mTimeLineAssist.getTimerBarView().quickJumpTime(true, mPresenter.getQuickPlayConfig().getLength());
                break;
            case ACTION_CALENDAR:
                if (mTimeLineAssist.isSelectTimeArea()) {
                    break;
                }
                calendarManagerShow();
                break;
            case ACTION_RECORD:
                mViewVisibilityAssist.showToolBar(true, true);
                recordClick();
                break;
            case ACTION_SNAPSHOT:
                if (mTimeLineAssist.isSelectTimeArea()) {
                    break;
                }
                if (mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                    mViewVisibilityAssist.showToolBar(true, false);
                } else if (mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PLAY) {
                    mViewVisibilityAssist.showToolBar(true, true);
                }
                startSnapshot();
                break;
            case ACTION_PORTRAIT_FULL_SCREEN:
                if (mTimeLineAssist.isSelectTimeArea()) {
                    break;
                }
                // Toggle portrait full screen when no animation is running
                mViewVisibilityAssist.showToolBar(true, true);
                // The toggle is skipped while a layout animation is still running, so rapid taps
                // do not start a second one.
                if (!mViewVisibilityAssist.isAnimationRunning()) {
                    mViewVisibilityAssist.setVerticalFullScreen(!mViewVisibilityAssist.isVFullScreen());
                    mViewVisibilityAssist.portraitScreen(true);
                }
                break;
            case ACTION_FULL_SCREEN:
                if (mTimeLineAssist.isSelectTimeArea()) {
                    break;
                }
                if (mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PAUSE) {
                    mViewVisibilityAssist.showToolBar(true, false);
                } else if (mPresenter.getPlayStatus() == VideoPlayStatus.PlayStatus.PLAY) {
                    mViewVisibilityAssist.showToolBar(true, true);
                }
                if (mStorageListener != null) {
                    mStorageListener.onSwitchToLandscape();
                }
                break;
            case ACTION_MUTE:
                mViewVisibilityAssist.showToolBar(true, true);
                mPresenter.switchMute();
                break;
            case ACTION_SPEED_PLAY:
                mViewVisibilityAssist.showToolBar(true, true);
                if (mPlaybackSpeedAssist.isShowSpeedView()) {
                    mPlaybackSpeedAssist.hideSpeedView();
                } else {
                    mPlaybackSpeedAssist.showSpeedView(isPortrait);
                }
                break;
            case ACTION_PORTRAIT_SCREEN:
                if (mStorageListener != null) {
                    mStorageListener.onSwitchToPortrait();
                }
                break;
            case ACTION_RECORD_EMPTY_GUIDE_USER:
                mPresenter.goPlaybackSet(getActivity(), mDevId);
                break;
            default:
                //nothing
        }
    }

    /**
     * time selection related methods
     */
    public void showTimeBarSelectView(boolean show) {
        showTimeBarSelectView(show, true);
    }

    /**
     * Showing pauses playback; hiding closes the download bar, leaves selection mode and tells the
     * host if one was active, and resumes only when isPlay is set. Example: onPause passes false,
     * false so the video stays paused. Both menu flags follow show, and speed is disabled while
     * selecting.
     */
    public void showTimeBarSelectView(boolean show, boolean isPlay) {
        if (show) {
            // Pause first
            mPresenter.playBackPauseOrResume(true);
        } else {
            mCameraCloudVideoOpera.setVisibility(View.GONE);
            if (mTimeLineAssist.isSelectTimeArea()) {
                mTimeLineAssist.showSelectTimeArea(false);
                if (mStorageListener != null) {
                    mStorageListener.onTimeBarSelectStatus(false);
                }
            }

            if (isPlay) {
                mPresenter.playBackPauseOrResume(false);
            }
        }

        // Set the status of the button
        mRightMenuAssist.setDownloading(show);
        mRightMenuAssist.setDeleting(show);
        speedBtnControl(!show);
    }

    /**
     * Disabling also closes an open speed popup so it cannot stay on screen while speed is not
     * allowed.
     */
    private void speedBtnControl(boolean isEnable) {
        mViewVisibilityAssist.setEnablePlaySpeed(isEnable);
        if (!isEnable) {
            mPlaybackSpeedAssist.hideSpeedView();
        }
    }

    /**
     * Resolves the playback panel service, with DefaultIPlayBackPanelMicroServiceImpl as the
     * implementation when no other is set.
     */
    public IPlayBackPanelMicroService getService() {
        return MicroServiceHelper.create(AbsPlayBackPanelMicroService.class)
                .setDefaultServiceImpl(DefaultIPlayBackPanelMicroServiceImpl.class)
                .getService(IPlayBackPanelMicroService.class);
    }


    @Override
    public IBasePresenter initPresenter() {
        IPlayBackPresenter presenter = getService().getPresenterV2(mDevId).getResult();
        L.i(TAG, "initPresenter, customListener: " + mCustomListener);
        presenter.setCustomListener(mCustomListener == null ?
                new DefaultCustomListenerImpl(mDevId) : mCustomListener);
        return presenter;
    }

    @Override
    public void rxOnClick(View v) {
        if (com.calverex.smart.ipc.camera.ui.R.id.tv_error == v.getId()) {
            mPresenter.retryPlay();
        } else if (com.calverex.smart.ipc.camera.ui.R.id.camera_tv_goto_photos == v.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(getActivity(), mDevId, CameraUIThemeUtils.getCurrentThemeId());
        }  else if (com.calverex.smart.ipc.camera.ui.R.id.ll_cloud_download == v.getId()) {
            // download time period
            dialogAssist.startDownLoad(mTimeLineAssist.getSelectStartTime(), mTimeLineAssist.getSelectEndTime(), new DialogActionListener() {
                @Override
                public boolean onCancel(Object object) {
                    showTimeBarSelectView(false);
                    return super.onCancel(object);
                }
            });
        }
    }


    /**
     * Proceeds only when the storage permission check returns true; otherwise nothing happens in
     * this call. The image is rotated according to rotateZ.
     */
    private void startSnapshot() {
        if (PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            String recordPath = IPCCameraUtils.recordSnapshotPath(mDevId);
            mPresenter.snapshot(getActivity(), RotateUtil.getRotate(rotateZ, mDevId), recordPath);
        }
    }

    /**
     * Toggles recording: a stop shows a loading dialog that onRecordStatus closes, and a start
     * passes the current time in milliseconds as a string together with the record path.
     */
    private void recordClick() {
        if (PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            if (mPresenter.isRecording()) {
                CameraDialogUtil.getInstance().showLoadingDialog(getActivity(), "", false);
                mPresenter.stopRecordVideo(true);
            } else {
                String recordPath = IPCCameraUtils.recordPath(mDevId);
                mPresenter.startVideoRecord(getActivity().getApplicationContext(),
                        RotateUtil.getRotate(rotateZ, mDevId), recordPath, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * open the calendar
     */
    public void calendarManagerShow() {
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                // choose calendar
                mPlaybackCalenderAssist.setListener((year, month, day) -> chooseCalenderData(year, month, day));
                DayChangeAssistBase.TimeFormat selectTime = mDayChangeAssist.getSelectTimeFormat();
                mPlaybackCalenderAssist.setYearAndMonth(selectTime);
                L.i(TAG, "calendarManagerShow, selectTime=" + selectTime);
                mPresenter.getPlayBackCalendarDataFromMonth(true, selectTime.year, selectTime.month);
            }
        });
    }

    /**
     * choose calendar event
     */
    private void chooseCalenderData(int year, int month, int day) {
        clearTrack();
        if (null != eventReportService) {
            eventReportService.trackEventIn(TimeTrackEventIn.create(mDevId, "playback choose date Preview outflow time"));
        }
        mPlaybackCalenderAssist.setCurrentSelectedDay(year, month, day);
        L.i(TAG, "chooseCalenderData, getChooseDayString2=" + mPlaybackCalenderAssist.getChooseDayString2());
        updateDayText(mPlaybackCalenderAssist.getChooseDayString2());
        mRecyclerViewAssist.readToLoadingEventData();
        L.i(TAG, "chooseCalenderData, getChooseDayString=" + mPlaybackCalenderAssist.getChooseDayString());
        mPlaybackCalenderAssist.startPlayBack(mPlaybackCalenderAssist.getChooseDayString());
    }

    /**
     * The date must be in yyyy-MM-dd form, since it is parsed that way in the device's time zone
     * to set the timeline start.
     */
    private void updateDayText(String date) {
        mDayChangeAssist.setSelectDay(date);
        mTimeLineAssist.setCurrentTimeConfig(CameraTimeUtil.dateToStemp(date, "yyyy-MM-dd", CameraTimeUtil.getTimeZone(mDevId)));
    }

    /**
     * switch the day by date
     */
    private void switchSelectDay() {
        DayChangeAssistBase.TimeFormat selectTime = mDayChangeAssist.getSelectTimeFormat();
        L.i(TAG, "switchSelectDay, selectTime=" + selectTime);
        chooseCalenderData(selectTime.year, selectTime.month, selectTime.day);
    }

    /**
     * TimeBar move listener
     */
    public static class OnBarMoveListener implements PlayBackTimebarView.OnBarMoveListener {

        private WeakReference<PlaybackFragment> activityWeak;

        public OnBarMoveListener(PlaybackFragment activity) {
            activityWeak = new WeakReference<>(activity);
        }

        @Override
        public void onBarMove(long startTime, long chooseTime, long endTime) {
        }

        @Override
        public void onBarActionDown() {
        }

        /**
         * All three times at -1 only re-allows data queries. Otherwise, after the recording check,
         * continuing re-allows queries and stopping seeks to the new position and restarts the
         * timing event.
         */
        @Override
        public void onBarMoveFinish(final long startTime, final long endTime, final long currentTime,
                                    final long type, final boolean isEvent, final int videoType) {
            if (null == activityWeak || activityWeak.get() == null) {
                return;
            }

            if (-1 == startTime && -1 == endTime && -1 == currentTime) {
                activityWeak.get().mTimeLineAssist.getTimerBarView().setCanQueryData();
                return;
            }

            activityWeak.get().checkRecordingAction(new RecordCallback() {
                @Override
                public void onContinue() {
                    activityWeak.get().mTimeLineAssist.getTimerBarView().setCanQueryData();
                }

                @Override
                public void onStop() {
                    activityWeak.get().mViewVisibilityAssist.showToolBar(false, false, true);
                    TimePieceBean playTime = new TimePieceBean();
                    // Seconds are cast to int for the piece. Example: start 3600, current 3700 and
                    // end 3900 give a piece that plays from 3700 within 3600 to 3900.
                    playTime.setStartTime((int) startTime);
                    playTime.setPlayTime((int) currentTime);
                    playTime.setEndTime((int) endTime);
                    playTime.setType(type);
                    playTime.setEvent(isEvent);
                    playTime.setVideoType(videoType);
                    activityWeak.get().mPresenter.seekPlayVideo(playTime);
                    activityWeak.get().mTimeLineAssist.getTimerBarView().setCanQueryData();
                    activityWeak.get().clearTrack();
                    if (null != activityWeak.get().eventReportService) {
                        activityWeak.get().eventReportService.trackEventIn(TimeTrackEventIn.create(activityWeak.get().mDevId, "playback draw Preview outflow time"));
                    }
                }
            });

        }
    }

    @Override
    public boolean isActivityFinishing() {
        return getActivity().isFinishing();
    }

    /**
     * Passes false as the first argument, the same value this fragment uses for getCustomListener.
     */
    @Override
    public void onHasWatchPermission(boolean can) {
        if (null != mStorageListener) {
            mStorageListener.onHasWatchPermission(false, can);
        }
    }

    @Override
    public void onHasControlPermission(boolean can) {
        if (null != mStorageListener) {
            mStorageListener.onHasControlPermission(false, can);
        }
    }

    /**
     * The overlay shows even when the fragment is not resumed; only the host notification is
     * skipped then.
     */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        if(!isResumed()) {
            L.w(TAG, "showLoading, not isResumed");
            return;
        }
        if (null != mStorageListener) {
            mStorageListener.onShowLoading();
        }
    }

    @Override
    public void onShowEmptyPage() {
        L.i(TAG, "onShowEmptyPage: switching to empty state");
        try {
            if (getActivity() instanceof CameraStoragePanelActivity) {
                CameraStoragePanelActivity activity = (CameraStoragePanelActivity) getActivity();
                activity.switchToEmptyFragment();
            }else {
                L.i(TAG, "onShowEmptyPage: switching to empty state");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isAOVRecord(boolean isAOV) {
        L.i(TAG, "setRecordType: " + isAOV);
        mViewVisibilityAssist.setRecordType(isAOV);
    }

    @Override
    public void onRecVideoFirstFrame() {
        mViewVisibilityAssist.showToolBar(true, true);
        mRecyclerViewAssist.onRecvFirstFrame();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        if (null != mStorageListener) {
            mStorageListener.onHideLoading();
        }
    }

    /**
     * Checks for a running recording before continuing with the action
     */
    @Override
    public void checkRecordingAction(RecordCallback recordCallback) {
        dialogAssist.checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                if (recordCallback != null) {
                    recordCallback.onStop();
                }
            }

            @Override
            public void onContinue() {
                mTimeLineAssist.clearTimeLine();
                if (recordCallback != null) {
                    recordCallback.onContinue();
                }
            }
        });
    }

    @Override
    public void fakeConfigurationChanged(final boolean isLandscape) {
        L.i(TAG, "fakeConfigurationChanged,landscape=" + isLandscape);
        Configuration newConfig = new Configuration();
        newConfig.orientation = isLandscape?Configuration.ORIENTATION_LANDSCAPE:Configuration.ORIENTATION_PORTRAIT;
        onScreenViewConfigurationChanged(newConfig);
    }

    /**
     * Removes all three timing events that onCreate, chooseCalenderData and a timeline seek may
     * have started.
     */
    private void clearTrack() {
        if(null != eventReportService) {
            eventReportService.removeTrackEvent("playback choose date Preview outflow time", "playback draw Preview outflow time", "playback Preview outflow time");
        }
    }


}
