/*
 * Runs the phone side of a call with a screen-equipped camera device. It shows the device's live
 * video, a small window with the phone's own camera, answer and hang-up buttons, and controls for
 * mic, phone camera, speaker, clarity, device volume and PTZ. onCreate reads the ThingCall from
 * the intent, builds a ScreenCameraViewModel for mDevId, and subscribes to its LiveData. From then
 * on the observers make every UI change, and the click and touch handlers pass user actions to the
 * view model. The PREVIEW_START connection state enables answering, runs auto-accept and starts
 * talk and camera for calls that are already answered. Terminal call states, or a delayed check
 * after onStop, finish the activity.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.bean.ThingCallChannel;
import com.calverex.smart.call.module.api.bean.ThingTargetState;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.base.utils.StatusBarCompat;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.screen.ScreenCameraViewModel;
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState;
import com.calverex.smart.camera.panelimpl.screen.push.ScreenCameraCallHandler;
import com.calverex.smart.camera.uiview.seekbar.TouchSeekBar;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.AudioUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.panel.ui.R;
import com.calverex.smart.ipc.camera.panel.ui.databinding.ActivityScreenCameraPanelBinding;
import com.calverex.smart.ipc.camera.panel.ui.databinding.ScreenCameraMobileWindowBinding;
import com.calverex.smart.ipc.camera.panel.ui.databinding.ScreenCameraOperaLayoutBinding;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;

public class ScreenCameraPanelActivity extends BaseCameraActivity implements View.OnClickListener {
    private static final String TAG = "ScreenCameraPanelActivity";

    /**
     * Confirm dialog created by showPermissionDialog; onDestroy cancels it and clears the
     * reference.
     */
    IDialog mDialog;

    /**
     * Created in onCreate once the intent holds a call; every observer and click handler goes
     * through it.
     */
    private ScreenCameraViewModel viewModel;

    /**
     * The root binding; the next two fields are its included sub-layouts, cached for shorter
     * access.
     */
    private ActivityScreenCameraPanelBinding binding;

    private ScreenCameraMobileWindowBinding mobileWindowBinding;

    private ScreenCameraOperaLayoutBinding operaLayoutBinding;

    /**
     * Kept in a field because it is registered with observeForever, which is not tied to the
     * lifecycle, so onDestroy must remove it explicitly.
     */
    private Observer<ThingCallUIState> mCallUiStateObserver = null;

    /**
     * Read from the call extra "answerBeforePreview"; when false, callingUI dims and disables both
     * answer buttons until PREVIEW_START enables them again.
     */
    private boolean answerBeforePreview = false;

    /**
     * Set from the intent extra in onCreate and again in onNewIntent; when true, an incoming call
     * that is not yet accepted is answered by clicking the matching answer button in code.
     */
    private boolean isAutoAccept = false;

    /**
     * Holds the delayed finish posted by onStop. It is cleared in onResume once the call is
     * accepted or connected, and in onDestroy.
     */
    private Handler postDestroyHandler = new Handler();

    /**
     * First video stream entry from the device's camera config, loaded lazily by
     * adapterMobileWindowSize and then reused.
     */
    private CameraInfoBean.MediaParams videoParams;

    /**
     * Makes adapterMobileWindowSize run only on the first successful phone camera status, not on
     * every update.
     */
    private boolean isGetMobileWindowSize;

    /**
     * When the video view's inner view is created, it is handed to generateMonitor so the device
     * stream can draw into it; the callback is attached before createVideoView is called.
     */
    private final AbsVideoViewCallback callback = new AbsVideoViewCallback() {

        @Override
        public void onCreated(Object view) {
            super.onCreated(view);
            viewModel.generateMonitor(view);
        }
    };

    /**
     * Order matters: the title feature is requested before super.onCreate and setContentView, and
     * window flags and audio mode are set before the layout is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentViewBefore(savedInstanceState);
        binding = ActivityScreenCameraPanelBinding.inflate(getLayoutInflater());
        mobileWindowBinding = binding.screenIpcMobileWindow;
        operaLayoutBinding = binding.screenIpcOpera;
        setContentView(binding.getRoot());

        // Without a "thing_call" extra the activity finishes and returns at once, so the view
        // model, observers and listeners are never set up.
        ThingCall thingCall = getIntent().getParcelableExtra("thing_call");
        if (thingCall == null) {
            finishActivity();
            return;
        }

        isAutoAccept = getIntent().getBooleanExtra("extra_screen_camera_auto_accept",false);
        if(isAutoAccept) {
            // With auto-accept the call handler's foreground notification is stopped right away,
            // before the device connects.
            ScreenCameraCallHandler.getSharedInstance().stopForeground(true);
        }
        // In the next statement a null channel type also counts as a video call; only the AUDIO
        // channel value gives a voice call.
        boolean outGoing = thingCall.getOutgoing();

        //语音通话、视频通话
        boolean isVideoCall = thingCall.getChannelType() == null || thingCall.getChannelType().intValue() != ThingCallChannel.AUDIO.getValue();

        //创建viewmodel
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory runs only when no view model exists yet for this activity;
                // ViewModelProvider returns the existing instance after a configuration change.
                return (T) new ScreenCameraViewModel(mDevId, getLifecycle());
            }
        }).get(ScreenCameraViewModel.class);
        // Call and video flag must be set before initLiveDataObserver, which reads both.
        viewModel.setCall(thingCall);
        viewModel.setVideoCall(isVideoCall);

        // If the extra is missing or is not a Boolean, answerBeforePreview stays false.
        Object beforePreview = thingCall.getExtra().get("answerBeforePreview");
        if (beforePreview instanceof Boolean) {
            answerBeforePreview = (boolean) beforePreview;
        }
        // The three toggles below start selected; the status observers then overwrite their
        // selected and enabled state from the view model.
        L.i(TAG, "answerBeforePreview =" + answerBeforePreview);
        //添加监听
        initLiveDataObserver(outGoing);
        //设置默认状态
        binding.tvScreenCamMic.setSelected(true);
        binding.tvScreenCamCamera.setSelected(true);
        binding.tvScreenCamSpeaker.setSelected(true);
        binding.toolbarTitle.setText(viewModel.getDeviceName());
        binding.screenIpcCallTip.setText(R.string.ipc_two_way_call_someone_calling_tips);
        //设置用户头像
        if (viewModel.getUserIcon() != null) {
            mobileWindowBinding.ivScreenCamMobileAvatar.setImageURI(viewModel.getUserIcon());
        }

        //create cameraview
        binding.cameraVideoView.setViewCallback(callback);
        // createVideoView comes after setViewCallback so that onCreated reaches generateMonitor.
        binding.cameraVideoView.createVideoView(mDevId);

        initListener();

        //入口上报
        if (mDevId != null) {
            // The entry report is sent only for a real, non-virtual device whose bean is found;
            // productId falls back to an empty string, and no report is sent if the service lookup
            // returns null.
            DeviceBean deviceBean = ThingOSDevice.getDeviceBean(mDevId);
            if (deviceBean != null) {
                boolean isVirtual = deviceBean.isVirtual();
                if (!isVirtual) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("devId", deviceBean.devId);
                    params.put("productId", deviceBean.getProductBean() == null ? "" : deviceBean.getProductBean().getId());
                    params.put("pageType", "preview");
                    params.put("entry", "screenIPCCall");
                    params.put("isMultiPrview", false);
                    AbsCameraEventReportService service = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
                    if (service != null) {
                        service.sendEntryReportLog(params);
                    }
                }
            }
        }

        L.i(TAG, "onCreate");
    }

    /**
     * Applies the camera module's theme to this screen.
     */
    @Override
    protected void initTheme() {
        setTheme(com.calverex.smart.ipc.camera.ui.R.style.newCameraTheme);
    }

    /**
     * Sends every button click to onClick and PTZ touches to ptzTouchListener. The volume seek bar
     * sends a value to the device only from onProgressChanged; onProgress does nothing.
     */
    private void initListener() {
        binding.screenIpcPtz.setOnClickListener(this);
        binding.screenIpcPtzClose.setOnClickListener(this);
        binding.cameraFullPtz.setOnPTZTouchLisenter(ptzTouchListener);

        binding.tvScreenCamMic.setOnClickListener(this);
        binding.tvScreenCamCamera.setOnClickListener(this);
        binding.tvScreenCamSpeaker.setOnClickListener(this);

        binding.tvScreenCamVoiceAnswer.setOnClickListener(this);
        binding.tvScreenCamVideoAnswer.setOnClickListener(this);
        binding.tvScreenCamClose.setOnClickListener(this);

        operaLayoutBinding.ivScreenCamOperaVolume.setOnClickListener(this);
        operaLayoutBinding.sbScreenCamOperaVolume.setOnProgressChangedListener(new TouchSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgress(View view, int progress) {
            }

            @Override
            public void onProgressChanged(View view, int progress) {
                viewModel.setDeviceVolume(progress);
            }
        });

        operaLayoutBinding.tvScreenCamOperaClarity.setOnClickListener(this);
        operaLayoutBinding.ivScreenCamOperaPlay.setOnClickListener(this);

        mobileWindowBinding.ivScreenCamMobileChange.setOnClickListener(this);
    }

    /**
     * liveData订阅
     *
     * @param outGoing 是否是呼出
     */
    private void initLiveDataObserver(boolean outGoing) {

        //开启监听
        viewModel.initData();
        // Without PTZ support both the PTZ entry button and an open PTZ panel are hidden.
        viewModel.isSupportPTZ().observe(this, isSupportPtz -> {//是否支持云台
            binding.screenIpcPtz.setVisibility(isSupportPtz ? View.VISIBLE : View.GONE);
            if (!isSupportPtz) {
                binding.rlScreenCamPtzControl.setVisibility(View.GONE);
            }
        });

        // One flag shows or hides both the volume icon and its seek bar.
        viewModel.isSupportDeviceVolume().observe(this, isSupportDeviceVolume -> {//是否支持音量调节
            operaLayoutBinding.ivScreenCamOperaVolume.setVisibility(isSupportDeviceVolume ? View.VISIBLE : View.GONE);
            operaLayoutBinding.sbScreenCamOperaVolume.setVisibility(isSupportDeviceVolume ? View.VISIBLE : View.GONE);
        });

        viewModel.getDeviceVolume().observe(this, deviceVolume -> {//获取当前音量
            operaLayoutBinding.sbScreenCamOperaVolume.setProgress(deviceVolume);
        });

        viewModel.getConnectStatus().observe(this, connectState -> {//设备连接状态监听
            L.i(TAG, "getConnectStatus, state=" + connectState);
            // The other states only change the loading overlay, using a state number and a message
            // for each case.
            switch (connectState) {
                // The device preview is ready: answer buttons become usable here even if callingUI
                // disabled them.
                case PREVIEW_START://设备连接成功
                    binding.tvScreenCamVoiceAnswer.setAlpha(1.0f);
                    binding.tvScreenCamVideoAnswer.setAlpha(1.0f);
                    binding.tvScreenCamVoiceAnswer.setEnabled(true);
                    binding.tvScreenCamVideoAnswer.setEnabled(true);

                    if (viewModel.getCall() != null) {
                        L.i(TAG, "isAutoAccept=" + isAutoAccept + ", isVideoCall=" + viewModel.isVideoCall()+ ",out going=" + viewModel.getCall().getOutgoing() + ",isAccept=" + viewModel.isAccept());
                        // Auto-accept fires only for an incoming call that is not yet accepted.
                        // performClick goes through onClick, so it takes the same path as a user's
                        // tap.
                        if (!viewModel.isAccept() && isAutoAccept && !viewModel.getCall().getOutgoing()) {
                            L.i(TAG, "auto accept, isVideoCall=" + viewModel.isVideoCall());
                            if (viewModel.isVideoCall()) {
                                binding.tvScreenCamVideoAnswer.performClick();
                            } else {
                                binding.tvScreenCamVoiceAnswer.performClick();
                            }
                        }
                    } else {
                        L.e(TAG, "call is null");
                    }

                    binding.cameraLoadingImg.setState(2, "");

                    // Both video views are handed to the view model again now that the stream is
                    // up.
                    viewModel.generateMonitor(binding.cameraVideoView.createdView());
                    viewModel.generateMonitor(mobileWindowBinding.ivScreenCamMobileView);
                    if (viewModel.getCall() != null) {
                        // Outgoing call: talk starts only once the target has answered, and for
                        // video calls the camera channel is connected even when openCamera is
                        // skipped because isConnect is false.
                        if (viewModel.getCall().getOutgoing()) {
                            if (viewModel.getCall().getTargetState() == ThingTargetState.ANSWER) {
                                viewModel.setMute(0);
                                // 开启双向语音
                                viewModel.startTalk(this);
                                if (viewModel.isVideoCall()) {
                                    L.i(TAG, "call out, isConnect" + viewModel.isConnect());
                                    if (viewModel.isConnect()) {
                                        viewModel.openCamera(this);
                                    }
                                    viewModel.connectCameraChannel();
                                }
                            }
                        } else {
                            // Incoming call: media starts only if the user has accepted and the
                            // target state is ALREADY_ANSWERED. A call that is not accepted stays
                            // muted with setMute(1) while it rings.
                            if (viewModel.isAccept()) {
                                if (viewModel.getCall().getTargetState() == ThingTargetState.ALREADY_ANSWERED) {
                                    viewModel.setMute(0);
                                    // 开启双向语音
                                    viewModel.startTalk(this);
                                    if (viewModel.isVideoCall()) {
                                        viewModel.openCamera(this);
                                        viewModel.connectCameraChannel();
                                    }
                                }
                            } else {
                                viewModel.setMute(1);//未接听时静音
                            }
                        }
                    }
                    break;
                case PREVIEW_CLOSE:
                    binding.cameraLoadingImg.setState(2, "");
                    break;
                case STREAM_LOADING://视频流加载中
                    binding.cameraLoadingImg.setState(1, getString(R.string.ipc_status_stream));
                    break;
                case CONNECT_ERROR://设备连接失败
                    binding.cameraLoadingImg.setState(3, getString(R.string.ipc_errmsg_stream_connectfail));
                    break;
                case STREAM_ERROR://视频流加载失败
                    binding.cameraLoadingImg.setState(1, getString(R.string.ipc_status_stream_failed));
                    break;
                case DEVICE_BUSY://设备繁忙
                    binding.cameraLoadingImg.setState(3, getString(R.string.ipc_state_busy));
                    break;
                case P2P_CONNECTING:
                    binding.cameraLoadingImg.setState(1, getString(R.string.ipc_errmsg_stream_connect));
                    break;
            }

        });

        // Clarity updates re-enable the clarity and play buttons that onClick disabled while a
        // change was pending. 4 shows the HD label, 2 shows the standard label, and 65535 shows
        // the video-off overlay and hides the clarity label; any other value only re-enables the
        // buttons.
        viewModel.getVideoClarity().observe(this, clarity -> {//画质变化监听
            operaLayoutBinding.tvScreenCamOperaClarity.setEnabled(true);
            operaLayoutBinding.ivScreenCamOperaPlay.setEnabled(true);

            if (clarity == 4) {//高清
                binding.cameraVideoClose.setVisibility(View.GONE);
                operaLayoutBinding.tvScreenCamOperaClarity.setVisibility(View.VISIBLE);
                operaLayoutBinding.tvScreenCamOperaClarity.setText(R.string.pps_hd);
                operaLayoutBinding.ivScreenCamOperaPlay.setSelected(false);
                operaLayoutBinding.tvScreenCamOperaPlay.setText(R.string.ipc_two_way_call_device_video_play);
            } else if (clarity == 2) {//标清
                binding.cameraVideoClose.setVisibility(View.GONE);
                operaLayoutBinding.tvScreenCamOperaClarity.setVisibility(View.VISIBLE);
                operaLayoutBinding.tvScreenCamOperaClarity.setText(R.string.pps_standard);
                operaLayoutBinding.ivScreenCamOperaPlay.setSelected(false);
                operaLayoutBinding.tvScreenCamOperaPlay.setText(R.string.ipc_two_way_call_device_video_play);
            } else if (clarity == 65535) {//视频关闭
                binding.cameraVideoClose.setVisibility(View.VISIBLE);
                operaLayoutBinding.tvScreenCamOperaClarity.setVisibility(View.GONE);
                operaLayoutBinding.ivScreenCamOperaPlay.setSelected(true);
                operaLayoutBinding.tvScreenCamOperaPlay.setText(R.string.ipc_two_way_call_device_video_close);
            }

        });

        //双向语音状态监听
        viewModel.getAudioTalkStatus().observe(this, status -> {
            // The mic button is selected when talk is not running. A toast appears only for a
            // failed result with a negative code, and -20007 picks the device-busy-talking
            // message.
            binding.tvScreenCamMic.setEnabled(status.getEnable());
            binding.tvScreenCamMic.setSelected(!status.getResult());

            if (!status.getResult() && status.getErrorCode() < 0) {
                if (status.getErrorCode() == -20007) {
                    CameraToastUtil.shortToast(this, R.string.ipc_two_way_call_device_on_talking);
                } else {
                    CameraToastUtil.shortToast(this, R.string.ipc_two_way_call_start_fail_tips);
                }
            }
        });

        //手机摄像头状态监听
        viewModel.getMobileCameraStatus().observe(this, status -> {
            // On success, the placeholder and avatar are hidden only once the first frame arrives.
            // On failure they are shown again and the preview view is paused.
            binding.tvScreenCamCamera.setEnabled(status.getEnable());
            boolean result = status.getResult();
            boolean isConnect = status.getConnect();
            if (result) {
                if (!isGetMobileWindowSize) {
                    adapterMobileWindowSize();
                    isGetMobileWindowSize = true;
                }
                binding.tvScreenCamCamera.setSelected(false);
                if (status.getFirstFrame()) {
                    mobileWindowBinding.ivScreenCamMobileWindowDefault.setVisibility(View.GONE);
                    mobileWindowBinding.ivScreenCamMobileAvatar.setVisibility(View.GONE);
                }
                mobileWindowBinding.ivScreenCamMobileView.onResume();
            } else {
                binding.tvScreenCamCamera.setSelected(true);
                mobileWindowBinding.ivScreenCamMobileWindowDefault.setVisibility(View.VISIBLE);
                mobileWindowBinding.ivScreenCamMobileAvatar.setVisibility(View.VISIBLE);
                mobileWindowBinding.ivScreenCamMobileView.onPause();
            }
        });

        viewModel.getSpeakerStatus().observe(this, status -> {
            // Unlike the mic and camera buttons, the speaker is selected when the status result is
            // true.
            binding.tvScreenCamSpeaker.setEnabled(status.getEnable());
            binding.tvScreenCamSpeaker.setSelected(status.getResult());
        });

        //呼叫状态监听
        mCallUiStateObserver = state -> {
            // Once the call is hung up or the activity is finishing, later states are ignored.
            // Each terminal state clears the notification, sets hang-up, shows its toast and
            // finishes, and setting hang-up first keeps further emissions out.
            L.i(TAG, "mCallUiStateObserver state:" + state);
            if (viewModel.isHangUp() || isFinishing()) return;
            switch (state) {
                case RINGING: // 被叫响铃
                    callingUI();
                    break;
                case BUSY: // 通话忙线
                    clearNotification();
                    viewModel.setHangUp(true);
                    CameraToastUtil.showToast(ScreenCameraPanelActivity.this, R.string.call_busy);
                    finishActivity();
                    break;
                case ANSWERED: // 通话开始
                    // ANSWERED starts talk in both directions; only an incoming call the user
                    // accepted as video also opens the phone camera and connects its channel.
                    viewModel.startTalk(this);
                    if (viewModel.getCall() != null && !viewModel.getCall().getOutgoing()) {
                        if (viewModel.isAccept() && viewModel.isVideoCall()) {
                            viewModel.openCamera(this);
                            viewModel.connectCameraChannel();
                        }
                    }
                    break;
                case TIMEOUT: // 通话超时
                    clearNotification();
                    viewModel.setHangUp(true);
                    CameraToastUtil.showToast(ScreenCameraPanelActivity.this, R.string.call_timeout);
                    finishActivity();
                    break;
                case OTHER_ANSWERED: // 通话被其他用户接听
                    clearNotification();
                    viewModel.setHangUp(true);
                    CameraToastUtil.showToast(ScreenCameraPanelActivity.this, R.string.call_already_answered);
                    finishActivity();
                    break;
                case ALREADY_REJECTED: // 通话被拒绝
                    clearNotification();
                    viewModel.setHangUp(true);
                    CameraToastUtil.showToast(ScreenCameraPanelActivity.this, R.string.call_already_rejected);
                    finishActivity();
                    break;
                case CANCEL: // 通话被取消
                    clearNotification();
                    viewModel.setHangUp(true);
                    CameraToastUtil.showToast(ScreenCameraPanelActivity.this, R.string.call_cancel_error);
                    finishActivity();
                    break;
                case STOP: // 通话停止
                    clearNotification();
                    viewModel.setHangUp(true);
                    CameraToastUtil.showToast(ScreenCameraPanelActivity.this, R.string.call_call_finish);
                    finishActivity();
                    break;
                case ERROR: // 通话异常
                    clearNotification();
                    viewModel.setHangUp(true);
                    CameraToastUtil.showToast(ScreenCameraPanelActivity.this, R.string.call_execption);
                    finishActivity();
                    break;
                // Both initiating states belong to an outgoing call, so the in-call layout is
                // shown directly without the ringing stage.
                case INITIATING_VIDEO:
                case INITIATING_VOICE: // 主叫
                    acceptUI();
                    break;
                case NETWORK_ERROR: // 网络错误
                    clearNotification();
                    viewModel.setHangUp(true);
                    CameraToastUtil.showToast(ScreenCameraPanelActivity.this, R.string.ipc_call_network_error);
                    finishActivity();
                    break;
                default:
                    break;
            }
        };
        // observeForever delivers states even while the activity is stopped, so a remote cancel
        // can finish a background screen.
        viewModel.getCallUiState().observeForever(mCallUiStateObserver);

        // Both messages are shown as toasts: error codes are appended to the generic fail text,
        // and busy messages get the call prompt on a new line.
        viewModel.getErrorToast().observe(this, errorCode -> CameraToastUtil.showToast(ScreenCameraPanelActivity.this, getString(R.string.fail) + ":" + errorCode));
        viewModel.getCallBusyStatus().observe(this, message -> CameraToastUtil.showToast(ScreenCameraPanelActivity.this, message + "\n" + getString(R.string.ipc_call_prompt)));

        // An outgoing video call opens the phone camera at once, without waiting for the device to
        // connect.
        if (viewModel.isVideoCall() && outGoing) {
            viewModel.openCamera(ScreenCameraPanelActivity.this);
        }
    }

    /**
     * Switches audio to conversation mode, then lets the window show over the lock screen, turn
     * the screen on and keep it on.
     */
    protected void setContentViewBefore(@Nullable Bundle savedInstanceState) {
        //切换mode，使多媒体播放使用对话模式
        AudioUtils.getModel(AppUtils.getContext());
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
    }

    /**
     * Closes the floating camera window service when it is registered, each time this screen
     * starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AbsCameraFloatWindowService service = (AbsCameraFloatWindowService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (service != null) {
            service.closeFloatWindow();
        }
    }

    /**
     * Handles a new launch intent while the activity is alive: it reads the auto-accept flag
     * again, enables the answer buttons, clears the notification, and runs the same auto-accept
     * check as PREVIEW_START.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isAutoAccept = intent.getBooleanExtra("extra_screen_camera_auto_accept",false);
        binding.tvScreenCamVoiceAnswer.setEnabled(true);
        binding.tvScreenCamVideoAnswer.setEnabled(true);

        if (viewModel.getCall() != null) {
            L.i(TAG, "onNewIntent, isAutoAccept=" + isAutoAccept + "isVideoCall=" + viewModel.isVideoCall() + ",out going=" + viewModel.getCall().getOutgoing() + ",isAccept=" + viewModel.isAccept() + ",audio answer enable="+binding.tvScreenCamVoiceAnswer.isEnabled()+",video answer enable="+binding.tvScreenCamVideoAnswer.isEnabled());
            clearNotification();
            if (!viewModel.isAccept() && isAutoAccept && !viewModel.getCall().getOutgoing() && (binding.tvScreenCamVoiceAnswer.isEnabled() || binding.tvScreenCamVideoAnswer.isEnabled())) {
                L.i(TAG, "onNewIntent, auto accept, isVideoCall=" + viewModel.isVideoCall());
                if (viewModel.isVideoCall()) {
                    binding.tvScreenCamVideoAnswer.performClick();
                } else {
                    binding.tvScreenCamVoiceAnswer.performClick();
                }
            }
        } else {
            L.e(TAG, "onNewIntent, call is null");
        }
    }

    /**
     * Uses the class name relative to the package as the page name.
     */
    @Override
    protected String getPageName() {
        return this.getLocalClassName();
    }

    @Override
    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
    }

    /**
     * Hands both video views to the view model again and resumes them, and adds back the
     * keep-screen-on flag that onPause cleared. While the call is neither accepted nor connected,
     * a pending finish from onStop stays scheduled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewModel.generateMonitor(binding.cameraVideoView.createdView());
        binding.cameraVideoView.onResume();
        viewModel.generateMonitor(mobileWindowBinding.ivScreenCamMobileView);
        mobileWindowBinding.ivScreenCamMobileView.onResume();
        if (viewModel.isAccept() || viewModel.isConnect()) {
            L.i(TAG, "onResume, removeCallbacksAndMessages");
            postDestroyHandler.removeCallbacksAndMessages(null);// accepted or connected: drop the delayed finish posted in onStop
        }
    }

    /**
     * Pauses both video views and lets the screen turn off while the activity is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        binding.cameraVideoView.onPause();
        mobileWindowBinding.ivScreenCamMobileView.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * When stopped without finishing, any earlier timer is replaced by a 5000 ms check. If the app
     * is still in the background then, the activity finishes; if it is in the foreground, the
     * check does nothing. Example: the user presses home while ringing, and 5 s later the screen
     * closes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        L.i(TAG, "onStop");
        if (!isFinishing()) {
            postDestroyHandler.removeCallbacksAndMessages(null);
            postDestroyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AppUtils.isAppOnBackground()) {
                        L.d(TAG, "onStop ignore ");
                        return;
                    }
                    L.d(TAG, "onStop");
                    finishActivity();
                }
            }, 5000);
        }
    }

    @Override
    public void finish() {
        super.finish();
        L.i(TAG, "finish");
    }

    /**
     * Drops the pending finish timer, removes the forever observer so the view model no longer
     * holds this activity, and cancels any open dialog.
     */
    @Override
    protected void onDestroy() {
        L.i(TAG, "onDestroy");
        super.onDestroy();
        postDestroyHandler.removeCallbacksAndMessages(null);
        postDestroyHandler = null;
        if (mCallUiStateObserver != null) {
            if (viewModel.getCallUiState().hasObservers()) {
                L.i(TAG, "onDestroy, remove CallUiState observer");
                viewModel.getCallUiState().removeObserver(mCallUiStateObserver);
            }
        }
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }

    }

    /**
     * Stops the call handler's foreground notification and its ringing; nothing happens if no
     * shared instance exists.
     */
    private void clearNotification() {
        L.i(TAG, "clearNotification");
        if (ScreenCameraCallHandler.getSharedInstance() != null) {
            ScreenCameraCallHandler.getSharedInstance().stopForeground(true);
            ScreenCameraCallHandler.getSharedInstance().stopRinging();
        }
    }

    /**
     * Dispatches on the view id; the answer buttons accept with the video flag set by which button
     * was pressed, then switch to the in-call layout.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_screen_cam_voice_answer) {//语音接听
            clearNotification();
            viewModel.accept(this, false);
            acceptUI();
        } else if (id == R.id.tv_screen_cam_video_answer) {//视频接听
            clearNotification();
            viewModel.accept(this, true);
            acceptUI();
        } else if (id == R.id.tv_screen_cam_close) {//挂断
            clearNotification();
            viewModel.hangUp();
            finishActivity();
        } else if (id == R.id.screen_ipc_ptz) {//打开云台控制界面
            isShowPtz = true;
            binding.rlScreenCamPtzControl.setVisibility(View.VISIBLE);
            binding.screenIpcPtz.setVisibility(View.GONE);
        } else if (id == R.id.screen_ipc_ptz_close) {//关闭云台控制界面
            isShowPtz = false;
            binding.rlScreenCamPtzControl.setVisibility(View.GONE);
            binding.screenIpcPtz.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_screen_cam_opera_volume) {//音量控制
            
        } else if (id == R.id.tv_screen_cam_opera_clarity) {//画质切换
            // The target is derived from the current label: the HD label gives 2 (standard), any
            // other label gives 4 (HD). The button stays disabled until the clarity observer
            // reports the new value.
            if (viewModel.isEnableClarity()) {
                int tag = operaLayoutBinding.tvScreenCamOperaClarity.getText()
                        .equals(getString(R.string.pps_hd)) ? 2 : 4;
                viewModel.setVideoClarity(tag);
                operaLayoutBinding.tvScreenCamOperaClarity.setEnabled(false);
            }
        } else if (id == R.id.iv_screen_cam_opera_play) {//播放控制
            // The clarity label keeps its last text even while hidden in the video-off state.
            // Example: the label reads HD, so changePlay(4) is called. Only an unknown label falls
            // back to the default clarity.
            int tag = viewModel.getDefaultVideoClarity();
            String currentClarity = String.valueOf(operaLayoutBinding.tvScreenCamOperaClarity.getText());
            if (currentClarity.equals(getString(R.string.pps_hd))) {
                tag = 4;
            } else if (currentClarity.equals(getString(R.string.pps_standard))) {
                tag = 2;
            }
            viewModel.changePlay(tag);
            operaLayoutBinding.ivScreenCamOperaPlay.setEnabled(false);
        } else if (id == R.id.tv_screen_cam_mic) {//双向语音控制
            // Mic, camera, speaker and camera switch only ask the view model; their views are
            // updated later by the status observers.
            viewModel.changeTalk(this);
        } else if (id == R.id.tv_screen_cam_camera) {//摄像头控制
            viewModel.changeCamera(this);
        } else if (id == R.id.tv_screen_cam_speaker) {//扬声器控制
            viewModel.changeMute();
        } else if (id == R.id.iv_screen_cam_mobile_change) {//摄像头切换
            viewModel.chooseCamera();
        }
    }

    //接通
    private void acceptUI() {
        // In-call layout: hides the prompt and answer buttons, shows the phone window, the device
        // controls and the call toggles, and relabels the close button as hang-up.
        binding.screenIpcCallTip.setVisibility(View.GONE);
        binding.tvScreenCamVoiceAnswer.setVisibility(View.GONE);
        binding.tvScreenCamVideoAnswer.setVisibility(View.GONE);

        mobileWindowBinding.getRoot().setVisibility(View.VISIBLE);
        operaLayoutBinding.getRoot().setVisibility(View.VISIBLE);
        binding.llScreenCamControl.setVisibility(View.VISIBLE);
        binding.tvScreenCamMic.setVisibility(View.VISIBLE);
        binding.tvScreenCamCamera.setVisibility(View.VISIBLE);
        binding.tvScreenCamSpeaker.setVisibility(View.VISIBLE);

        binding.tvScreenCamClose.setText(R.string.ipc_two_way_call_hangup_title);
    }

    //呼叫
    private void callingUI() {
        // Ringing layout: shows the prompt and answer buttons and hides the in-call controls.
        // Answering stays disabled until the preview starts unless answerBeforePreview is true.
        binding.screenIpcCallTip.setVisibility(View.VISIBLE);
        binding.screenIpcCallTip.setText(R.string.ipc_two_way_call_someone_calling_tips);

        mobileWindowBinding.getRoot().setVisibility(View.GONE);
        operaLayoutBinding.getRoot().setVisibility(View.GONE);
        binding.llScreenCamControl.setVisibility(View.INVISIBLE);

        binding.tvScreenCamVoiceAnswer.setVisibility(View.VISIBLE);
        binding.tvScreenCamVideoAnswer.setVisibility(View.VISIBLE);

        if (!answerBeforePreview) {
            binding.tvScreenCamVoiceAnswer.setAlpha(0.5f);
            binding.tvScreenCamVideoAnswer.setAlpha(0.5f);
            binding.tvScreenCamVoiceAnswer.setEnabled(false);
            binding.tvScreenCamVideoAnswer.setEnabled(false);
        }
        binding.tvScreenCamClose.setText(R.string.ipc_two_way_call_refuse_title);
    }

    /**
     * Acts on the first CAMERA entry that was granted: it opens the phone camera, connects its
     * channel only if the device is connected, then stops the loop. A denied result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                viewModel.doOpenCamera();
                if (viewModel.isConnect()) {
                    viewModel.connectCameraChannel();
                }
                break;
            }
        }
    }

    /**
     * True while the PTZ panel is open; cleanUIMode uses it to decide whether to toggle the panel
     * or its entry button.
     */
    private boolean isShowPtz;
    /**
     * Each direction callback asks the view model to move that way, and releasing the touch stops
     * the motion.
     */
    private final NewUIPTZControlView.OnPTZTouchLisenter ptzTouchListener = new NewUIPTZControlView.OnPTZTouchLisenter() {
        /**
         * 向左转动
         */
        @Override
        public void onLeft() {
            viewModel.setPointDirection(PTZDirection.LEFT);
        }

        @Override
        public void onRight() {
            viewModel.setPointDirection(PTZDirection.RIGHT);
        }

        @Override
        public void onUp() {
            viewModel.setPointDirection(PTZDirection.UP);
        }

        @Override
        public void onDown() {
            viewModel.setPointDirection(PTZDirection.DOWN);
        }

        @Override
        public void onTouchEventUp() {
            viewModel.stopPTZ();
        }
    };

    /**
     * Hides the overlay controls when isClean is true and shows them again when it is false.
     */
    private void cleanUIMode(boolean isClean) {
        mobileWindowBinding.ivScreenCamMobileChange.setVisibility(isClean ? View.GONE : View.VISIBLE);
        if (isShowPtz) {
            binding.rlScreenCamPtzControl.setVisibility(isClean ? View.GONE : View.VISIBLE);
        } else {
            binding.screenIpcPtz.setVisibility(isClean ? View.GONE : View.VISIBLE);
        }
        operaLayoutBinding.getRoot().setVisibility(isClean ? View.GONE : View.VISIBLE);
        binding.rlScreenCamControl.setVisibility(isClean ? View.GONE : View.VISIBLE);
    }

    /**
     * Fits the device's first video stream into an 84 x 112 dp box while keeping its aspect ratio.
     * Example: 1920x1080 has a ratio of about 1.78, above 0.75, so width stays at 84 dp and height
     * becomes about 47 dp. 1080x1920 has a ratio of 0.5625, so height stays at 112 dp and width is
     * 63 dp.
     */
    private void adapterMobileWindowSize() {
        if (videoParams == null) {
            IThingIPCCore ipcCore = ThingIPCSdk.getCameraInstance();
            if (ipcCore != null) {
                ICameraConfigInfo cameraInfo = ipcCore.getCameraConfig(mDevId);
                if (cameraInfo != null) {
                    String rawDataJsonStr = cameraInfo.getRawDataJsonStr();
                    CameraInfoBean cameraInfoBean = null;
                    try {
                        // A parse failure is only logged; videoParams stays null and the window
                        // keeps the full 84 x 112 dp box.
                        cameraInfoBean = JSONObject.parseObject(rawDataJsonStr, CameraInfoBean.class);
                    } catch (Exception e) {
                        L.e(TAG, "VideoCapture config cache cameraInfoBean parse error");
                    }
                    if (cameraInfoBean != null) {
                        List<CameraInfoBean.MediaParams> params = cameraInfoBean.getIPCVideoParams();
                        if (params != null && params.size() > 0) {
                            videoParams = params.get(0);
                        }
                    }
                }
            }
        }
        int maxWidth = DensityUtil.dip2px(84);
        int maxHeight = DensityUtil.dip2px(112);
        int width = maxWidth;
        int height = maxHeight;
        if (videoParams != null) {
            try {
                float rate = videoParams.getWidth() * 1.0f / videoParams.getHeight();
                if (rate > maxWidth * 1.0f / maxHeight) {
                    width = maxWidth;
                    height = (int) (width / rate);
                } else {
                    height = maxHeight;
                    width = (int) (height * rate);
                }
            } catch (Exception ignored) {
            }
        }
        ViewGroup.LayoutParams layoutParams = mobileWindowBinding.getRoot().getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        try {
            // If the window is taller than the gap between the toolbar and the camera view's top,
            // it is moved below the toolbar; any error here leaves the layout rules unchanged.
            float rlCameraViewY = binding.rlCameraView.getY();
            float toolbarTopViewHeight = binding.toolbarTopView.getHeight();
            float maxMobileWindowHeight = rlCameraViewY - toolbarTopViewHeight;
            if (height > maxMobileWindowHeight) {
                // not enough room above the camera view: place the window below the toolbar
                ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ABOVE);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, binding.toolbarTopView.getId());
            }
        } catch (Exception e) {
        }

        mobileWindowBinding.getRoot().setLayoutParams(layoutParams);
    }

    /**
     * @return whether screen lock now
     */
    public boolean isScreenLocked() {
        // Returns false when the keyguard service is not available.
        KeyguardManager kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (kgm != null) {
            return kgm.isKeyguardLocked();
        }
        return false;
    }

    /**
     * Returns early when the screen is locked or the guide preference is already set. Any choice
     * in the dialog sets that preference, so the guide is not shown again.
     */
    private void showPermissionDialog() {
        if (isScreenLocked()) {
            L.i(TAG, "screen lock");
            return;
        } else {
            if (SharedPreferencesUtil.get("spu_screen_camera_permission_guide")) {
                return;
            }
        }

        mDialog = CameraDialogUtil.getInstance().getConfirmAndCancelDialog(this,
                getString(R.string.ipc_doorbell_permission_tip),
                getString(R.string.ipc_doorbell_permission_content),
                getString(R.string.ipc_doorbell_permission_set),
                getString(R.string.ipc_doorbell_permission_ignore), true, false, (builder, which) -> {
            switch (which) {
                case TYPE_CONFIRM:
                    // Opens this app's system details page, where permissions can be changed.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    SharedPreferencesUtil.set("spu_screen_camera_permission_guide", true);
                    break;
                case TYPE_CANCEL:
                case TYPE_DISMISS:
                    SharedPreferencesUtil.set("spu_screen_camera_permission_guide", true);
                    break;
                default:
                    break;
            }
            return true;
        });
        mDialog.show();
    }
}
