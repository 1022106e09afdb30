/*
 * Drives the cloud-storage playback screen for one camera device. A presenter obtained from a
 * micro-service does the loading, playing, recording, downloading and deleting, and reports back
 * through the cloud view interface. Each report is routed to small assist helpers that own the
 * video view, the time ruler, the day and range lists, the dialogs, the speed picker and control
 * visibility. User input flows the other way, from the ruler listener and onViewClick into
 * presenter calls, and often passes first through checkRecordingAction so that an active local
 * recording is settled before playback moves. Orientation is steered by three sources: a gravity
 * listener, a foldable-window tracker that can switch landscape off, and the bird-identification
 * flow, which locks rotation while a recognition runs and unlocks it when the recognition ends.
 */
package com.calverex.smart.ipc.camera.panel.ui.cloud.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.callback.RecordCallback;
import com.calverex.smart.camera.base.pad.FakeConfigurator;
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.camera.base.utils.UrlRouterUtils;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.panelimpl.cloud.DefaultICloudPaneMicroServiceImpl;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.util.HandlerUtil;
import com.calverex.smart.camera.uiview.calendar.CalendarManager;
import com.calverex.smart.camera.uiview.scan.BirdIdentificationScanDialog;
import com.calverex.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.OrientationListener;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist.CloudAITagsAssist;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist.CloudCalenderAssist;
import com.calverex.smart.ipc.camera.panel.ui.storage.cloud.assist.CloudDialogAssist;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist.CloudRecyclerViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist.CloudSpeedAssist;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist.CloudTimeLineAssist;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist.CloudVideoViewAssist;
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.assist.CloudViewVisibilityAssist;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.base.utils.FoldableManager;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudModel;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudPresenter;
import com.calverex.smart.ipc.panel.api.cloud.ICameraCloudView;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;
import com.calverex.smart.ipc.panel.api.cloud.service.AbsCloudPaneMicroService;
import com.calverex.smart.ipc.panel.api.cloud.service.ICloudPaneMicroService;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;
import com.calverex.smart.ipc.panel.api.recognition.IRecognitionView;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;
import com.calverex.smart.ipc.panel.api.storage.bean.DetectConfigBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager;

import java.io.File;
import java.util.List;

/**
 * Implements the cloud view callbacks, the fake-configuration hook used to simulate rotation, and
 * the click listener of CloudViewVisibilityAssist, so every control tap arrives in onViewClick.
 */
public class CameraCloudActivity extends BaseCameraActivity implements ICameraCloudView, FakeConfigurator, CloudViewVisibilityAssist.ViewClickListener {

    public String TAG = "CameraCloudActivity111";

    /**
     * Guards destroyPresenter so the presenter's onDestroy runs once, even though both onPause
     * (when finishing) and onDestroy call it.
     */
    private boolean isDestroyed = false;

    private IRecognitionView iRecognitionView;
    /**
     * Path of the silent snapshot handed to bird identification. It is cleared on each button tap
     * and set from the snapshot callback before startBirdIdentity builds a File from it.
     */
    private String identificationPath;
    private BirdIdentificationScanDialog identificationScanDialog;

    /**
     * Set once in initPresenter and used by almost every callback, so initPresenter must run
     * before anything that touches it.
     */
    protected ICameraCloudPresenter mPresenter;

    private View.OnClickListener onBackClickListener;

    //与cloudStorageModule module模块交互业务
    private CloudRecyclerViewAssist recyclerViewAssist;
    private CloudVideoViewAssist videoViewAssist;
    private CloudTimeLineAssist timeLineAssist;

    //各种对话框交互小模块
    private CloudCalenderAssist cloudCalenderAssist;
    private CloudAITagsAssist cloudAITagsAssist;
    private CloudSpeedAssist cloudSpeedAssist;
    private CloudViewVisibilityAssist viewVisibilityAssist;

    //弹窗
    private CloudDialogAssist dialogAssist;
    private OrientationListener mOrientationListener;
    /**
     * Holds delayed tasks; onSnapShotResult posts and cancels under key 2096, and onDestroy
     * releases it.
     */
    private HandlerUtil handlerUtil = new HandlerUtil();
    /**
     * Becomes true once any support query reports support, and then stays true because each
     * callback writes it only while it is still false. birdIdentityBtnVisible and the portrait
     * branch of screenViewConfigurationChanged read it.
     */
    private Boolean isSupportBirdService = false;
    private AbsCameraBirdIdentityService absCameraBirdIdentityService = null;
    private ImageView album_bird_identity = null;
    /**
     * Last orientation seen by screenViewConfigurationChanged, starting as portrait. isPortrait
     * reads it for video clicks, and the speed button uses it to choose between the speed dialog
     * and the inline speed view.
     */
    private boolean mIsPortrait = true;
    /**
     * Ruler callbacks. While the ruler is dragged, controls are disabled. On release, either only
     * the button states are restored, or playback moves to the chosen position after any recording
     * is settled.
     */
    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListener = new CloudTimebarView.OnBarMoveListener() {

        @Override
        public void onBarMoveFinish(long startTime, long endTime, long currentTime) {
            //隐藏预览视图的bubble
            viewVisibilityAssist.hidePreView(true);
            // When all three values are -1 the release carries no position to play, so only button
            // states and the query flag are restored. Any other triple goes to the else branch,
            // which replays from the chosen piece.
            if (-1 == startTime && -1 == endTime && -1 == currentTime) {
                //move时改变时间，抬起手时再重置
                //停止移动后 录制时除了停止录制按钮开启其他按钮不可点击
                if (mPresenter.isRecording()) {
                    viewVisibilityAssist.otherControllerBtnEnableState(false);
                } else {
                    //不在录制时 加载流时按钮不可点，加载完后麦克风不可点其他可点 停止后所有可点
                    if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAY_PAUSE) {
                        viewVisibilityAssist.allControllerBtnEnableState(true, mPresenter.getPermission());
                        videoOnPause();
                    } else if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                        viewVisibilityAssist.allControllerBtnEnableState(true, mPresenter.getPermission());
                    } else {
                        viewVisibilityAssist.allControllerBtnEnableState(false);
                    }
                }
                // Lets the ruler ask for data again once the gesture is done; both branches and
                // both record callbacks end with this call.
                timeLineAssist.getTimerBarView().setCanQueryData();
            } else {
                //根据时间轴的时间来播放
                boolean isRecording = mPresenter.isRecording();
                checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        if (isRecording) {
                            viewVisibilityAssist.otherControllerBtnEnableState(true);
                        } else {
                            viewVisibilityAssist.allControllerBtnEnableState(true, mPresenter.getPermission());
                        }
                        // The bean takes int fields, so the long times are cast before the
                        // presenter plays from playTime within the start-to-end piece.
                        TimePieceBean bean = new TimePieceBean();
                        bean.setStartTime((int) startTime);
                        bean.setPlayTime((int) currentTime);
                        bean.setEndTime((int) endTime);
                        mPresenter.playByTimePieceData(bean);
                        timeLineAssist.getTimerBarView().setCanQueryData();
                        viewVisibilityAssist.showPlayBtn(false);
                    }

                    @Override
                    public void onContinue() {
                        // Choosing to keep recording leaves playback where it was;
                        // checkRecordingAction has already cleared the timeline before this runs.
                        timeLineAssist.getTimerBarView().setCanQueryData();
                    }
                });
            }
        }

        @Override
        public void onBarActionDown() {
        }

        @Override
        public void onBarMove(long startTime, long endTime, long currentTime) {
            // While recording, only the non-record controls are disabled, so the stop control
            // stays usable. Otherwise all controls go off until onBarMoveFinish restores them.
            if (mPresenter.isRecording()) {
                //如果开始录制时禁用其他Item，点击屏幕不会隐藏。
                viewVisibilityAssist.otherControllerBtnEnableState(false);
            } else {
                //移动时，除了麦克风和全屏，其余按钮都不可点，但麦克风和全屏如果被点击了，会停止移动。
                viewVisibilityAssist.allControllerBtnEnableState(false);
            }
        }
    };

    /**
     * Created in onCreate. Its layout listener is added in onStart and removed in onStop, and its
     * callback may switch landscape support off.
     */
    private FoldableManager mFoldableManager;
    //是否支持视图全屏横置显示
    private boolean isSupportLandscape = true;

    @Override
    public void onBannerInfo(CameraCloudBannerBean mBannerBean) {

    }

    /**
     * Removes the fullscreen window flag when operateWindowFullScreenFlag allows this activity to
     * manage it. Landscape adds the flag back in screenViewConfigurationChanged.
     */
    @Override
    public void initSystemBarColor(){
        if (operateWindowFullScreenFlag()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Runs on each orientation value from the sensor listener and does nothing when system
     * auto-rotate is off or landscape is unsupported. When the value conflicts with a fixed
     * request, the request is released to UNSPECIFIED so the system follows the device again. For
     * example, value 1 with a LANDSCAPE request becomes UNSPECIFIED, while value 2 with a
     * LANDSCAPE request is left alone.
     */
    private final OrientationListener.OnChangedListener mOnChangedListener = currentOrientation -> {
        boolean isSystemAutoRotateOpen = isSystemAutoRotateEnabled();

        L.i(TAG, "isSystemAutoRotateEnabled=" + isSystemAutoRotateOpen + " currentOrientation " + currentOrientation);
        if (!isSystemAutoRotateOpen || !isSupportLandscape) {
            //操作时，不是自动旋转屏幕
            return;
        }

        if ((currentOrientation == 1 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                (currentOrientation == 2 && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            //涉及竖与横的变换，恢复跟踪重力传感器
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initPresenter comes first because the assists built in initView take
        // mPresenter. initView comes before initToolbar, which calls viewVisibilityAssist.
        // initView also comes before initBirdService, which uses the bird button looked up there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_camera_cloud);
        initPresenter();
        initView();
        initToolbar();
        mPresenter.getShareControlPermission();
        initBirdService();

        //折叠屏状态监听
        mFoldableManager = new FoldableManager();
        // The fold callback's work is wrapped in runOnUiThread so the orientation request runs on
        // the main thread. Only a foldable window with direction 0 changes anything: landscape is
        // disabled for the rest of the activity and the screen is pinned to portrait.
        mFoldableManager.initWindowInfoTracker(this,
                (isFoldable, foldDirection) -> runOnUiThread(() -> {
                    L.i(TAG, "FoldableManager callback foldable " + isFoldable + " foldDirection " + foldDirection);
                    if (isFoldable && foldDirection == 0) {
                        //内屏 且 支持上下的情况 已经是竖置
                        isSupportLandscape = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        //关闭悬浮窗，开始监听折叠屏状态
        AbsCameraFloatWindowService cameraFloatWindowService =
                (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (null != cameraFloatWindowService) {
            cameraFloatWindowService.closeFloatWindow();
        }

        // Paired with removeWindowLayoutInfoListener in onStop, so fold updates are handled only
        // while the activity is started.
        mFoldableManager.addWindowLayoutInfoListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //监听结束，退出。
        mFoldableManager.removeWindowLayoutInfoListener();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        viewVisibilityAssist.initTitle(getPageName());
        // Kept in a field so showNoCloudDataView can reinstall the same back handler when it swaps
        // the home-as-up icon.
        onBackClickListener = v -> onBackPressed();
        setDisplayHomeAsUpEnabled(com.calverex.smart.ipc.camera.ui.R.drawable.thingsmart_back_white, onBackClickListener);
    }

    /**
     * Resolves the cloud pane micro-service with DefaultICloudPaneMicroServiceImpl set as the
     * default implementation. initPresenter calls it once for the presenter and once for the
     * model, and onDestroy removes the AbsCloudPaneMicroService entry.
     */
    public ICloudPaneMicroService getService() {
        return MicroServiceHelper.create(AbsCloudPaneMicroService.class)
                .setDefaultServiceImpl(DefaultICloudPaneMicroServiceImpl.class)
                .getService(ICloudPaneMicroService.class);
    }

    private void initPresenter() {
        mPresenter = (ICameraCloudPresenter) getService().getPresenter(this, mDevId).getResult();
        // The model is built with the presenter's handler, so the presenter has to exist first;
        // attachMV then joins this activity as the view with that model.
        ICameraCloudModel model = (ICameraCloudModel) getService().getModel(this, mDevId, mPresenter.getHandler()).getResult();
        mPresenter.attachMV(this, model);
        // Start position from the launching intent. A missing extra gives -1 and 0 is mapped to -1
        // as well, so both reach setTimeRangeBeanStartTime as -1, while a value such as 3 passes
        // through unchanged.
        int index = getIntent().getIntExtra("extra_position", -1);
        if (index == 0) {
            index = -1;
        }
        mPresenter.setTimeRangeBeanStartTime(index);
    }

    private void initView() {
        cloudAITagsAssist = new CloudAITagsAssist(this, mPresenter, this);
        cloudCalenderAssist = new CloudCalenderAssist(this, mDevId, getScreenWidth());
        dialogAssist = new CloudDialogAssist(this);
        viewVisibilityAssist = new CloudViewVisibilityAssist(this, this);
        //不随 cloudSpeedAssist 走，设置默认初值为1X
        viewVisibilityAssist.showPlaySpeed(true, 1);
        recyclerViewAssist = new CloudRecyclerViewAssist(this, mPresenter);
        recyclerViewAssist.init(mDevId, getScreenWidth());
        timeLineAssist = new CloudTimeLineAssist(this);
        timeLineAssist.init(mDevId, mOnRulerMoveListener);
        videoViewAssist = new CloudVideoViewAssist(this, mPresenter, mDevId);
        // The SDK provider value picks the video view type: provider 1 is handed to the video view
        // as 2, and any other value is handed over unchanged.
        int videoType = mPresenter.getSdkProvider();
        if (videoType == 1) {
            //特殊处理新VideoView数据类型
            videoType = 2;
        }
        // Taps on the video are forwarded to the presenter with the current orientation; the
        // result comes back through onVideoViewClick.
        videoViewAssist.init(videoType, () -> mPresenter.videoViewClick(isPortrait()));
        viewVisibilityAssist.resetVideoLayout(true);
        // Controls start disabled and are enabled only by later status callbacks, such as
        // PREVIEW_PLAY or a ruler release during playback.
        viewVisibilityAssist.allControllerBtnEnableState(false);

        album_bird_identity = findViewById(com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_bird_identity);
        cloudSpeedAssist = new CloudSpeedAssist(this, mPresenter, this);

        //根据设备配置设置是否支持拾音
        IThingIPCCore mCameraInstance = ThingIPCSdk.getCameraInstance();
        if (mCameraInstance != null) {
            ICameraConfigInfo cameraConfig = mCameraInstance.getCameraConfig(mDevId);
            if (TextUtils.isEmpty(cameraConfig.getRawDataJsonStr())) {
                cameraConfig.queryCameraConfig(mDevId, new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int status, int requestId, String queryResultStr) {
                        CameraCloudActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ICameraConfigInfo configInfo = mCameraInstance.getCameraConfig(mDevId);
                                viewVisibilityAssist.setSupportPickup(configInfo.isSupportPickup());
                                viewVisibilityAssist.setCloudMuteViewVisible(configInfo.isSupportPickup());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, int err, int requestId) {
                    }
                });
            } else {
                viewVisibilityAssist.setSupportPickup(cameraConfig.isSupportPickup());
                viewVisibilityAssist.setCloudMuteViewVisible(cameraConfig.isSupportPickup());
            }
        }
    }

    private void initBirdService() {

        absCameraBirdIdentityService = (AbsCameraBirdIdentityService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraBirdIdentityService.class.getName());

        // Callbacks the recognition presenter reports to. The loading and finishActivity hooks are
        // empty, while toasts, results and expiry are posted onto the UI thread.
        iRecognitionView = new IRecognitionView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void showLoading(int requestCode) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showToast(String message) {
                CameraCloudActivity.this.runOnUiThread(() -> CameraToastUtil.showToast(CameraCloudActivity.this, message));
            }

            @Override
            public void showToast(int message) {
                CameraCloudActivity.this.runOnUiThread(() -> CameraToastUtil.showToast(CameraCloudActivity.this, message));
            }

            @Override
            public void onRecognitionStart() {
                // Runs on the calling thread and reads identificationPath, which the click flow
                // sets before the recognition starts.
                startBirdIdentity();
            }

            @Override
            public void onRecognitionEnd(int state, JSONObject data) {
                CameraCloudActivity.this.runOnUiThread(() -> {
                    if (identificationScanDialog != null) {
                        identificationScanDialog.dismiss();
                    }
                    //识别任务结束，恢复屏幕自由旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    // State 2 opens a mini-app route carrying the recognition data. Any negative
                    // state shows the error text with the code appended; for example, -1301 from a
                    // failed service query gives the message followed by "(-1301)". Other states
                    // only dismiss the dialog and unlock rotation.
                    if (state == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        bundle.putString("url", "godzilla://tyicbdtz3h6jt2hu1p");
                        UrlRouter.execute(UrlRouter.makeBuilder(CameraCloudActivity.this, "miniApp", bundle));

                    } else if (state < 0) {
                        showToast(getString(R.string.ipc_bird_identify_error) + "(" + state + ")");
                    }
                });
            }

            @Override
            public void onServiceExpire() {
                CameraCloudActivity.this.runOnUiThread(() -> {
                    if (identificationScanDialog != null) {
                        identificationScanDialog.dismiss();
                    }
                    //不支持或过期后，使设备可以自动旋转方向
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    //服务过期后引导用户购买
                    buyCloudStorage();
                });
            }

            @Override
            public Context getRecognitionContext() {
                return CameraCloudActivity.this;
            }

            @Override
            public void finishActivity() {

            }
        };

        // Without the service, no recognition presenter is set up and isSupportBirdService stays
        // false. The button refresh then hides the bird button and shows the plain full-screen
        // button.
        if (absCameraBirdIdentityService == null) {
            birdIdentityBtnVisible();
            return;
        }
        absCameraBirdIdentityService.initPresenter(mDevId, iRecognitionView);
        absCameraBirdIdentityService.getPresenter().onCreate();

        // The two queries may answer in either order, and each refreshes the buttons. Because a
        // true value is never overwritten, the bird button appears if either query reports
        // support. For example, capability true with service state not RUNNING still shows it.
        absCameraBirdIdentityService.getPresenter().getBirdIdentityCapacity(mDevId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean isSupport, String apiName) {
                if (!isSupportBirdService) {
                    //鸟类识别功能是否可用
                    isSupportBirdService = false;
                }
                birdIdentityBtnVisible();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean isSupport, String apiName) {
                if (!isSupportBirdService) {
                    //鸟类识别功能是否可用
                    isSupportBirdService = isSupport;
                }
                birdIdentityBtnVisible();
            }
        });
        // Here support means the service state equals RUNNING; a failure leaves the flag false
        // unless the capability query already set it.
        absCameraBirdIdentityService.getPresenter().getBirdIdentityService("bird_identify", new Business.ResultListener<RecognitionServiceEnum>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RecognitionServiceEnum recognitionServiceEnum, String apiName) {
                if (!isSupportBirdService) {
                    //鸟类识别功能是否可用
                    isSupportBirdService = false;
                }
                birdIdentityBtnVisible();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RecognitionServiceEnum recognitionServiceEnum, String apiName) {
                if (!isSupportBirdService) {
                    //鸟类识别功能是否可用
                    isSupportBirdService = recognitionServiceEnum == RecognitionServiceEnum.RUNNING;
                }
                birdIdentityBtnVisible();
            }
        });
        album_bird_identity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts fresh. The path is cleared and any earlier scan dialog is
                // dismissed before a new one is created, with the black dialog theme when the
                // current theme id is 1 and the white one otherwise.
                identificationPath = "";
                if (identificationScanDialog != null) {
                    identificationScanDialog.dismiss();
                }
                identificationScanDialog = new BirdIdentificationScanDialog(CameraCloudActivity.this, CameraUIThemeUtils.getCurrentThemeResId() == 1 ? com.calverex.smart.ipc.camera.ui.R.style.ipcBlackDialogTheme : com.calverex.smart.ipc.camera.ui.R.style.ipcWhiteDialogTheme);
                // Cancelling from the dialog stops the recognition and releases the rotation lock
                // that the snapshot success path applied.
                identificationScanDialog.setOnDialogClickListener(() -> {
                    absCameraBirdIdentityService.getPresenter().cancelBirdIdentity();
                    //用户主动取消识别任务，后续视图需要恢复到自由旋转方向
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                });

                if (absCameraBirdIdentityService == null) {
                    return;
                }

                // Request code 10 is shared with record and snapshot. The flow goes on to the
                // silent snapshot only when requestPermission returns true.
                if (PermissionUtils.requestPermission(CameraCloudActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
                    mPresenter.snapshotSilence(new OperationDelegateCallBack() {

                        @Override
                        public void onSuccess(int sessionId, int requestId, String data) {
                            //识别时，锁定当前屏幕方向
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                            //继续识别后的交互
                            identificationPath = data;
                            // The service state is checked again at tap time. RUNNING starts the
                            // scan animation and the recognition with the snapshot file; another
                            // state goes to onServiceExpire and the purchase prompt; a null state
                            // does nothing; a failed query ends the recognition with code -1301.
                            absCameraBirdIdentityService.getPresenter().getBirdIdentityService("bird_identify", new Business.ResultListener<RecognitionServiceEnum>() {
                                @Override
                                public void onFailure(BusinessResponse businessResponse, RecognitionServiceEnum recognitionServiceEnum, String apiName) {
                                    iRecognitionView.onRecognitionEnd(-1301, null);
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, RecognitionServiceEnum recognitionServiceEnum, String apiName) {
                                    if (recognitionServiceEnum != null) {
                                        if (recognitionServiceEnum == RecognitionServiceEnum.RUNNING) {
                                            identificationScanDialog.startScan(data);
                                            identificationPath = data;
                                            iRecognitionView.onRecognitionStart();
                                        } else {
                                            iRecognitionView.onServiceExpire();
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(int sessionId, int requestId, int errorCode) {
                            //截图失败时仍发起识别，不带图片
                            absCameraBirdIdentityService.getPresenter().startBirdIdentity("" + System.currentTimeMillis(), null);
                        }
                    });
                }
            }
        });
    }

    private void birdIdentityBtnVisible() {
        // Passes the support flag for the bird button and iv_cloud_full_screen_1, and its negation
        // for iv_cloud_full_screen, so the two full-screen button sets switch together.
        viewVisibilityAssist.setChildVisiable(isSupportBirdService, album_bird_identity, findViewById(R.id.iv_cloud_full_screen_1));
        viewVisibilityAssist.setChildVisiable(!isSupportBirdService, findViewById(com.calverex.smart.ipc.camera.ui.R.id.iv_cloud_full_screen));
    }

    private void startBirdIdentity() {
        // Looks the service up again if it was missing at creation; if it is still absent, nothing
        // starts.
        if (absCameraBirdIdentityService == null) {
            absCameraBirdIdentityService = (AbsCameraBirdIdentityService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraBirdIdentityService.class.getName());
        }
        if (absCameraBirdIdentityService != null) {
            absCameraBirdIdentityService.getPresenter().startBirdIdentity("" + System.currentTimeMillis(), new File(identificationPath));
        }
    }

    /**
     * Prompt shown on service expiry. Confirm asks the bird presenter to open the purchase flow
     * for this device, and both listeners return true.
     */
    private void buyCloudStorage() {
        String cancelBtnText = getString(R.string.thing_cancel);
        String submitBtnText = getString(R.string.scene_buy);
        BooleanConfirmAndCancelListener negativeListener = new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object confirm) {
                //唤起购买页
                absCameraBirdIdentityService.getPresenter().buyCloudStorage(mDevId);
                return true;
            }

            @Override
            public boolean onCancel(Object cancel) {
                return true;
            }
        };
        FooterConfirmAndCancelManager manager = new FooterConfirmAndCancelManager(this, cancelBtnText, submitBtnText, negativeListener);
        manager.setConfirmAndCancelColor(ContextCompat.getColor(this, R.color.orange_58), ContextCompat.getColor(this, com.calverex.smart.uispecs.R.color.uispecs_text_color_title_second));

        FamilyDialog.Builder.create()
                .TitleBuild(new TitleAndTipManager(this,
                        getString(R.string.thing_warm_tips),
                        getString(R.string.bird_id_no_tips),
                        true))
                .FooterBuild(manager)
                .CancelBuild(true)
                .build()
                .show(this);
    }

    @Override
    public void showNoCloudDataView(int position) {
        // The empty-data view can need a different back icon, so the returned resource id is
        // installed with the same back handler.
        int homeAsUpResId = viewVisibilityAssist.showCloudServiceDataEmpty(position, mToolBar);
        setDisplayHomeAsUpEnabled(homeAsUpResId, onBackClickListener);
    }

    @Override
    // 更新左侧的下拉日期选择列表
    public void updateDayListView(int currentSelectDay, CloudDayBean currentTimeConfig, List<CloudDayBean> list) {
        // Sets the ruler's day start before refreshing the day list, and hides the time-range list
        // while the day list is shown.
        timeLineAssist.setCurrentTimeConfig(currentTimeConfig.getCurrentStartDayTime());
        recyclerViewAssist.hideRangeListView(true);
        recyclerViewAssist.updateDayListView(currentSelectDay, list);
    }

    @Override
    public void onSpeedPlay(boolean success, int value) {
        // On success the speed label shows the value the presenter reports; on failure an error
        // toast (type 1) appears instead.
        if (success) {
            viewVisibilityAssist.showPlaySpeed(true, value);
        } else {
            showToast(R.string.fail, 1);
        }
    }

    public void showPlayBtn(boolean isShow) {
        viewVisibilityAssist.showPlayBtn(isShow);
    }

    @Override
    public void showPlayPreviewBubble(boolean isShow, int offsetX, String timeText, String previewViewText) {
        viewVisibilityAssist.showPlayPreviewBubble(isShow, offsetX, timeText, previewViewText);
    }

    @Override
    public void onRecordType(int type) {
        viewVisibilityAssist.onRecordType(type);
    }

    @Override
    //云存储播放状态回调
    public void onVideoPlayStatus(CloudVideoPlayStatus status) {
        // Maps each presenter play status onto the overlay and the controls. Loading, failure and
        // empty states disable every control, while PREVIEW_PLAY clears the pause look and enables
        // the controls per permission.
        switch (status.getStatus()) {
            case PLAY_PAUSE:
                videoOnPause();//暂停视频显示图标
                break;
            case PREVIEW_PLAY:
                viewVisibilityAssist.showVideoLoading(2, R.string.ipc_status_stream);
                videoOnResume();
                viewVisibilityAssist.allControllerBtnEnableState(true, mPresenter.getPermission());
                break;
            case RECORD_EMPTY:
                viewVisibilityAssist.showVideoLoading(4, R.string.ipc_cloudstorage_no_data);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            case EVENT_EMPTY:
                recyclerViewAssist.listDataEmpty(true);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            case LOADING_STREAM:
                viewVisibilityAssist.showVideoLoading(1, R.string.ipc_status_stream);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            case LOAD_STREAM_FAIL:
                viewVisibilityAssist.showVideoLoading(3, R.string.ipc_status_stream_failed);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            // Playback ran past the loaded data, so the ruler is cleared.
            case PLAY_TIME_OVERFLOW:
                timeLineAssist.clearTimeLine();
                break;
            case PLAY_RESUME:
                videoOnResume();
                break;
            case STOP_PLAY_SUCCESS:
                // Both the control bar and the speed helper reset for the end of playback.
                viewVisibilityAssist.onPlayEnd();
                cloudSpeedAssist.onPlayEnd();
                break;
            case PREVIEW_PLAY_ERROR:
                videoOnPause();
                // Prefers the message carried by the status; an empty or null text falls back to
                // the generic stream-failure string.
                if (TextUtils.isEmpty(status.getStatusStr())) {
                    viewVisibilityAssist.showVideoLoading(3, R.string.ipc_status_stream_failed);
                } else {
                    viewVisibilityAssist.showVideoLoading(3, status.getStatusStr());
                }
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            case STOP_PLAY_ERROR:
                viewVisibilityAssist.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
                viewVisibilityAssist.allControllerBtnEnableState(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoViewClick(boolean isDoubleClick, boolean canHandleClick, boolean isPlayVideo) {
        // When canHandleClick is true, the click is left alone. A single tap calls
        // screenToolBarShow and hides the inline speed view. A double tap only hides the play
        // button, and only while video is playing.
        if (canHandleClick) {
            return;
        }
        if (!isDoubleClick) {
            viewVisibilityAssist.screenToolBarShow();
            cloudSpeedAssist.hideSpeedView();
        } else {
            if (isPlayVideo) {
                viewVisibilityAssist.showPlayBtn(false);
            }
        }
    }

    @Override
    public void onViewFrameInfo(boolean isSuccess, long timestamp, boolean isBroken) {
        if (isSuccess) {
            // The frame timestamp is multiplied by 1000 before it reaches the ruler and the list;
            // for example, 12 becomes 12000.
            updateTimerRulerCurrentTime(timestamp * 1000);
        } else {
            viewVisibilityAssist.showVideoLoading(3, R.string.ipc_status_cloudstorage_stream_failed);
            viewVisibilityAssist.allControllerBtnEnableState(false);

        }
    }

    @Override
    public void onCloudStorageUrl(boolean isSuccess, String url) {
        // Success opens the returned URL as an H5 page; failure shows the no-network toast.
        if (isSuccess) {
            UrlRouterUtils.gotoH5(url);
        } else {
            showToast(R.string.voice_nonetwork, 1);
        }
    }

    @Override
    public void onDeleteStatus(CloudDeleteStatus.DeleteStatus status, String errMessage) {
        // The delete progress dialog closes first for every outcome. Success also leaves selection
        // mode without resuming video and confirms; failure shows the server's message.
        dialogAssist.dismissDeleteProgress();
        switch (status) {
            case DELETE_TIME_SUCCESS:
                hideTimeBarSelectView(false);
                dialogAssist.showConfirmDialog(this,
                        getResources().getString(R.string.ipc_cloud_delete_success),
                        getResources().getString(R.string.ipc_cloud_delete_complete_message),
                        getResources().getString(R.string.ipc_confirm_sure));
                break;
            case DELETE_TIME_ERROR:
                dialogAssist.showConfirmDialog(this,
                        getResources().getString(R.string.ipc_cloud_delete_failure),
                        errMessage,
                        getResources().getString(R.string.ipc_confirm_sure)

                );
                break;
        }
    }

    @Override
    public void onDownLoadStatus(CloudDownLoadStatus downLoadStatus) {
        // Download statuses drive the progress dialog and selection mode. Finishing or cancelling
        // leaves selection mode and resumes video.
        switch (downLoadStatus.getStatus()) {
            case DOWN_LOAD_START_SUCCESS:
                dialogAssist.showDownloadStart(() -> mPresenter.cancelDownload());
                break;

            case DOWN_LOAD_END_ERROR:
                // Falls through into the start-error case after closing the progress dialog, so
                // both error kinds end in the same failure dialog.
                dialogAssist.dismissDownloadProgress();
            case DOWN_LOAD_START_ERROR:
                // The error code picks the message: -20002 gives the video-not-found text, -30090
                // gives an empty message, and any other code gives the network text.
                int errCode = Integer.parseInt(downLoadStatus.getErrorCode());
                String msg = getResources().getString(R.string.ipc_errmsg_cdf_network);
                if (errCode == -20002) {
                    msg = getResources().getString(R.string.ipc_errmsg_cdf_cant_found_video);
                } else if (errCode == -30090) {
                    msg = "";
                }
                dialogAssist.showConfirmDialog(this,
                        getResources().getString(R.string.ipc_cloud_download_failed),
                        msg,
                        getResources().getString(R.string.ipc_confirm_sure)
                );
                break;
            case DOWN_LOAD_PROGRESS:
                int progress = downLoadStatus.getProgress();
                dialogAssist.showDownloadProgress(progress);
                break;
            case DOWN_LOAD_END_SUCCESS:
                dialogAssist.showDownLoadFinish(mDevId);
                hideTimeBarSelectView(true);
                break;
            case DOWN_LOAD_CANCEL:
                hideTimeBarSelectView(true);
                dialogAssist.dismissDownloadProgress();
                break;
        }
    }

    @Override
    /**
     * 显示无分享权限提示，点击确定退出
     */
    public void showNoPermission() {
        // Skipped when the dialogs are not built yet. Confirming finishes the activity; dismissing
        // does nothing.
        if (dialogAssist != null) {
            dialogAssist.showConfirmDialog(this,
                    getResources().getString(R.string.thing_warm_tips),
                    getResources().getString(R.string.ipc_share_no_cloud_auth_tips),
                    getResources().getString(R.string.ipc_confirm_sure),
                    new CloudDialogAssist.DialogClickListener() {
                        @Override
                        public void onConfirm() {
                            CameraCloudActivity.this.finish();
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }
            );
        }
    }

    @Override
    public void updateTimeRangeListView(List<TimeRangeBean> listTimeRanges, List<CloudTimeRangeGroupBean> listTimeRangeGroup, String currentPlayTime) {
        // A null or empty list shows the empty state. Otherwise the list is refreshed along with
        // the presenter's current play timestamp, which is used to mark the playing item.
        if (listTimeRanges == null || listTimeRanges.size() == 0) {
            recyclerViewAssist.listDataEmpty(true);
        } else {
            recyclerViewAssist.listDataEmpty(false);
            recyclerViewAssist.updateTimeRangeList(listTimeRanges, listTimeRangeGroup, mPresenter.getCurrentPlayTimestamp(), currentPlayTime);
        }
    }

    public boolean isPortrait() {
        return mIsPortrait;
    }

    /**
     * 系统被回调的屏幕切换监听，注意根据自己的需求重写函数
     *
     * @param configuration configuration
     */
    public void screenViewConfigurationChanged(Configuration configuration) {
        //系统制动切换回调方向变化
        mIsPortrait = (configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
        // Shared by real configuration changes and by fakeConfigurationChanged. Landscape lets the
        // layout root draw behind system windows and adds the fullscreen flag; portrait clears
        // that flag. Each assist is then told the new orientation, and whichever speed control
        // does not fit the new orientation is closed.
        timeLineAssist.setChangeOrientation(true, configuration.orientation);
        if (mIsPortrait) {
            if (operateWindowFullScreenFlag()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            ViewGroup contentFrameLayout = findViewById(Window.ID_ANDROID_CONTENT);
            // The first child of the content frame is the root of the inflated layout.
            View parentView = contentFrameLayout.getChildAt(0);
            parentView.setFitsSystemWindows(false);
            //全屏设置
            if (operateWindowFullScreenFlag()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        timeLineAssist.screenChange(mIsPortrait);
        recyclerViewAssist.screenChange(mIsPortrait);
        viewVisibilityAssist.screenChange(mPresenter.getPlayState(), mIsPortrait);
        if (mIsPortrait) {
            // Returning to portrait reapplies the visibility of iv_cloud_full_screen_1 from
            // isSupportBirdService.
            viewVisibilityAssist.setChildVisiable(isSupportBirdService, findViewById(R.id.iv_cloud_full_screen_1));
            cloudSpeedAssist.hideSpeedView();
        } else {
            cloudSpeedAssist.dismissSpeedDlg();
        }
    }

    public void hideTimeBarSelectView(boolean isResume) {
        // Undoes showSelectView by hiding the time-bar selection, the ruler's select area and the
        // selection bar. Video resumes only when isResume is true; for example, onPause passes
        // false so a backgrounded screen does not restart playback.
        recyclerViewAssist.setTimeBarViewVisibility(View.GONE);
        timeLineAssist.showSelectTimeArea(false);
        viewVisibilityAssist.showTimeBarSelectView(false);
        if (isResume) {
            mPresenter.resumeVideo();
        }
    }

    public void videoOnPause() {
        viewVisibilityAssist.videoPauseOrResume(true);
        cloudSpeedAssist.hideSpeedView();
    }

    public void videoOnResume() {
        // Stops the ruler from querying new video data before the controls switch to the playing
        // look.
        timeLineAssist.getTimerBarView().setQueryNewVideoData(false);
        viewVisibilityAssist.videoPauseOrResume(false, mPresenter.getPermission());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoViewAssist != null) {
            videoViewAssist.onResume();
        }
        mPresenter.onResume();
        // The orientation listener is created once, enabled here and disabled in onPause, so
        // sensor callbacks are handled only while the activity is resumed.
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationListener(this, mOnChangedListener);
        }
        mOrientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPresenter != null) {
            mPresenter.onPause();
            // Selection mode is dropped without resuming. When the activity is finishing, the
            // presenter is released here; otherwise the video is only paused.
            hideTimeBarSelectView(false);
            if (dialogAssist != null) {
                dialogAssist.onPause();
            }
            if (isFinishing()) {
                destroyPresenter();
            } else {
                mPresenter.pauseVideo();
            }
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    protected void onDestroy() {
        // 退出页面，释放Presenter
        destroyPresenter();

        super.onDestroy();
        if (handlerUtil != null) {
            handlerUtil.onDestroy();
        }
        cloudSpeedAssist.dismissSpeedDlg();
        // Drops the micro-service entry that getService set up.
        MicroServiceHelper.remove(AbsCloudPaneMicroService.class);
    }

    /**
     * 退出页面 解绑设备等清理工作
     */
    private void destroyPresenter() {
        if (!isDestroyed) {
            if (mPresenter != null) {
                mPresenter.onDestroy();
            }
            isDestroyed = true;
        }
    }

    @Override
    public void onMuteStatus(boolean status, int mute) {
        if (status) {
            viewVisibilityAssist.setMute(mute);
        } else {
            showToast(R.string.fail, 1);
        }
    }

    /**
     * The type picks the toast icon: 0 for success, 1 for error, any other value for alert. The
     * toast sits at the top, offset by 102 dp, and nothing shows if the dialogs are not built yet.
     */
    public void showToast(int string, int type) {
        int toastId;
        switch (type) {
            case 0:
                toastId = com.calverex.smart.ipc.camera.ui.R.drawable.camera_success_tip;
                break;
            case 1:
                toastId = com.calverex.smart.ipc.camera.ui.R.drawable.camera_error_tip;
                break;
            default:
                toastId = com.calverex.smart.ipc.camera.ui.R.drawable.camera_alert_tip;
                break;
        }
        if (dialogAssist != null) {
            dialogAssist.showTipToast(this, getString(string),
                    toastId, 0, Gravity.TOP, 0,
                    DensityUtil.dip2px(102));
        }
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> data, long timestamp) {
        //刷新时间轴
        timeLineAssist.updateTimerRuler(data, timestamp);
    }

    @Override
    public void updateAITimerRuler(List<AITimePieceBean> data) {
        timeLineAssist.updateAITimerRuler(data);
    }

    @Override
    public void updateAITag(AIDetectConfigBean data) {
        cloudAITagsAssist.updateAITagData(data);
    }

    @Override
    public void updateAITag() {
        cloudAITagsAssist.updateAITagData();
    }

    @Override
    public void loadingDialog(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Moves the ruler cursor and scrolls the list to the item at the same timestamp, so both stay
     * in step with playback.
     */
    public void updateTimerRulerCurrentTime(long timestamp) {
        //刷新时间轴
        timeLineAssist.updateTimerRulerCurrentTime(timestamp);
        //刷新列表选中位置
        recyclerViewAssist.scrollSelectedPotion(timestamp);
    }

    @Override
    public void onSnapShotResult(boolean status, boolean isSnapshot, String filePath) {
        // A valid new animation cancels the pending finish action under key 2096, and the helper's
        // new finish action is posted under the same key to run after 3000 ms, so only the latest
        // snapshot's action waits. A failed snapshot shows the record-failed toast.
        if (status) {
            boolean validAnimation = viewVisibilityAssist.startSnapshotAnimation(isSnapshot);
            if (validAnimation) {
                handlerUtil.cancelAction(2096);
            }
            Runnable animationFinishedAction = viewVisibilityAssist.onSnapShotResult(isSnapshot, filePath);
            if (animationFinishedAction != null) {
                handlerUtil.postAction(2096, animationFinishedAction, 3000L);
            }
        } else {
            showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    @Override
    public void onRecordStatus(CloudRecordStatus cloudRecordStatus) {
        // Starting a record disables the other controls. A normal or failed end re-enables them
        // only if video is still PLAYING, while PREVIEW_ERROR re-enables them in every case.
        switch (cloudRecordStatus.getStatus()) {
            case RECORD_END_SUCCESS:
                viewVisibilityAssist.refreshRecordStatus(false);
                if (mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING) {
                    viewVisibilityAssist.otherControllerBtnEnableState(true);
                }
                break;
            case PREVIEW_RECORD:
                viewVisibilityAssist.refreshRecordStatus(true);
                viewVisibilityAssist.otherControllerBtnEnableState(false);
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
            case PREVIEW_ERROR:
                viewVisibilityAssist.refreshRecordStatus(false);
                showToast(R.string.fail, 1);
                viewVisibilityAssist.otherControllerBtnEnableState(true);
                break;
            default:
        }
    }

    /**
     * 系统的屏幕方向是否是跟随重力感应器
     *
     * @return true 跟随 false 固定
     */
    private boolean isSystemAutoRotateEnabled() {
        // Reads the system auto-rotate setting through the application's resolver; a missing value
        // counts as 0, meaning off.
        return Settings.System.getInt(MicroContext.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        screenViewConfigurationChanged(newConfig);
        L.d("CameraCloudActivity", "onConfigurationChanged");
    }

    @Override
    public RelativeLayout.LayoutParams getLayoutParamsForVideoView(boolean isPortrait) {
        RelativeLayout.LayoutParams layoutParams;
        // In portrait the width is the screen width, and the height uses integer division. For
        // example, width 1080 gives 1080*9/16 = 607 (607.5 truncated) plus dip2px(108). In
        // landscape the view fills its parent.
        if (isPortrait) {
            int width = getScreenWidth();
            layoutParams = new RelativeLayout.LayoutParams(0, 0);
            layoutParams.width = width;
            //视频按 16:9，另加时间轴区域 108dp
            layoutParams.height = width * 9 / 16 + DensityUtil.dip2px(108);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }


    @Override
    protected String getPageName() {
        return getString(R.string.ipc_cloudstorage_title);
    }

    @Override
    //点击退出时，先处理录制，再判断是否只需退出时间选择状态
    public void onBackPressed() {
        // This callback overrides only onStop, so the back action goes on only through the stop
        // path. From there it either leaves selection mode with video resumed or closes the
        // screen.
        checkRecordingAction(new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                if (timeLineAssist.isSelectTimeArea()) {
                    //当用户在有操作状态时，根据用户意愿返回上一个选择
                    hideTimeBarSelectView(true);
                } else {
                    CameraCloudActivity.super.onBackPressed();
                }
            }
        });
    }

    /**
     * Pauses video, then offers two choices. Position 0 opens selection without the operation
     * menu; any other position asks the server whether the whole day may be deleted. Cancelling
     * the popup leaves selection and resumes.
     */
    private void showDeleteSelectPopWindow() {
        mPresenter.pauseVideo();
        dialogAssist.showDeleteSelectPopWindow(new CloudDialogAssist.SingleChooseListener() {
            @Override
            public void onChoose(int position) {
                if (position == 0) {
                    showSelectView(false);
                } else {
                    // 删除当天添加服务器校验，是否可以进行删除
                    mPresenter.deleteToday(new CloudDeleteStatus.IDeleteStatusListener() {
                        @Override
                        public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus status,
                                                        long startTime,
                                                        long endTime,
                                                        boolean recorded,
                                                        boolean events,
                                                        CloudDeleteStatus.DeleteCheckListener
                                                                listener) {
                            // The dialog's answer is always passed back to the presenter's
                            // listener. Confirming shows delete progress; declining leaves
                            // selection mode and resumes video.
                            dialogAssist.showDeleteDialog(status,
                                    startTime, endTime, recorded, events,
                                    isConfirm -> {
                                        if (isConfirm) {
                                            dialogAssist.showDeleteProgress(getResources().getString(R.string.ipc_cloud_delete));
                                        } else {
                                            hideTimeBarSelectView(true);
                                        }
                                        listener.onDeleteCheck(isConfirm);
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
     * @param showMenu true显示操作按钮【合并下载，批量删除】false不显示
     */
    private void showSelectView(boolean showMenu) {
        // Entering selection shows the time-bar select view and the ruler's select area, shows the
        // download/delete menu only when showMenu is true, and pauses video. hideTimeBarSelectView
        // reverses each step.
        recyclerViewAssist.setTimeBarViewVisibility(View.VISIBLE);
        timeLineAssist.showSelectTimeArea(true);

        viewVisibilityAssist.showOperaMenu(showMenu);
        viewVisibilityAssist.showTimeBarSelectView(true);
        mPresenter.pauseVideo();
    }

    @Override
    public void fakeConfigurationChanged(boolean isLandscape) {
        // Builds a bare Configuration with only orientation set, which is the only field
        // screenViewConfigurationChanged reads.
        Configuration configuration = new Configuration();
        configuration.orientation = isLandscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        screenViewConfigurationChanged(configuration);
    }

    @Override
    public void onViewClick(CloudViewVisibilityAssist.ViewClickAction action) {
        switch (action) {
            case ACTION_CALENDAR:
                // The calendar opens only after any recording is settled, and only when the state
                // is not PREVIEW_PLAY and no motion-detect request is pending. A chosen date not
                // found among the cloud days (position below 0) is ignored; otherwise it is
                // selected in the presenter and in the list as if tapped there.
                checkRecordingAction(new RecordCallback() {
                    @Override
                    public void onStop() {
                        if (mPresenter.getPlayState() != CloudVideoPlayStatus.PlayStatus.PREVIEW_PLAY
                                && !mPresenter.isRequestMotionDetect()) {
                            cloudCalenderAssist.calendarManagerShow(mPresenter.getCloudDays(), mPresenter.getCurrentCloudBean(), new CloudCalenderAssist.CalenderListener() {
                                @Override
                                public void onCalenderChoose(CalendarManager manager, String time) {
                                    List<CloudDayBean> beanList = mPresenter.getCloudDays();
                                    int position = cloudCalenderAssist.getChoosePosition(beanList, time);
                                    if (position >= 0) {
                                        //获取选择数据
                                        CloudDayBean bean = beanList.get(position);
                                        //模拟列表选择，给日历设置时间
                                        mPresenter.selectCloudDay(bean);
                                        //模拟列表选择
                                        recyclerViewAssist.setSelectDayView(position);
                                    }
                                }
                            });
                        }
                    }
                });

                break;
            case ACTION_AI_DETECT_CONFIG:
                mPresenter.goAIDetectConfig(FamilyManagerUtils.getCurrentHomeId());
                break;
            case ACTION_MUTE:
                mPresenter.switchMuteValue();
                break;
            case ACTION_DELETE:
                showDeleteSelectPopWindow();
                break;
            case ACTION_RECORD:
                // Record and snapshot go ahead only when requestPermission returns true for
                // storage write.
                if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
                    mPresenter.handleRecordClick();
                }
                break;

            case ACTION_DOWNLOAD:
                showSelectView(true);
                break;
            case ACTION_SNAPSHOT:
                if (PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
                    mPresenter.snapshotClick();
                }
                break;
            case ACTION_RETRY_LOAD:
                // Retrying also leaves selection mode, without asking the presenter to resume.
                mPresenter.retry();
                hideTimeBarSelectView(false);
                break;
            case ACTION_FULL_SCREEN:
                if (!isSupportLandscape) {
                    //不支持扩展折叠屏场景
                    CameraToastUtil.shortToast(this, R.string.ipc_full_screen_not_support);
                    return;
                }
                switchToLandscape();
                break;
            // The speed actions pass 1, 3 and 7 to the presenter for 1X, 2X and 4X; the outcome
            // comes back through onSpeedPlay.
            case ACTION_PLAY_SPEED_1X:
                mPresenter.setPlayCloudDataSpeed(1);
                break;
            case ACTION_PLAY_SPEED_2X:
                mPresenter.setPlayCloudDataSpeed(3);
                break;
            case ACTION_PLAY_SPEED_4X:
                mPresenter.setPlayCloudDataSpeed(7);
                break;
            case ACTION_SPEED_PLAY:
                // Portrait toggles the speed dialog. Landscape toggles the inline speed view,
                // showing the toolbar before opening it.
                if (mIsPortrait) {
                    if (cloudSpeedAssist.isShowSpeedDlg()) {
                        cloudSpeedAssist.dismissSpeedDlg();
                    } else {
                        cloudSpeedAssist.showSpeedDlg();
                    }
                } else {
                    if (cloudSpeedAssist.isShowSpeedView()) {
                        cloudSpeedAssist.hideSpeedView();
                    } else {
                        if (!mIsPortrait) {
                            viewVisibilityAssist.screenToolBarShow();
                        }
                        cloudSpeedAssist.showSpeedView();
                    }
                }
                break;
            case ACTION_PLAY_OR_PAUSE:
                mPresenter.pauseOrResumeVideo();
                // The play button is shown when the state read right after the toggle is PLAYING.
                viewVisibilityAssist.showPlayBtn(mPresenter.getPlayState() == CloudVideoPlayStatus.PlayStatus.PLAYING);
                break;
            case ACTION_PORTRAIT_SCREEN:
                switchToPortrait();
                break;
            case ACTION_DELETE_ALL_DAY:
                // 删除当天添加服务器校验，是否可以进行删除
                mPresenter.deleteToday(new CloudDeleteStatus.IDeleteStatusListener() {
                    @Override
                    public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean recorded, boolean events, CloudDeleteStatus.DeleteCheckListener listener) {
                        dialogAssist.showDeleteDialog(status,
                                startTime, endTime, recorded, events,
                                isConfirm -> {
                                    if (isConfirm) {
                                        dialogAssist.showDeleteProgress(getResources().getString(R.string.ipc_cloud_delete));
                                    } else {
                                        hideTimeBarSelectView(true);
                                    }
                                    listener.onDeleteCheck(isConfirm);
                                });
                    }
                });
                break;
            case ACTION_DELETE_SELECT:
                //点击删除
                mPresenter.deleteSelect(timeLineAssist.getSelectStartTime(),
                        timeLineAssist.getSelectEndTime(), new CloudDeleteStatus.IDeleteStatusListener() {
                            @Override
                            public void onDeleteStatusCheck(CloudDeleteStatus.DeleteStatus status, long startTime, long endTime, boolean recorded, boolean events, CloudDeleteStatus.DeleteCheckListener listener) {
                                dialogAssist.showDeleteDialog(status,
                                        startTime, endTime, recorded, events,
                                        isConfirm -> {
                                            if (isConfirm) {
                                                dialogAssist.showDeleteProgress(getResources().getString(R.string.ipc_cloud_delete));
                                            }
                                            listener.onDeleteCheck(isConfirm);
                                        });
                            }
                        });
                break;
            case ACTION_CANCEL_SELECT:
                hideTimeBarSelectView(true);
                break;
            case ACTION_DOWNLOAD_CHECK://下载检查
                // Confirm starts downloading the ruler's selected range; dismiss leaves selection
                // mode and resumes video.
                dialogAssist.showDownLoadCheckDialog(new CloudDialogAssist.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.startCloudDataDownload(timeLineAssist.getSelectStartTime(),
                                timeLineAssist.getSelectEndTime());
                    }

                    @Override
                    public void onDismiss() {
                        hideTimeBarSelectView(true);
                    }
                });
                break;
            case ACTION_GO_LOCAL_PHOTO:
                UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ACTION_WARING:
                // The warning and entrance actions both request the cloud storage page URL for the
                // current home; onCloudStorageUrl then opens it or shows a toast.
                mPresenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                break;
            case ACTION_CLOUD_ENTRANCE:
                mPresenter.getCloudStorageUrl(FamilyManagerUtils.getCurrentHomeId());
                break;
            case ACTION_TEST_GET_CLOUD_URLS:
                // Requests the URLs covering the ruler's selected range.
                mPresenter.getCloudUrls(timeLineAssist.getSelectStartTime(), timeLineAssist.getSelectEndTime());
                break;
            default:
                break;
        }
    }

    public void checkRecordingAction(RecordCallback callback) {
        // The helper decides, from the presenter's recording flag, which path runs. onStop stops
        // the local MP4 recording before the caller's onStop, and onContinue clears the timeline
        // before the caller's onContinue. A null callback is allowed.
        dialogAssist.checkRecordingAction(mPresenter.isRecording(), new RecordCallback() {
            @Override
            public void onStop() {
                super.onStop();
                mPresenter.stopCloudRecordLocalMP4();
                if (callback != null) {
                    callback.onStop();
                }
            }

            @Override
            public void onContinue() {
                super.onContinue();
                timeLineAssist.clearTimeLine();
                if (callback != null) {
                    callback.onContinue();
                }
            }
        });
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    /**
     * This callback and the ones below it are accepted with no effect on this screen.
     */
    @Override
    public void onRecVideoFirstFrame() {
    }

    @Override
    public void showAICloudDialog(String aiContent) {
    }

    @Override
    public void setAISwitchState(int swtichState) {
    }

    @Override
    public void onHasWatchPermission(boolean isHasWatchPermisson) {

    }

    @Override
    public void onHasControlPermission(boolean isHasControlPermisson) {

    }

    @Override
    public void updateDetectTag(DetectConfigBean detectBean) {
    }

    @Override
    public void updateDetectTag() {
    }
}
