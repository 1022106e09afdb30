/*
 * Hosts cloud-storage playback for one camera: a presenter/model pair is picked from a
 * micro-service by business type, and a set of assist objects draws the player, time ruler, event
 * list, day switcher, calendar, dialogs and speed menu. Lifecycle order matters: onAttach pulls
 * the device id and listeners from the host, onViewCreated builds the presenter before the views
 * that read it, and the first onResume starts the data requests. Presenter results come back
 * through the ICameraCloudView callbacks, which update the assists. User taps come back through
 * onViewClick, which turns them into presenter calls, often after checkRecordingAction has settled
 * any local recording in progress.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.panelimpl.cloud.DefaultCustomListenerImpl;
import com.calverex.smart.camera.panelimpl.cloud.DefaultICloudPaneMicroServiceImpl;
import com.calverex.smart.camera.panelimpl.util.HandlerUtil;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.IStorageListener;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.DayChangeAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.base.assist.ViewVisibilityAssistBase;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudAITagsAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDayChangeAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudIdentifyBirdAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudRightMenuAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudSpeedAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudTimeLineAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudViewVisibilityAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.custom.CloudCustomAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.BundleUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.ICameraStorageCustomListener;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.cloud.service.AbsCloudPaneMicroService;
import com.calverex.smart.ipc.panel.api.cloud.service.ICloudPaneMicroService;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.storage.AbsStorageCustomPanelMicroService;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;

/**
 * The fragment is both the view the presenter reports to and the click and callback sink for its
 * assists, so most public methods are entered from presenter or assist code rather than from the
 * fragment itself.
 */
public class CloudStorageFragment extends Fragment implements ICloudStorage, ICameraCloudView,
        ViewVisibilityAssistBase.ViewClickListener, CloudRecyclerViewAssist.CloudRecyclerViewAssistListener, CloudIdentifyBirdAssist.OnBirdIdentityListener {

    /**
     * Prefix for every log line written here, so cloud playback logs can be filtered together.
     */
    private static final String TAG = "[STORAGE][CLOUD]CloudStorageFragment";

    //The next two params come from the hosting IStorageListener.
    private ICameraStorageCustomListener mCustomListener;
    private String mDevId;
    /**
     * Read from the launching intent's extras in initPresenter and applied once in initView as the
     * initial vertical full-screen state.
     */
    private boolean defaultShowTabs;

    /**
     * Set only in initPresenter, which runs from onViewCreated; lifecycle callbacks that can run
     * earlier or later check it for null before use.
     */
    protected ICameraCloudPresenter mPresenter;

    /**
     * The assists below are created in initView and share the root view and presenter; fields such
     * as cloudAITagsAssist and cloudCustomAssist stay null when their branch is not taken.
     */
    private CloudViewVisibilityAssist viewVisibilityAssist;
    private CloudRecyclerViewAssist recyclerViewAssist;
    private CloudTimeLineAssist timeLineAssist;
    private CloudCalenderAssist cloudCalenderAssist;
    private CloudDayChangeAssist cloudDayChangeAssist;
    /**
     * Only created for non door-lock business types; for door-lock this stays null and
     * cloudCustomAssist is used instead.
     */
    private CloudAITagsAssist cloudAITagsAssist;
    /**
     * Only created for the door-lock business type, so every use of it is null-checked.
     */
    private CloudCustomAssist cloudCustomAssist;
    private CloudDialogAssist dialogAssist;
    private CloudVideoViewAssist videoViewAssist;
    private CloudSpeedAssist cloudSpeedAssist;
    private CloudIdentifyBirdAssist cloudIdentifyBirdAssist;

    /**
     * The host activity, captured in onAttach; it supplies the screen width, loading overlay,
     * orientation switches and permission forwarding.
     */
    private IStorageListener mStorageListener;
    /**
     * Guards destroy() so the presenter's onDestroy runs at most once even though both onPause and
     * onDestroy can reach it.
     */
    private boolean isDestroyed = false;

    /**
     * Only torn down in onDestroy.
     */
    private final HandlerUtil handlerUtil = new HandlerUtil();

    /**
     * Wall-clock time in milliseconds of the previous onResume; 0 means no resume has been stamped
     * yet, which suppresses the stay-time report on the first resume.
     */
    private long leaveCameraPageLastTime = 0;

    /**
     * Starts true and is rewritten only by screenViewConfigurationChanged; read by the video click
     * lambda and when opening the speed menu.
     */
    private boolean isPortrait = true;

    /**
     * Pulls the device id and the custom listener from the host only when the context implements
     * IStorageListener; initView later reads the screen width from mStorageListener, so hosts are
     * expected to implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.i(TAG, "onAttach");
        if (context instanceof IStorageListener) {
            mStorageListener = (IStorageListener) context;
            // May return null; initPresenter then substitutes a DefaultCustomListenerImpl for this
            // device.
            mCustomListener = mStorageListener.getCustomListener(true);
            mDevId = mStorageListener.getDevId();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate,devId=" + mDevId);
    }

    /**
     * The layout is inflated without attaching to the container; the fragment manager attaches it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragment_camera_cloud, container, false);
    }

    /**
     * initPresenter must run before initView because the assists are constructed with mPresenter
     * and initView branches on its business type; data loading itself is deferred to the first
     * onResume.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(TAG, "onViewCreated");
        //Initialize presenter
        initPresenter();
        //Initialize view
        initView(view);
        // Relies on the custom listener installed in initPresenter, either the host's or the
        // default one.
        boolean osdMarkCenterPosition = mPresenter.getCloudCustomListener().isOSDMarkCenterPosition();
        if (osdMarkCenterPosition) {
            viewVisibilityAssist.setOSDPosition(true);
        }
    }

    /**
     * Starts the one-time data requests; the presenter's request flag makes repeated calls return
     * early, and onResume calls this only while the flag is still false.
     */
    private void initData() {
        if (mPresenter.isRequestData()) {
            L.i(TAG, "initData, has request data");
            return;
        }
        L.i(TAG, "initData====================\n====================");
        // The flag is raised before any request is sent, so a re-entrant call during these
        // requests also returns early.
        mPresenter.setRequestData(true);
        //get share control permission,from presenter
        mPresenter.getShareControlPermission();
        //query ad banner
        mPresenter.queryBannerInfo(mDevId);
        //init AI bird services
        cloudIdentifyBirdAssist.initBirdService();
        // Only the door-lock branch has a custom assist; the other business types skip this
        // camera-settings query.
        if (cloudCustomAssist != null) {
            // query camera setting
            cloudCustomAssist.queryCloudInfo();
        }
    }

    /**
     * Each time the fragment becomes visible, a floating window service, when one is registered,
     * is asked to close its window.
     */
    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "onStart");
        AbsCameraFloatWindowService cameraFloatWindowService = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (null != cameraFloatWindowService) {
            cameraFloatWindowService.closeFloatWindow();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.i(TAG, "onHiddenChanged: " + hidden);
    }

    /**
     * Resolves the cloud panel micro-service through MicroServiceHelper, passing
     * DefaultICloudPaneMicroServiceImpl as the default implementation; onDestroy removes the
     * helper entry created here.
     */
    private ICloudPaneMicroService getService() {
        return MicroServiceHelper.create(AbsCloudPaneMicroService.class).setDefaultServiceImpl(DefaultICloudPaneMicroServiceImpl.class).getService(ICloudPaneMicroService.class);
    }

    /**
     * Picks presenter and model by business type and seeds the presenter with the start time taken
     * from the intent; the presenter is fully wired (custom listener, view and model) before
     * initView uses it.
     */
    private void initPresenter() {
        // Used only when the activity, its intent or the extras bundle is missing; otherwise it is
        // replaced by the intent's bizType extra, which can be null if that extra is absent.
        String bizType = "camera";
        int timeRangeStartTime = -1;
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            bizType = getActivity().getIntent().getStringExtra("bizType");
            final Bundle intentExtras = getActivity().getIntent().getExtras();
            defaultShowTabs = BundleUtils.getBooleanFromBundle(intentExtras, "defaultShowTabs", false);
            // The "time" extra wins over "extra_position"; each defaults to -1 when its value
            // cannot be read from the bundle.
            if (getActivity().getIntent().hasExtra("time")) {
                timeRangeStartTime = BundleUtils.getIntFromBundle(intentExtras, "time", -1);
            } else {
                timeRangeStartTime = BundleUtils.getIntFromBundle(intentExtras, "extra_position", -1);
            }
            L.i(TAG, "initPresenter,defaultShowTabs=" + defaultShowTabs + ",timeRangeBeanStartTime=" + timeRangeStartTime + ",bizType=" + bizType);
        }
        // A start time of 0 is treated the same as "no start time": for example an intent with
        // time=0 ends up passing -1 to setTimeRangeBeanStartTime, while extra_position=1200 passes
        // 1200 unchanged.
        if (timeRangeStartTime == 0)
            timeRangeStartTime = -1;
        // Comparison is case-insensitive and null-safe, so a null bizType falls into the standard
        // getPresenterV2 branch.
        if ("doorLock".equalsIgnoreCase(bizType)) {
            mPresenter = (ICameraCloudPresenter) getService().getPresenterForCustom(getActivity(), mDevId).getResult();
        } else {
            mPresenter = (ICameraCloudPresenter) getService().getPresenterV2(getActivity(), mDevId).getResult();
        }
        mPresenter.setBizType(bizType);
        L.i(TAG, "initPresenter,customListener=" + mCustomListener);
        // Guarantees the presenter always has a custom listener, which later code such as
        // onViewCreated and canSwitchScreen reads without a null check.
        mPresenter.setCustomListener(null == mCustomListener ? new DefaultCustomListenerImpl(mDevId) : mCustomListener);
        ICameraCloudModel cloudModel = null;
        // For door-lock a custom storage panel service may provide its own model; if that service
        // is absent or returns null, the fallback below builds the standard V2 model.
        if ("doorLock".equalsIgnoreCase(bizType)) {
            AbsStorageCustomPanelMicroService absStorageCustomPanelMicroService = (AbsStorageCustomPanelMicroService) MicroServiceManager.getInstance().findServiceByInterface(AbsStorageCustomPanelMicroService.class.getName());
            if (null != absStorageCustomPanelMicroService) {
                cloudModel = absStorageCustomPanelMicroService.getCloudModel(getActivity(), mPresenter.getDevId(), mPresenter.getHandler());
            }
            L.i(TAG, "initPresenter, cloudModel: " + cloudModel);
        }
        // Both branches can leave cloudModel null here, so the V2 model is the shared fallback; it
        // receives the presenter's handler so model callbacks run through it.
        if (null == cloudModel) {
            cloudModel = (ICameraCloudModel) getService().getModelV2(getActivity(), mDevId, mPresenter.getHandler()).getResult();
        }
        // The view and model are attached before the start time is set, so
        // setTimeRangeBeanStartTime acts on a presenter that already has its model.
        mPresenter.attachMV(this, cloudModel);
        mPresenter.setTimeRangeBeanStartTime(timeRangeStartTime);
    }

    /**
     * Creates every assist against the shared root view and presenter, disables the player
     * controls until a stream plays, and applies microphone-pickup support from the camera config,
     * querying that config first when it is not cached yet.
     */
    private void initView(View rootView) {
        cloudCalenderAssist = new CloudCalenderAssist(getActivity(), mDevId, mStorageListener.onGetScreenWidth());
        cloudDayChangeAssist = new CloudDayChangeAssist(getActivity(), rootView, mDevId);
        // Exactly one of cloudCustomAssist and cloudAITagsAssist is created, chosen by the
        // presenter's door-lock business type; later code tells the two modes apart by which field
        // is non-null.
        if (mPresenter.isDoorLockBizType()) {
            cloudCustomAssist = new CloudCustomAssist(getActivity(), rootView, mStorageListener.onGetScreenWidth(), mPresenter, this);
        } else {
            cloudAITagsAssist = new CloudAITagsAssist(getActivity(), mStorageListener.onGetScreenWidth(), mPresenter, this);
        }
        dialogAssist = new CloudDialogAssist(getActivity());
        viewVisibilityAssist = new CloudViewVisibilityAssist(getActivity(), rootView, mStorageListener, this, mPresenter);
        // The speed label starts at 1, matching the 1X button, which sends speed 1 to the
        // presenter.
        viewVisibilityAssist.showPlaySpeed(true, 1);
        recyclerViewAssist = new CloudRecyclerViewAssist(getActivity(), rootView, mPresenter, this);
        recyclerViewAssist.init(mDevId, mStorageListener.onGetScreenWidth());
        timeLineAssist = new CloudTimeLineAssist(getActivity(), rootView);
        timeLineAssist.init(mDevId, mPresenter.isSupportAov(), mOnRulerMoveListener);
        videoViewAssist = new CloudVideoViewAssist(getActivity(), rootView, mPresenter, mDevId);

        // For example a provider of 1 initialises the video view with type 2, while a provider of
        // 3 is passed through as 3.
        int sdkProvider = mPresenter.getSdkProvider();
        // Provider 1 is shown with view type 2, other providers use their own value
        int initSDKType = sdkProvider == 1 ? 2 : sdkProvider;
        // The click lambda reads isPortrait at click time, so it reports the orientation current
        // when the tap happens rather than at setup.
        videoViewAssist.init(initSDKType, () -> mPresenter.videoViewClick(isPortrait()));
        // Controls stay disabled until onVideoPlayStatus reports PREVIEW_PLAY.
        viewVisibilityAssist.allControllerBtnEnableState(false);
        cloudSpeedAssist = new CloudSpeedAssist(getActivity(), rootView, mPresenter, this);
        cloudIdentifyBirdAssist = new CloudIdentifyBirdAssist(getActivity(), rootView, mPresenter, mDevId, this);
        // With no camera SDK instance, pickup support is never applied and the views keep whatever
        // state the visibility assist starts with.
        final IThingIPCCore instance = ThingIPCSdk.getCameraInstance();
        if (instance != null) {
            ICameraConfigInfo cameraConfig = instance.getCameraConfig(mDevId);
            // An empty raw JSON string means the config has not been loaded yet, so it is queried
            // asynchronously; otherwise the cached values are applied immediately in the else
            // branch.
            if (TextUtils.isEmpty(cameraConfig.getRawDataJsonStr())) {
                cameraConfig.queryCameraConfig(mDevId, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // The success callback is not assumed to be on the main thread, so the
                        // view update is posted with runOnUiThread; if the fragment has already
                        // lost its activity, the result is only logged.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-reads the config from the SDK instance after the query
                                    // instead of reusing the object fetched before it.
                                    ICameraConfigInfo cameraConfig = instance.getCameraConfig(mDevId);
                                    if (viewVisibilityAssist != null) {
                                        viewVisibilityAssist.setSupportPickup(cameraConfig.isSupportPickup());
                                        viewVisibilityAssist.setCloudMuteViewVisible(cameraConfig.isSupportPickup());
                                    }
                                }
                            });
                        else
                            L.e(TAG, "queryCameraConfig success, but activity is null");
                    }

                    // A failed query leaves the pickup and mute views unchanged.
                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {

                    }
                });
            } else {
                if (viewVisibilityAssist != null) {
                    viewVisibilityAssist.setSupportPickup(cameraConfig.isSupportPickup());
                    viewVisibilityAssist.setCloudMuteViewVisible(cameraConfig.isSupportPickup());
                }
            }
        }
        // defaultShowTabs was read in initPresenter, which is why the presenter is set up before
        // the views.
        viewVisibilityAssist.setVerticalFullScreen(defaultShowTabs);
        viewVisibilityAssist.requestVideoLayout(isPortrait(), false);
    }

    /**
     * Codes 10002 and 0 are the cases logged as having no cloud data, and for them the selected
     * day is cleared before the empty state is shown; every code reaches
     * showCloudServiceDataEmpty.
     */
    @Override
    public void showNoCloudDataView(int errorCode) {
        if (errorCode == 10002 || errorCode == 0) {
            L.i(TAG, "showNoCloudDataView, no cloud data");
            mPresenter.selectCloudDay(null);
        }
        viewVisibilityAssist.showCloudServiceDataEmpty(errorCode);
    }

    /**
     * Moves the time ruler to the start of the chosen day, puts the event list into its loading
     * state and records the day in the day switcher, in that order.
     */
    @Override
    public void updateDayListView(int index, CloudDayBean dayNumBean, List<CloudDayBean> dayNumBeanList) {
        timeLineAssist.setCurrentTimeConfig(dayNumBean.getCurrentStartDayTime());
        recyclerViewAssist.readToLoadingEventData();
        cloudDayChangeAssist.setCurrentCloudBean(dayNumBean);
    }

    /**
     * Day switching is re-enabled once a day's ranges arrive; the second argument tells the
     * visibility assist whether the selected day is the last one in the day switcher.
     */
    @Override
    public void updateTimeRangeListView(List<TimeRangeBean> timeRangeDataBeans, List<CloudTimeRangeGroupBean> timeRangeBeanGroupList, String currentDate) {
        viewVisibilityAssist.setEnableSwitchDays(true, cloudDayChangeAssist.isLastDay(cloudDayChangeAssist.getSelectDay()));
        recyclerViewAssist.updateTimeRangeList(timeRangeDataBeans, timeRangeBeanGroupList, mPresenter.getCurrentPlayTimestamp(), currentDate);
        // A null list and an empty list both show the NO_DATA placeholder; any entries clear it.
        if (timeRangeDataBeans == null || timeRangeDataBeans.size() == 0) {
            recyclerViewAssist.listDataEmpty(CloudRecyclerViewAssist.ListDataEmptyType.NO_DATA);
        } else {
            recyclerViewAssist.listDataEmpty(CloudRecyclerViewAssist.ListDataEmptyType.NONE);
        }
    }

    /**
     * On failure the current speed label is left as it was and only an error toast is shown.
     */
    @Override
    public void onSpeedPlay(boolean isSuccess, int speed) {
        if (isSuccess) {
            viewVisibilityAssist.showPlaySpeed(true, speed);
        } else {
            showToast(R.string.fail, 1);
        }
    }

    @Override
    public void onRecordType(int recordType) {
        recyclerViewAssist.setVideoType(recordType);
        // The AOV record flag is set only when recordType is 1 and the presenter supports AOV; any
        // other value clears it.
        viewVisibilityAssist.setRecordType(1 == recordType && mPresenter.isSupportAov());
    }

    /**
     * Maps each playback state reported by the presenter to loader, toolbar and control-enable
     * changes; states with no case here are ignored.
     */
    @Override
    public void onVideoPlayStatus(CloudVideoPlayStatus cloudPlayStatus) {
        L.i(TAG, "onVideoPlayStatus,status:" + cloudPlayStatus.getStatus());
        switch (cloudPlayStatus.getStatus()) {
            // The loader and disabled controls stay until PREVIEW_PLAY, a failure state or an
            // empty state replaces them.
            case LOADING_STREAM:
                //show loading view
                viewVisibilityAssist.showToolBar(false, false, true);
                viewVisibilityAssist.showVideoLoading(1, R.string.ipc_status_stream);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            // Controls are enabled together with the presenter's permission value, so actions the
            // user may not perform can stay disabled.
            case PREVIEW_PLAY:
                //play success
                viewVisibilityAssist.showVideoLoading(2, R.string.ipc_status_stream);
                videoOnResume();
                viewVisibilityAssist.allControllerBtnEnableState(true, mPresenter.getPermission());
                break;
            // A stream failure also marks the event list with a network-error placeholder, not
            // only the player.
            case LOAD_STREAM_FAIL:
                recyclerViewAssist.listDataEmpty(CloudRecyclerViewAssist.ListDataEmptyType.NETWORK_ERROR);
                //play failed
                viewVisibilityAssist.showVideoLoading(3, R.string.ipc_status_stream_failed);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            // The presenter's status string is preferred as the error text; when it is empty the
            // generic stream-failed string is used.
            case PREVIEW_PLAY_ERROR:
                videoOnPause();
                if (TextUtils.isEmpty(cloudPlayStatus.getStatusStr())) {
                    //play failed
                    viewVisibilityAssist.showVideoLoading(3, R.string.ipc_status_stream_failed);
                } else {
                    //play failed
                    viewVisibilityAssist.showVideoLoading(3, cloudPlayStatus.getStatusStr());
                }
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            case RECORD_EMPTY:
                //cloud empty
                viewVisibilityAssist.showVideoLoading(4, R.string.ipc_cloud_empty_no_data);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            // Only the event list and controls change here; the player overlay is left as it is.
            case EVENT_EMPTY:
                //cloud event empty
                recyclerViewAssist.listDataEmpty(CloudRecyclerViewAssist.ListDataEmptyType.NO_DATA);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            case STOP_PLAY_SUCCESS:
                viewVisibilityAssist.onPlayEnd();
                cloudSpeedAssist.onPlayEnd();
                break;
            // Unlike PREVIEW_PLAY_ERROR there is no fallback text, so the status string is shown
            // as given.
            case STOP_PLAY_ERROR:
                //play failed
                viewVisibilityAssist.showVideoLoading(3, cloudPlayStatus.getStatusStr());
                viewVisibilityAssist.allControllerBtnEnableState(false);
                cloudSpeedAssist.onPlayEnd();
                break;
            case PLAY_RESUME:
                videoOnResume();
                break;
            case PLAY_PAUSE:
                videoOnPause();
                break;
            // Clears the whole time line rather than moving the cursor.
            case PLAY_TIME_OVERFLOW:
                timeLineAssist.clearTimeLine();
                break;
            // Without permission every entry point is disabled: player controls, list, time scale,
            // day switching and AI tags.
            case PLAY_NO_PERMISSION:
                viewVisibilityAssist.showVideoLoading(4, R.string.ipc_playbacks_no_permission);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                recyclerViewAssist.listDataEmpty(CloudRecyclerViewAssist.ListDataEmptyType.NO_PERMISSION);
                viewVisibilityAssist.setEnableTimerScale(false);
                viewVisibilityAssist.setEnableSwitchDays(false, false);
                viewVisibilityAssist.setAITagEnable(false);
                break;
            default:
                break;
        }
    }


    /**
     * Without watch permission the toolbar is forced to one fixed state and nothing toggles;
     * otherwise a paused player keeps the toolbar shown, while any other state toggles the bottom
     * toolbar.
     */
    @Override
    public void onVideoViewClick(boolean isAliveLine, boolean isListData, boolean isPlaying) {
        if (!mPresenter.hasWatchPermission()){
            viewVisibilityAssist.showToolBar(false, false, true);
            return;
        }
        // Here and in onViewClick, the second showToolBar argument is false while paused and true
        // while playing.
        if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
            viewVisibilityAssist.showToolBar(true, false);
        } else {
            viewVisibilityAssist.showToolBar(!viewVisibilityAssist.isBottomToolbarVisible(), true);
        }
        cloudSpeedAssist.hideSpeedView();
        viewVisibilityAssist.updatePlayBtnStatus(isPlaying);
    }

    /**
     * The frame timestamp arrives in seconds and is scaled to milliseconds: 1,700,000,000 becomes
     * 1,700,000,000,000, which then drives the ruler, the list scroll and the OSD text.
     */
    @Override
    public void onViewFrameInfo(boolean isSuccess, long timeStamp, boolean displayOSD) {
        if (isSuccess) {
            timeStamp *= 1000;
            updateTimerRulerCurrentTime(timeStamp);
            //Show OSD
            if (displayOSD) {
                // Formatting or drawing the OSD is wrapped so that an exception there is only
                // printed and does not stop frame handling; the warning overlay is raised after
                // the OSD so it stays on top.
                try {
                    viewVisibilityAssist.showVideoOsd(CameraTimeUtil.timeYMDHMSFormat(timeStamp, mDevId));
                    if (cloudCustomAssist != null) {
                        cloudCustomAssist.bringCloudOverWarningToFront();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //play failed
            viewVisibilityAssist.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            viewVisibilityAssist.allControllerBtnEnableState(false);
        }
    }

    /**
     * A successful URL opens in a web page through the URL router; failure shows the no-network
     * toast.
     */
    @Override
    public void onCloudStorageUrl(boolean isSuccess, String url) {
        if (isSuccess) {
            UrlRouterUtils.gotoH5(url);
        } else {
            showToast(R.string.voice_nonetwork, 1);
        }
    }

    /**
     * The delete progress is dismissed for every status, including ones with no case below.
     */
    @Override
    public void onDeleteStatus(CloudDeleteStatus.DeleteStatus status, String msg) {
        dialogAssist.dismissDeleteProgress();
        switch (status) {
            case DELETE_TIME_SUCCESS:
                // A successful delete leaves selection mode without resuming playback before the
                // confirm dialog opens.
                hideTimeBarSelectView(false);
                dialogAssist.showConfirmDialog(getActivity(), getResources().getString(R.string.ipc_cloud_delete_success), getResources().getString(R.string.ipc_cloud_delete_complete_message), getResources().getString(R.string.ipc_confirm_sure));
                break;
            case DELETE_TIME_ERROR:
                dialogAssist.showConfirmDialog(getActivity(), getResources().getString(R.string.ipc_cloud_delete_failure), msg, getResources().getString(R.string.ipc_confirm_sure));
                break;
            default:
                break;
        }
    }

    /**
     * Drives the download dialogs from the presenter's download status; cancelling from the start
     * dialog goes back through mPresenter.cancelDownload.
     */
    @Override
    public void onDownLoadStatus(CloudDownLoadStatus cloudDownLoadStatus) {
        switch (cloudDownLoadStatus.getStatus()) {
            case DOWN_LOAD_START_SUCCESS:
                dialogAssist.showDownloadStart(() -> {
                    //finish download
                    mPresenter.cancelDownload();
                });
                break;
            // No break: an end error first dismisses the progress dialog, then shares the
            // start-error dialog below.
            case DOWN_LOAD_END_ERROR:
                dialogAssist.dismissDownloadProgress();
                // falls through
            case DOWN_LOAD_START_ERROR:
                int errorCode = Integer.parseInt(cloudDownLoadStatus.getErrorCode());
                String errorTip = getResources().getString(R.string.ipc_errmsg_cdf_network);
                // Code -20002 gets the "can't find video" text, -30090 gets an empty message, and
                // every other code keeps the network error text.
                if (errorCode == -20002) {
                    errorTip = getResources().getString(R.string.ipc_errmsg_cdf_cant_found_video);
                } else if (errorCode == -30090) {
                    errorTip = "";
                }
                dialogAssist.showConfirmDialog(getActivity(), getResources().getString(R.string.ipc_cloud_download_failed), errorTip, getResources().getString(R.string.ipc_confirm_sure));
                break;
            // Progress is passed to the dialog unchanged.
            case DOWN_LOAD_PROGRESS:
                int progress = cloudDownLoadStatus.getProgress();
                dialogAssist.showDownloadProgress(progress);
                break;
            case DOWN_LOAD_END_SUCCESS:
                dialogAssist.showDownLoadFinish(mDevId);
                // Finishing or cancelling a download leaves selection mode and resumes playback.
                hideTimeBarSelectView(true);
                break;
            case DOWN_LOAD_CANCEL:
                hideTimeBarSelectView(true);
                dialogAssist.dismissDownloadProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Both permission results are forwarded to the host with true as the first argument; they are
     * dropped if no host listener was captured.
     */
    @Override
    public void onHasWatchPermission(boolean hasWatchPermission) {
        //transfer permission data to panel
        if (mStorageListener != null)
            mStorageListener.onHasWatchPermission(true, hasWatchPermission);
    }

    @Override
    public void onHasControlPermission(boolean hasControlPermission) {
        //transfer control permission to panel
        if (mStorageListener != null)
            mStorageListener.onHasControlPermission(true, hasControlPermission);
    }

    @Override
    public void onBannerInfo(CameraCloudBannerBean cloudBannerBean) {
        viewVisibilityAssist.onBannerInfo(cloudBannerBean);
    }

    /**
     * The first decoded frame shows the toolbar and lets the visibility assist run its AI speed
     * guide.
     */
    @Override
    public void onRecVideoFirstFrame() {
        viewVisibilityAssist.showToolBar(true, true);
        viewVisibilityAssist.aiSpeedGuide();
    }

    @Override
    public void showAICloudDialog(String info) {
        if (dialogAssist != null)
            dialogAssist.showAiCloudDialogIfNeeded(info);
    }

    /**
     * Delegates to setAIDetectConfigSwitchState, which updates the presenter's AI config bean and
     * the list's empty state.
     */
    @Override
    public void setAISwitchState(int switchState) {
        setAIDetectConfigSwitchState(switchState);
    }

    /**
     * Only the door-lock custom assist shows detect tags; for other business types this is a
     * no-op.
     */
    @Override
    public void updateDetectTag(DetectConfigBean detectConfigBean) {
        if (cloudCustomAssist != null) {
            cloudCustomAssist.updateDetectTag(detectConfigBean);
        }
    }

    @Override
    public void updateDetectTag() {
        if (cloudCustomAssist != null) {
            cloudCustomAssist.updateDetectTag();
        }
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    @Override
    public void showNoPermission() {

    }

    @Override
    public void showPlayPreviewBubble(boolean isBuyPackage, int interval, String title, String desc) {

    }

    /**
     * Leaves time-range selection mode; the ruler and host are told only if selection was active,
     * but the select bar is always hidden and scale items re-enabled, and playback resumes only
     * when isPlay is true.
     */
    public void hideTimeBarSelectView(boolean isPlay) {
        if (timeLineAssist.isSelectTimeArea()) {
            timeLineAssist.showSelectTimeArea(false);
            if (null != mStorageListener) {
                mStorageListener.onTimeBarSelectStatus(false);
            }
        }
        viewVisibilityAssist.showTimeBarSelectView(false);
        viewVisibilityAssist.setTimeScaleItemClickable(true);
        // showSelectView pauses the video, so callers that end selection by confirming or
        // cancelling pass true to restart it.
        if (isPlay) {
            mPresenter.resumeVideo();
        }
    }

    /**
     * Pausing also closes the speed menu.
     */
    public void videoOnPause() {
        viewVisibilityAssist.videoPauseOrResume(true);
        cloudSpeedAssist.hideSpeedView();
    }

    /**
     * Stops the timebar's flag for querying new video data before the player returns to its
     * resumed state.
     */
    public void videoOnResume() {
        timeLineAssist.getTimerBarView().setQueryNewVideoData(false);
        viewVisibilityAssist.videoPauseOrResume(false, mPresenter.getPermission());
    }

    /**
     * The first resume after the view exists starts data loading through initData; later resumes,
     * such as returning from the background, only ask the presenter to resume cloud playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        if (null != mPresenter) {
            if (mPresenter.isRequestData()) {
                mPresenter.tryPlayCloudDataFromBackground();
            } else {
                initData();
            }
        }
        if (null != viewVisibilityAssist)
            viewVisibilityAssist.onResume();
        if (null != videoViewAssist)
            videoViewAssist.onResume();
        if (null != mPresenter)
            mPresenter.onResume();
        if (null != recyclerViewAssist)
            recyclerViewAssist.onResume();
        // Runs after the assists have resumed; it reports the previous interval and stamps the new
        // resume time.
        countLeavetime();
    }

    /**
     * count stay time on cloud playback
     */
    public void countLeavetime() {
        // Skipped on the first resume, when no earlier stamp exists; the interval measured is from
        // the previous onResume to this one.
        if (leaveCameraPageLastTime > 0) {

            try {
                DeviceBean liveDevBean = ThingOSDevice.getDeviceBean(mDevId);
                // Virtual devices are never reported, though the stamp below is still refreshed
                // for them.
                if (liveDevBean != null && !liveDevBean.isVirtual()) {
                    HashMap eventMap = new HashMap();
                    eventMap.put("devId", liveDevBean.devId);
                    eventMap.put("productId", liveDevBean.getProductBean() == null ? "" : liveDevBean.getProductBean().getId());
                    eventMap.put("pageType", "cloudPlayback");
                    eventMap.put("entry", "backToPanel");
                    eventMap.put("isMultiPrview", false);
                    AbsCameraEventReportService absCameraEventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
                    if (absCameraEventReportService != null) {
                        absCameraEventReportService.sendEntryReportLog(eventMap);
                    }

                    // cameraStayInfo
                    HashMap map = new HashMap();
                    // Milliseconds are sent as whole seconds by integer division: a previous stamp
                    // at 10,000 ms and now at 70,500 ms gives 60,500 ms and cost_time 60.
                    long cost_time = System.currentTimeMillis() - leaveCameraPageLastTime;
                    map.put("devId", liveDevBean.devId);
                    map.put("productId", liveDevBean.getProductBean() == null ? "" : liveDevBean.getProductBean().getId());
                    map.put("cost_time", cost_time / 1000);
                    // The stay time goes out under a fixed event id through the device operator;
                    // any exception in building or sending these reports is only printed.
                    ThingOSDevice.getDeviceOperator().reportLog("thing_9r2e5u7vz5ncaxi0ywbubgnporb518k", map);
                    L.i(TAG, "onResume leaveCameraPageLastTime：" + map.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stamped on every resume, whether or not a report was sent.
        leaveCameraPageLastTime = System.currentTimeMillis();
    }

    /**
     * Pauses the video view, drops any time-range selection without resuming, and then either
     * tears the presenter down when the activity is finishing or just pauses playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        if (videoViewAssist != null) {
            videoViewAssist.onPause();
        }
        if (mPresenter != null) {
            mPresenter.onPause();
            hideTimeBarSelectView(false);
            if (dialogAssist != null) {
                dialogAssist.onPause();
            }
            // Tearing down here rather than waiting for onDestroy stops the presenter as soon as
            // the activity finishes; destroy's flag makes the later call in onDestroy a no-op.
            if (getActivity().isFinishing()) {
                destroy();
            } else {
                mPresenter.pauseVideo();
            }
        }
    }

    @Override
    public void onDestroyView() {
        L.i(TAG, "onDestroyView");
        super.onDestroyView();
    }

    /**
     * destroy() runs first so the presenter is stopped before the assists and handler are
     * released, whether or not onPause already did it.
     */
    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
        if (cloudIdentifyBirdAssist != null) {
            cloudIdentifyBirdAssist.onDestroy();
        }
        if (viewVisibilityAssist != null) {
            viewVisibilityAssist.onDestroy();
        }
        if (null != this.handlerUtil) {
            this.handlerUtil.onDestroy();
        }
        // Drops the helper entry that getService creates, so the next fragment's getService builds
        // a new one.
        MicroServiceHelper.remove(AbsCloudPaneMicroService.class);
    }

    /**
     * Just need destroy once time
     */
    private void destroy() {
        // Repeat calls return here, so mPresenter.onDestroy runs at most once per fragment.
        if (isDestroyed) {
            return;
        }
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        isDestroyed = true;
    }

    /**
     * A mute status of 1 shows the muted icon; any other value shows unmuted.
     */
    @Override
    public void onMuteStatus(boolean isSuccess, int muteStatus) {
        if (isSuccess) {
            viewVisibilityAssist.setMuteView(1 == muteStatus);
        } else {
            showToast(R.string.fail, 1);
        }
    }

    /**
     * Type 0 picks the success icon, 1 the error icon and any other value the alert icon; the tip
     * is shown at the top, 102 dp down, and nothing shows if dialogAssist has not been created
     * yet.
     */
    public void showToast(int msgId, int type) {
        int resId = com.calverex.smart.ipc.camera.ui.R.drawable.camera_success_tip;
        if (type == 0) {
            resId = com.calverex.smart.ipc.camera.ui.R.drawable.camera_success_tip;
        } else if (type == 1) {
            resId = com.calverex.smart.ipc.camera.ui.R.drawable.camera_error_tip;
        } else {
            resId = com.calverex.smart.ipc.camera.ui.R.drawable.camera_alert_tip;
        }
        if (dialogAssist != null) {
            dialogAssist.showTipToast(getActivity(), getString(msgId),
                    resId, 0, Gravity.TOP,
                    0, DensityUtil.dip2px(102f));
        }
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> timePieceDataBeans, long startStamp) {
        // The time scale can be used only when there is at least one piece; a null or empty list
        // disables it but is still passed to the ruler.
        boolean enable = null != timePieceDataBeans && !timePieceDataBeans.isEmpty();
        viewVisibilityAssist.setEnableTimerScale(enable);
        timeLineAssist.updateTimerRuler(timePieceDataBeans, startStamp);
    }

    @Override
    public void updateAITimerRuler(List<AITimePieceBean> aiTimePieceList) {
        timeLineAssist.updateAITimerRuler(aiTimePieceList);
    }

    /**
     * Without cloudAITagsAssist (door-lock mode) only the visibility assist receives the AI tag
     * config.
     */
    @Override
    public void updateAITag(AIDetectConfigBean aiDetectConfigBean) {
        if (cloudAITagsAssist != null)
            cloudAITagsAssist.updateAITagData(aiDetectConfigBean);
        viewVisibilityAssist.updateAITagData(aiDetectConfigBean);
    }

    @Override
    public void updateAITag() {
        if (cloudAITagsAssist != null)
            cloudAITagsAssist.updateAITagData();
    }

    /**
     * Loading is shown by the host, so nothing appears when no IStorageListener was captured.
     */
    @Override
    public void loadingDialog(boolean show) {
        if (null != mStorageListener) {
            if (show) {
                mStorageListener.onShowLoading();
            } else {
                mStorageListener.onHideLoading();
            }
        }
    }

    /**
     * Expects milliseconds, as passed from onViewFrameInfo; the ruler cursor and the list's
     * selected entry move together.
     */
    public void updateTimerRulerCurrentTime(long selectTime) {
        timeLineAssist.updateTimerRulerCurrentTime(selectTime);
        recyclerViewAssist.scrollSelectedPotion(selectTime);
    }

    /**
     * The visibility assist decides how to show a saved snapshot from the SD-card flag and file
     * name; failure shows the record-failed string.
     */
    @Override
    public void onSnapShotResult(boolean isSuccess, boolean isSDCard, String sdFileName) {
        if (isSuccess) {
            viewVisibilityAssist.onSnapShotResult(isSDCard, sdFileName);
        } else {
            //Snapshot failed
            showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    /**
     * Updates the record button and the other controls from the local MP4 recording status.
     */
    @Override
    public void onRecordStatus(CloudRecordStatus recordStatus) {
        switch (recordStatus.getStatus()) {
            case PREVIEW_RECORD:
                //If it is recording,update local view.
                viewVisibilityAssist.refreshRecordStatus(true);
                // While recording only the "other" controls are disabled, so the record button
                // itself stays usable to stop.
                viewVisibilityAssist.otherControllerBtnEnableState(false);
                break;
            case PREVIEW_ERROR:
                viewVisibilityAssist.refreshRecordStatus(false);
                showToast(R.string.fail, 1);
                viewVisibilityAssist.otherControllerBtnEnableState(true);
                break;
            case RECORD_END_SUCCESS:
                viewVisibilityAssist.refreshRecordStatus(false);
                // After recording ends, the other controls are re-enabled only if the video is
                // still playing; otherwise they stay as the play state left them.
                if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    viewVisibilityAssist.otherControllerBtnEnableState(true);
                }
                break;
            case RECORD_END_ERROR:
                viewVisibilityAssist.refreshRecordStatus(false);
                if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    viewVisibilityAssist.otherControllerBtnEnableState(true);
                }
                showToast(R.string.fail, 1);
                break;
            case RECORD_INTERCEPT:
                showToast(R.string.ipc_para_change_rec_break, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        L.d(TAG, "onConfigurationChanged");
        screenViewConfigurationChanged(newConfig);
    }

    /**
     * Pauses playback and asks which delete to run: choice 0 enters range selection without the
     * operate menu, any other choice deletes the whole day after confirmation.
     */
    private void showDeleteSelectPopWindow() {
        mPresenter.pauseVideo();
        dialogAssist.showDeleteSelectPopWindow(new CloudDialogAssist.SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                if (index == 0) {
                    showSelectView(false);
                } else {
                    mPresenter.deleteToday(new CloudDeleteStatus.IDeleteStatusListener() {
                        @Override
                        public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean isMore20Day, boolean hasEvent, CloudDeleteStatus.DeleteCheckListener listener) {
                            // Declining the day delete leaves selection mode and resumes playback;
                            // confirming shows the delete progress, which onDeleteStatus
                            // dismisses.
                            dialogAssist.showDeleteDialog(status, startTime, endTime, isMore20Day, hasEvent, result -> {
                                if (result) {
                                    dialogAssist.showDeleteProgress(getResources().getString(R.string.ipc_cloud_delete));
                                } else {
                                    hideTimeBarSelectView(true);
                                }
                                // The user's answer is always returned to the presenter's check
                                // listener, whether confirmed or declined.
                                listener.onDeleteCheck(result);
                            });
                        }
                    });
                }
            }

            @Override
            public void onCancelClick() {
                hideTimeBarSelectView(true);
            }
        });
    }

    /**
     * Enters time-range selection: the ruler shows its select area, the host is told, the menu is
     * shown or hidden as asked, scale items stop reacting, and playback pauses until
     * hideTimeBarSelectView resumes it.
     */
    private void showSelectView(boolean isShowOperateMenu) {
        timeLineAssist.showSelectTimeArea(true);
        if (null != mStorageListener) {
            mStorageListener.onTimeBarSelectStatus(true);
        }
        viewVisibilityAssist.showOperaMenu(isShowOperateMenu);
        viewVisibilityAssist.showTimeBarSelectView(true);
        viewVisibilityAssist.setTimeScaleItemClickable(false);
        mPresenter.pauseVideo();
    }

    //[ViewVisibilityAssistBase.ViewClickListener] All view click action come from here
    @Override
    public void onViewClick(ViewVisibilityAssistBase.ViewClickAction viewClickAction) {
        // Single dispatcher for every control tap from the visibility assist; actions that would
        // move playback return early while a time range is being selected, and day, calendar and
        // tag changes first go through checkRecordingAction.
        switch (viewClickAction) {
            case ACTION_AI_DETECT_CONFIG:
                mPresenter.goAIDetectConfig(FamilyManagerUtils.getCurrentHomeId());
                break;
            case ACTION_MOTION_CONFIG:
                //Go to Camera Motion Activity
                UrlRouterUtils.gotoCameraMotionActivity(getActivity(), mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ACTION_MUTE:
                viewVisibilityAssist.showToolBar(true, true);
                mPresenter.switchMuteValue();
                break;
            case ACTION_DELETE:
                //show delete pop window
                showDeleteSelectPopWindow();
                break;
            case ACTION_RECORD:
                viewVisibilityAssist.showToolBar(true, true);
                // Record and snapshot proceed only when PermissionUtils.requestPermission returns
                // true for storage write, with request code 10.
                if (PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
                    mPresenter.handleRecordClick();
                }
                break;
            case ACTION_CALENDAR:
                // Returning while a range is selected keeps the calendar from changing the day
                // under the selection.
                if (timeLineAssist.isSelectTimeArea()) {
                    return;
                }
                checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        // The calendar does not open while the presenter's play state is
                        // PREVIEW_PLAY or while a motion-detect request is pending.
                        if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY || mPresenter.isRequestMotionDetect()) {
                            return;
                        }
                        DayChangeAssistBase.TimeFormat selectTimeFormat = cloudDayChangeAssist.getSelectTimeFormat();
                        cloudCalenderAssist.setYearAndMonth(selectTimeFormat);
                        L.i(TAG, "calendarManagerShow, selectTime=" + selectTimeFormat);
                        cloudCalenderAssist.calendarManagerShow(mPresenter.getCloudDays(), selectTimeFormat, new CloudCalenderAssist.CalenderListener() {
                            @Override
                            public void onCalenderChoose(CalendarManager calendarManager, String simpleDate) {
                                List<CloudDayBean> cloudDays = mPresenter.getCloudDays();
                                // A negative index means the chosen date has no cloud day entry,
                                // so the selection is ignored.
                                int findIndex = cloudCalenderAssist.getChoosePosition(cloudDays, simpleDate);
                                if (findIndex >= 0) {
                                    mPresenter.selectCloudDay(cloudDays.get(findIndex));
                                    cloudDayChangeAssist.setCurrentCloudBean(cloudDays.get(findIndex));
                                }
                            }
                        });
                    }
                });
                break;
            case ACTION_AI_EVENT:
                if (timeLineAssist.isSelectTimeArea()) {
                    return;
                }
                checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        // The door-lock custom assist shows detect tags; otherwise the AI tags
                        // panel is shown.
                        if (mPresenter.isRequestMotionDetect()) {
                            return;
                        }
                        if (cloudCustomAssist != null) {
                            cloudCustomAssist.showDetectTagView();
                        } else if (cloudAITagsAssist != null) {
                            cloudAITagsAssist.show();
                        }
                    }
                });
                break;
            case ACTION_DOWNLOAD:
                showSelectView(true);
                break;
            case ACTION_SNAPSHOT:
                // The toolbar is kept shown, with the second argument following the play state,
                // before the snapshot request.
                if (timeLineAssist.isSelectTimeArea()) {
                    return;
                }
                //snapShotClick
                if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                    viewVisibilityAssist.showToolBar(true, false);
                } else if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    viewVisibilityAssist.showToolBar(true, true);
                }
                if (PermissionUtils.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
                    mPresenter.snapshotClick();
                }
                break;
            case ACTION_RETRY_LOAD:
                mPresenter.retry();
                hideTimeBarSelectView(false);
                break;
            case ACTION_SPEED_PLAY:
                //show speed view
                viewVisibilityAssist.showToolBar(true, true);
                if (cloudSpeedAssist.isShowSpeedView()) {
                    cloudSpeedAssist.hideSpeedView();
                } else {
                    cloudSpeedAssist.showSpeedView(isPortrait);
                }
                break;
            case ACTION_PLAY_SPEED_1X:
                //play speed 1X
                mPresenter.disablePlayCloudDataAISpeed();
                // The 1X, 2X and 4X buttons send speeds 1, 3 and 7 to the presenter after turning
                // AI speed off.
                mPresenter.setPlayCloudDataSpeed(1);
                break;
            case ACTION_PLAY_SPEED_2X:
                //play speed 2X
                mPresenter.disablePlayCloudDataAISpeed();
                mPresenter.setPlayCloudDataSpeed(3);
                break;
            case ACTION_PLAY_SPEED_4X:
                //play speed 4X
                mPresenter.disablePlayCloudDataAISpeed();
                mPresenter.setPlayCloudDataSpeed(7);
                break;
            // AI speed is given bounds 1 and 7, the same values the 1X and 4X buttons send.
            case ACTION_PLAY_SPEED_AI_X:
                //play speed AI
                mPresenter.enablePlayCloudDataAISpeed(1, 7);
                break;
            case ACTION_FULL_SCREEN:
                //horizontal full device screen
                if (timeLineAssist.isSelectTimeArea()) {
                    return;
                }
                if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                    viewVisibilityAssist.showToolBar(true, false);
                } else if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    viewVisibilityAssist.showToolBar(true, true);
                }
                if (null != mStorageListener)
                    mStorageListener.onSwitchToLandscape();
                break;
            case ACTION_PORTRAIT_FULL_SCREEN:
                if (timeLineAssist.isSelectTimeArea()) {
                    return;
                }
                viewVisibilityAssist.showToolBar(true, true);
                // While the layout animation runs, the toolbar is still shown but the full-screen
                // toggle is skipped, so a second tap cannot start another transition.
                if (viewVisibilityAssist.isAnimationRunning()) {
                    break;
                }
                viewVisibilityAssist.setVerticalFullScreen(!viewVisibilityAssist.isVFullScreen());
                viewVisibilityAssist.portraitScreen(true);
                break;
            case ACTION_PORTRAIT_SCREEN:
                //exit full screen and show title bar
                if (null != mStorageListener) {
                    mStorageListener.onSwitchToPortrait();
                }
                break;
            case ACTION_DELETE_SELECT:
                // Deletes the range chosen on the ruler; unlike the whole-day delete, declining
                // here leaves selection mode open.
                mPresenter.deleteSelect(timeLineAssist.getSelectStartTime(), timeLineAssist.getSelectEndTime(), new CloudDeleteStatus.IDeleteStatusListener() {
                    @Override
                    public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean isMore20Day, boolean hasEvent, CloudDeleteStatus.DeleteCheckListener listener) {
                        dialogAssist.showDeleteDialog(status, startTime, endTime, isMore20Day, hasEvent, result -> {
                            if (result) {
                                dialogAssist.showDeleteProgress(getResources().getString(R.string.ipc_cloud_delete));
                            }
                            listener.onDeleteCheck(result);
                        });
                    }
                });
                break;
            case ACTION_PLAY_OR_PAUSE:
                if (timeLineAssist.isSelectTimeArea()) {
                    return;
                }
                // The toolbar is set for the state being entered: pausing a playing video passes
                // false, resuming a paused one passes true.
                CloudVideoPlayStatus.PlayStatus playState = mPresenter.getPlayState();
                if (playState == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    viewVisibilityAssist.showToolBar(true, false);
                } else if (playState == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                    viewVisibilityAssist.showToolBar(true, true);
                }
                mPresenter.pauseOrResumeVideo();
                break;
            // Same confirmation flow as the day choice in showDeleteSelectPopWindow, triggered
            // directly from its own button.
            case ACTION_DELETE_ALL_DAY:
                mPresenter.deleteToday(new CloudDeleteStatus.IDeleteStatusListener() {
                    @Override
                    public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean isMore20Day, boolean hasEvent, CloudDeleteStatus.DeleteCheckListener listener) {
                        dialogAssist.showDeleteDialog(status, startTime, endTime, isMore20Day, hasEvent, result -> {
                            if (result) {
                                dialogAssist.showDeleteProgress(getResources().getString(R.string.ipc_cloud_delete));
                            } else {
                                hideTimeBarSelectView(true);
                            }
                            listener.onDeleteCheck(result);
                        });
                    }
                });
                break;
            case ACTION_CANCEL_SELECT:
                hideTimeBarSelectView(true);
                break;
            // The download starts only on confirm, using the ruler's current selection; dismissing
            // leaves selection mode and resumes playback.
            case ACTION_DOWNLOAD_CHECK:
                dialogAssist.showDownLoadCheckDialog(new CloudDialogAssist.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.startCloudDataDownload(timeLineAssist.getSelectStartTime(), timeLineAssist.getSelectEndTime());
                    }

                    @Override
                    public void onDismiss() {
                        hideTimeBarSelectView(true);
                    }
                });
                break;
            case ACTION_GO_LOCAL_PHOTO:
                UrlRouterUtils.gotoLocalVideoPhoto(getActivity(), mDevId,CameraUIThemeUtils.getCurrentThemeId());
                break;
            // Door-lock mode asks its custom assist for the cloud storage URL; otherwise the
            // presenter fetches it for the current home.
            case ACTION_WARING:
                if (cloudCustomAssist != null) {
                    cloudCustomAssist.getCloudStorageUrl(getActivity());
                } else {
                    mPresenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                }
                break;
            case ACTION_TEST_GET_CLOUD_URLS:
                mPresenter.getCloudUrls(timeLineAssist.getSelectStartTime(), timeLineAssist.getSelectEndTime());
                break;
            case ACTION_CLOUD_ENTRANCE:
                mPresenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                break;
            // Previous and next day follow the calendar's rules: blocked while selecting, after
            // recording is settled, and not while PREVIEW_PLAY or a motion-detect request is
            // pending.
            case ACTION_CHANGE_DAY_PRE:
                if (timeLineAssist.isSelectTimeArea()) {
                    return;
                }
                checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY || mPresenter.isRequestMotionDetect()) {
                            return;
                        }
                        cloudDayChangeAssist.previousDay();
                        updateSelectDay();
                    }
                });
                break;
            case ACTION_CHANGE_DAY_NEXT:
                if (timeLineAssist.isSelectTimeArea()) {
                    return;
                }
                checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY || mPresenter.isRequestMotionDetect()) {
                            return;
                        }
                        cloudDayChangeAssist.nextDay();
                        updateSelectDay();
                    }
                });
                break;
            case ACTION_RECORD_EMPTY_GUIDE_USER:
                UrlRouterUtils.gotoCameraMotionActivity(getActivity(), mDevId, CameraUIThemeUtils.getCurrentThemeId(), -1);
                break;
            case ACTION_RECORD_BUY_CLOUD:
                mPresenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                break;
            default:
                break;
        }
    }
    //[ViewVisibilityAssistBase.ViewClickListener] All view click action come from here

    private void updateSelectDay() {
        // Matches the day switcher's selected date against the presenter's cloud days; a date with
        // no entry selects null, which the presenter gets in place of a day.
        List<CloudDayBean> cloudDays = mPresenter.getCloudDays();
        String selectDate = cloudDayChangeAssist.getSelectDay();
        L.i(TAG, "updateSelectDay, select day=" + selectDate);
        int findX = cloudDayChangeAssist.getChoosePosition(cloudDays, selectDate);
        if (findX >= 0) {
            mPresenter.selectCloudDay(cloudDays.get(findX));
        } else {
            mPresenter.selectCloudDay(null);
        }
    }

    /**
     * Hands the recording flag to dialogAssist; when it reports stop, the local MP4 recording is
     * stopped before the caller's onStop runs, and when it reports continue, the time line is
     * cleared before the caller's onContinue.
     */
    @Override
    public void checkRecordingAction(final RecordCallback callback) {
        dialogAssist.checkRecordingAction(mPresenter.isRecording(), new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                //stop record
                mPresenter.stopCloudRecordLocalMP4();
                // The caller's callback is optional; with null only the recording stop or time
                // line clear happens.
                if (null != callback)
                    callback.onStop();
            }

            @Override
            public void onContinue() {
                super.onContinue();
                //clear time bar view
                timeLineAssist.clearTimeLine();
                if (null != callback)
                    callback.onContinue();
            }
        });
    }

    /**
     * Lets the host trigger the orientation layout without a real configuration change by building
     * a Configuration that carries only the orientation.
     */
    @Override
    public void fakeConfigurationChanged(boolean isFullScreen) {
        L.i(TAG, "fakeConfigurationChanged,landscape=" + isFullScreen);
        Configuration configuration = new Configuration();
        configuration.orientation = isFullScreen ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        screenViewConfigurationChanged(configuration);
    }

    /**
     * Before onViewCreated sets the presenter this call does nothing, so the switch state is not
     * kept.
     */
    @Override
    public void setAIDetectConfigSwitchState(int switchState) {
        if (null != mPresenter) {
            mPresenter.getAIDetectConfigBean().setSwitchState(switchState);
            recyclerViewAssist.updateAITimeRangeEmpty();
        }
    }

    //When screen switch,there are many UI need changed according screen status
    private void screenViewConfigurationChanged(Configuration newConfig) {
        // A configuration change that arrives before initView has run is ignored, including the
        // isPortrait update.
        if (timeLineAssist == null) {
            return;
        }
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        // The raw orientation constant goes to the time line, while the other assists get the
        // portrait boolean derived from it.
        timeLineAssist.setChangeOrientation(true, newConfig.orientation);
        timeLineAssist.screenChange(isPortrait);
        recyclerViewAssist.screenChange(isPortrait);
        viewVisibilityAssist.screenChange(mPresenter.getPlayState(), isPortrait);
        cloudSpeedAssist.hideSpeedView();
        cloudIdentifyBirdAssist.screenChange(isPortrait);
    }

    /**
     * After recording is settled, back first leaves time-range selection and resumes playback;
     * only when no range is selected is the host's onStop invoked, and the host's onContinue is
     * never called from here.
     */
    @Override
    public void onBackPressed(RecordCallback callback) {
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                if (timeLineAssist.isSelectTimeArea()) {
                    hideTimeBarSelectView(true);
                } else if (null != callback) {
                    callback.onStop();
                }
            }
        });
    }

    /**
     * The menu opens only after recording is settled, and it is built with the presenter's
     * permission value; download and delete reuse the same flows as the toolbar buttons.
     */
    @Override
    public void showRightMenu(View anchorView, CloudRightMenuAssist.DownOrDeleteVideoStatusListener downOrDeleteVideoStatusListener) {
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                viewVisibilityAssist.showRightMenu(anchorView, CloudStorageFragment.this.mPresenter.getPermission(), (menuItemClickAction) -> {
                    if (menuItemClickAction == CloudRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_AI_SET) {
                        mPresenter.goAIDetectConfig(FamilyManagerUtils.getCurrentHomeId());
                    } else if (menuItemClickAction == CloudRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_ORDER) {
                        mPresenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                    } else if (menuItemClickAction == CloudRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_DOWNLOAD) {
                        showSelectView(true);
                    } else if (menuItemClickAction == CloudRightMenuAssist.MenuItemClickAction.ACTION_RIGHT_MENU_ID_DELETE) {
                        showDeleteSelectPopWindow();
                    }
                }, downOrDeleteVideoStatusListener);
            }
        });
    }

    /**
     * Rotation is refused when the custom listener disallows full screen, before initView has
     * created the needed assists, during a download or delete, or when the visibility assist
     * blocks rotation.
     */
    @Override
    public boolean canSwitchScreen() {
        if (null != mPresenter && !mPresenter.getCloudCustomListener().isSupportFullScreen()) {
            return false;
        }
        return null != viewVisibilityAssist && null != cloudCalenderAssist && !viewVisibilityAssist.isDownloading() && !viewVisibilityAssist.isDeleting() && viewVisibilityAssist.isCanScreenRotation();
    }

    /**
     * Lets assists reuse the fragment's recording check with their own callback.
     */
    @Override
    public void onCheckRecordingAction(RecordCallback rightMenu) {
        checkRecordingAction(rightMenu);
    }

    /**
     * Routes guide taps through onViewClick so they share its AI config and motion settings
     * handling.
     */
    @Override
    public void onGuideUserClick(boolean isAIDetect) {
        if (isAIDetect) {
            onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_AI_DETECT_CONFIG);
        } else {
            onViewClick(ViewVisibilityAssistBase.ViewClickAction.ACTION_MOTION_CONFIG);
        }
    }

    /**
     * Bird identification waits for the same recording check as day and tag changes.
     */
    @Override
    public void onBeforeBirdIdentity(RecordCallback callback) {
        checkRecordingAction(callback);
    }

    /**
     * Created with the fragment and passed to the time line in initView; it disables controls
     * while the ruler is dragged and starts playback from the dropped position once recording is
     * settled.
     */
    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListener = new CloudTimebarView.OnBarMoveListener() {
        @Override
        public void onBarActionDown() {
        }

        @Override
        public void onBarMove(long startTime, long endTime, long touchTime) {
            // While recording, only the other controls are disabled so recording can still be
            // stopped.
            if (mPresenter.isRecording()) {
                viewVisibilityAssist.otherControllerBtnEnableState(false);
            } else {
                viewVisibilityAssist.allControllerBtnEnableState(false);
            }
        }

        // All three times equal to -1 signal that the time line was cleared rather than moved;
        // controls are then restored from the record and play state and no playback is requested.
        @Override
        public void onBarMoveFinish(long startTime, long endTime, long touchTime) {
            //Clear time bar
            if (-1 == startTime && -1 == endTime && -1 == touchTime) {
                if (mPresenter.isRecording()) {
                    viewVisibilityAssist.otherControllerBtnEnableState(false);
                } else if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                    viewVisibilityAssist.allControllerBtnEnableState(true, mPresenter.getPermission());
                    videoOnPause();
                } else if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    viewVisibilityAssist.allControllerBtnEnableState(true, mPresenter.getPermission());
                } else {
                    viewVisibilityAssist.allControllerBtnEnableState(false);
                }
                // Querying is re-enabled on every exit path, including continue, so the ruler can
                // load data again.
                timeLineAssist.getTimerBarView().setCanQueryData();
                return;
            }
            // Time bar move finished, start playing from the new position
            final boolean isRecording = mPresenter.isRecording();
            // isRecording is captured before this call because checkRecordingAction calls
            // stopCloudRecordLocalMP4 before running onStop, so onStop sees the state from before
            // the drop.
            checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    if (isRecording) {
                        viewVisibilityAssist.otherControllerBtnEnableState(true);
                    } else {
                        viewVisibilityAssist.allControllerBtnEnableState(true, mPresenter.getPermission());
                    }
                    // The dropped range and touch point are cast to int and packed into a
                    // TimePieceBean, so playback starts at touchTime within that range.
                    TimePieceBean timePieceBean = new TimePieceBean();
                    timePieceBean.setStartTime((int) startTime);
                    timePieceBean.setPlayTime((int) touchTime);
                    timePieceBean.setEndTime((int) endTime);
                    mPresenter.playByTimePieceData(timePieceBean);
                    timeLineAssist.getTimerBarView().setCanQueryData();
                }

                @Override
                public void onContinue() {
                    // Continuing without stopping the recording plays nothing new, and
                    // checkRecordingAction has already cleared the time line.
                    timeLineAssist.getTimerBarView().setCanQueryData();
                }
            });
        }
    };
}
