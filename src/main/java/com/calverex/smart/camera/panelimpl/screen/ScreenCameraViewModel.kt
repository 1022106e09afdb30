/*
 * Drives a two-way call with a camera that has its own screen: it serves as the call module's
 * ICallInterface and exposes everything the call screen shows as LiveData. initData hands this
 * object to the call module, reads the device's data points and opens the P2P link. Once the link
 * is up, the device's picture starts at the current clarity. Talk, speaker and clarity changes
 * travel over the same link, while volume and pan-tilt are published as data points. Every
 * LiveData write is posted to the main looper through emit. When the given lifecycle reaches
 * ON_DESTROY, or on hangUp, release stops all media exactly once.
 */
package com.calverex.smart.camera.panelimpl.screen

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.api.MicroContext
import com.calverex.smart.call.module.api.ThingCallSDK
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.panelimpl.screen.bean.ScreenCameraConnectState
import com.calverex.smart.camera.panelimpl.screen.bean.ScreenCameraOperaStatus
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.panel.ui.screen.view.LocalCameraMonitor

/**
 * The call with a camera that has a screen, for its call screen: the call module drives the call
 * through this object (ICallInterface) and the screen sees the call state; the camera is reached
 * over P2P (picture, talk, speaker, clarity) and over its data points (volume, pan-tilt); the
 * phone's own camera is drawn in a LocalCameraMonitor. Media is let go when the screen is destroyed.
 */
class ScreenCameraViewModel(private val devId: String?, lifecycle: Lifecycle) : ViewModel(), ICallInterface {

    companion object {
        private const val TAG = "ScreenCameraViewModel"
        /**
         * Clarity tags passed to startPreview. CLARITY_CLOSE is only emitted to videoClarity to
         * tell the screen that the picture is off, and is never sent to the device.
         */
        const val CLARITY_SD = 2
        const val CLARITY_HD = 4
        const val CLARITY_CLOSE = 65535
        /**
         * The request code that openCamera uses when it asks for the CAMERA permission.
         */
        const val REQUEST_CAMERA_PERMISSION = 0x5C01
        /**
         * Data point codes: the volume is read and published as a number, PTZ control takes a
         * PTZDirection's dpValue, and PTZ stop is published as true.
         */
        const val DP_DEVICE_VOLUME = "basic_device_volume"
        const val DP_PTZ_CONTROL = "ptz_control"
        const val DP_PTZ_STOP = "ptz_stop"
    }

    /**
     * Replaced by callStart, callUpdate and callCancel with each new state. The listener receives
     * the accept, hang-up, ring and destroy events and is cleared in release.
     */
    override var call: ThingCall? = null
    override var listener: ICallInterfaceListener? = null

    /**
     * Chooses the initiating state that callStart shows for outgoing calls, so it must be set
     * before callStart; accept overwrites it.
     */
    var isVideoCall = true
    var isHangUp = false
    var isAccept = false
        /**
         * Set to true only by accept and never reset here.
         */
        private set

    /** Whether the phone's picture is sent to the device now. */
    var isCameraChannelConnected = false
        /**
         * Set only by connectCameraChannel, and cleared by closeCamera and release.
         */
        private set

    /**
     * The same value as the initial currentClarity.
     */
    val defaultVideoClarity: Int = CLARITY_HD

    /**
     * Both stay null when devId is null or empty. Every media and data point method then does
     * nothing, and connect reports CONNECT_ERROR.
     */
    private val cameraP2P: IThingSmartCameraP2P<Any>? =
        if (devId.isNullOrEmpty()) null else ThingIPCSdk.getCameraInstance()?.createCameraP2P(devId)
    private val deviceManager: IThingMqttCameraDeviceManager? =
        if (devId.isNullOrEmpty()) null else MqttIPCCameraDeviceManager(devId, MicroContext.getApplication())
    private var localMonitor: LocalCameraMonitor? = null
    /**
     * Which phone camera startCapture opens. chooseCamera flips it while not capturing, and
     * otherwise reads it back from the monitor.
     */
    private var useFrontCamera = true
    /**
     * True only from a successful startPreview until a stop succeeds, the session drops or release
     * runs; it gates isEnableClarity, changePlay and the fallback clarity on failure.
     */
    private var previewing = false
    /**
     * The last clarity whose preview started, reused to restore the shown value when a change or a
     * stop fails.
     */
    private var currentClarity = CLARITY_HD
    /**
     * Makes release run only once, since both hangUp and ON_DESTROY call it.
     */
    private var released = false

    /**
     * Each private MutableLiveData is written only through emit, and the screen reads it through
     * its read-only twin.
     */
    private val _isSupportPTZ = MutableLiveData<Boolean>()
    val isSupportPTZ: LiveData<Boolean> = _isSupportPTZ
    private val _isSupportDeviceVolume = MutableLiveData<Boolean>()
    val isSupportDeviceVolume: LiveData<Boolean> = _isSupportDeviceVolume
    private val _deviceVolume = MutableLiveData<Int>()
    val deviceVolume: LiveData<Int> = _deviceVolume
    private val _connectStatus = MutableLiveData<ScreenCameraConnectState>()
    val connectStatus: LiveData<ScreenCameraConnectState> = _connectStatus
    private val _videoClarity = MutableLiveData<Int>()
    val videoClarity: LiveData<Int> = _videoClarity
    private val _audioTalkStatus = MutableLiveData<ScreenCameraOperaStatus>()
    val audioTalkStatus: LiveData<ScreenCameraOperaStatus> = _audioTalkStatus
    private val _mobileCameraStatus = MutableLiveData<ScreenCameraOperaStatus>()
    val mobileCameraStatus: LiveData<ScreenCameraOperaStatus> = _mobileCameraStatus
    private val _speakerStatus = MutableLiveData<ScreenCameraOperaStatus>()
    val speakerStatus: LiveData<ScreenCameraOperaStatus> = _speakerStatus
    private val _callUiState = MutableLiveData<ThingCallUIState>()
    val callUiState: LiveData<ThingCallUIState> = _callUiState
    private val _errorToast = MutableLiveData<Int>()
    val errorToast: LiveData<Int> = _errorToast
    private val _callBusyStatus = MutableLiveData<String>()
    val callBusyStatus: LiveData<String> = _callBusyStatus

    private val p2pListener = object : AbsP2pCameraListener() {
        override fun onSessionStatusChanged(camera: Any?, sessionId: Int, sessionStatus: Int) {
            // Only negative statuses count as a lost session. Marking the picture stopped disables
            // clarity changes until a new preview succeeds.
            if (sessionStatus < 0) {
                L.e(TAG, "session down: $sessionStatus")
                previewing = false
                _connectStatus.emit(ScreenCameraConnectState.CONNECT_ERROR)
            }
        }
    }

    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // The observer removes itself first, so a later lifecycle event cannot call release
            // again.
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                release()
            }
        }
    }

    init {
        // The lifecycle passed in, not ViewModel clearing, decides when the media is let go.
        lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * release clears everything still queued on this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Hands a value to the screen on the main thread after the current work, in order and without
     * dropping any (the camera may answer at once, inside the click that asked it).
     */
    private fun <T> MutableLiveData<T>.emit(value: T) {
        mainHandler.post { this.value = value }
    }

    val deviceName: String
        get() = devId?.let { ThingOSDevice.getDeviceBean(it)?.name } ?: ""

    /** The picture of the caller that the call carries, if any. */
    val userIcon: String?
        get() = call?.extra?.get("userIcon") as? String

    /** Hands the call to the call module, reads the device's abilities and connects to it. */
    fun initData() {
        // Runs only when a call has already been set, and passes this object as the call's
        // ICallInterface.
        call?.let { ThingCallSDK.getCallModelService()?.launchUISuccess(it, this) }
        val dps = devId?.let { ThingOSDevice.getDeviceBean(it)?.dps }
        // A capability counts as supported when its code is present in the device's dps map at
        // all, whatever its value.
        _isSupportPTZ.emit(dps?.containsKey(DP_PTZ_CONTROL) == true)
        _isSupportDeviceVolume.emit(dps?.containsKey(DP_DEVICE_VOLUME) == true)
        (dps?.get(DP_DEVICE_VOLUME) as? Number)?.let { _deviceVolume.emit(it.toInt()) }
        deviceManager?.setOnDpUpdateListener(object : IThingMqttCameraDeviceManager.OnDpUpdateListener {
            override fun onDpUpdate(dpCode: String?, value: Any?) {
                // Only volume reports are tracked; other data points coming from the device are
                // ignored.
                if (dpCode == DP_DEVICE_VOLUME && value is Number) {
                    _deviceVolume.emit(value.toInt())
                }
            }

            override fun onPublishFailed(dpCode: String?, code: String?, error: String?) {
                L.e(TAG, "publish $dpCode failed: $code $error")
                // A numeric error code is passed on as a number ("1002" becomes 1002); any other
                // code, or none, becomes -1.
                _errorToast.emit(code?.toIntOrNull() ?: -1)
            }
        })
        // Started here and stopped in release.
        deviceManager?.registorThingDeviceListener()
        connect()
    }

    private fun connect() {
        val p2p = cameraP2P
        if (p2p == null) {
            _connectStatus.emit(ScreenCameraConnectState.CONNECT_ERROR)
            return
        }
        // Registered before connecting so a session drop is seen from the start; release removes
        // it.
        p2p.registerP2PCameraListener(p2pListener)
        // On success the state moves from P2P_CONNECTING to STREAM_LOADING to PREVIEW_START; a
        // failure ends in CONNECT_ERROR or STREAM_ERROR.
        _connectStatus.emit(ScreenCameraConnectState.P2P_CONNECTING)
        p2p.connect(devId, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                _connectStatus.emit(ScreenCameraConnectState.STREAM_LOADING)
                // The first picture uses currentClarity, which is HD unless a later preview
                // changed it.
                startPreview(currentClarity, true)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                L.e(TAG, "connect failed: $errCode")
                _connectStatus.emit(ScreenCameraConnectState.CONNECT_ERROR)
            }
        })
    }

    /**
     * first marks the preview started by connect, whose outcome goes to connectStatus; later
     * calls, such as clarity changes or reopening, report failure as an error toast. On success,
     * clarity becomes currentClarity.
     */
    private fun startPreview(clarity: Int, first: Boolean) {
        val p2p = cameraP2P ?: return
        p2p.startPreview(clarity, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                previewing = true
                currentClarity = clarity
                _videoClarity.emit(clarity)
                if (first) {
                    _connectStatus.emit(ScreenCameraConnectState.PREVIEW_START)
                }
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                L.e(TAG, "preview failed: $errCode")
                // A failure keeps the old picture if one is playing: switching from 4 to 2 while
                // previewing reports 4 again, and with nothing playing it reports CLARITY_CLOSE.
                _videoClarity.emit(if (previewing) currentClarity else CLARITY_CLOSE)
                if (first) {
                    _connectStatus.emit(ScreenCameraConnectState.STREAM_ERROR)
                } else {
                    _errorToast.emit(errCode)
                }
            }
        })
    }

    /**
     * The P2P isConnecting flag is the only link test used here; it is false when there is no
     * device.
     */
    fun isConnect(): Boolean = cameraP2P?.isConnecting == true

    /** A camera view (the device's picture) or the phone camera's window. */
    fun generateMonitor(view: Any?) {
        // The phone camera's window is kept for capture, and any other non-null view goes to the
        // P2P object to draw the device's picture.
        when (view) {
            null -> Unit
            is LocalCameraMonitor -> localMonitor = view
            else -> cameraP2P?.generateCameraView(view)
        }
    }

    /** 1 mutes the device's sound on the phone, 0 plays it. */
    fun setMute(mute: Int) {
        val p2p = cameraP2P ?: return
        p2p.setMute(mute, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                // On success the speaker is reported on exactly when mute is 0.
                _speakerStatus.emit(ScreenCameraOperaStatus(true, mute == 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                // On failure the speaker state is read back from the P2P mute flag and sent along
                // with the error code.
                _speakerStatus.emit(ScreenCameraOperaStatus(true, p2p.mute == 0, errCode))
            }
        })
    }

    fun changeMute() {
        val p2p = cameraP2P ?: return
        // Toggles from the P2P's current mute value: 0 becomes 1, and any other value becomes 0.
        setMute(if (p2p.mute == 0) 1 else 0)
    }

    /** Starts sending the phone's microphone to the device. */
    fun startTalk(activity: Activity?) {
        val p2p = cameraP2P ?: return
        // Already talking: reports talk on without sending a new request.
        if (p2p.isTalking) {
            _audioTalkStatus.emit(ScreenCameraOperaStatus(true, true))
            return
        }
        // Emits a status with both flags false before the request; the callback emits the final
        // one.
        _audioTalkStatus.emit(ScreenCameraOperaStatus(false, false))
        p2p.startAudioTalk(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                _audioTalkStatus.emit(ScreenCameraOperaStatus(true, true))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                L.e(TAG, "talk failed: $errCode")
                _audioTalkStatus.emit(ScreenCameraOperaStatus(true, false, errCode))
            }
        })
    }

    private fun stopTalk() {
        val p2p = cameraP2P ?: return
        // When not talking, nothing is sent and no status is emitted.
        if (!p2p.isTalking) {
            return
        }
        p2p.stopAudioTalk(object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                _audioTalkStatus.emit(ScreenCameraOperaStatus(true, false))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                // A failed stop reports talk as still on, together with the error code.
                _audioTalkStatus.emit(ScreenCameraOperaStatus(true, true, errCode))
            }
        })
    }

    fun changeTalk(activity: Activity?) {
        if (cameraP2P?.isTalking == true) {
            stopTalk()
        } else {
            startTalk(activity)
        }
    }

    /** Opens the phone camera, asking for the CAMERA permission first if it is not granted. */
    fun openCamera(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns without opening the camera; the permission result must lead to a call to
            // doOpenCamera from outside.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            return
        }
        doOpenCamera()
    }

    fun doOpenCamera() {
        val monitor = localMonitor
        // Without a LocalCameraMonitor from generateMonitor this is false, and failure is reported
        // with -1.
        val opened = monitor?.startCapture(useFrontCamera) == true
        // The fourth value is the P2P link state; the last one is true only when capture opened
        // and the monitor is already previewing.
        _mobileCameraStatus.emit(ScreenCameraOperaStatus(true, opened, if (opened) 0 else -1, isConnect(),
            opened && monitor?.isPreviewing == true))
    }

    private fun closeCamera() {
        localMonitor?.stopCapture()
        // Closing the phone camera also ends the channel, so connectCameraChannel must run again
        // after reopening it.
        isCameraChannelConnected = false
        _mobileCameraStatus.emit(ScreenCameraOperaStatus(true, false, 0, isConnect()))
    }

    fun changeCamera(activity: Activity) {
        if (localMonitor?.isCapturing == true) {
            closeCamera()
        } else {
            openCamera(activity)
        }
    }

    /** Turns to the phone's other camera. */
    fun chooseCamera() {
        val monitor = localMonitor ?: return
        // While not capturing, only the choice flips, for the next doOpenCamera, and no status is
        // emitted.
        if (!monitor.isCapturing) {
            useFrontCamera = !useFrontCamera
            return
        }
        val opened = monitor.switchCamera()
        // Read back from the monitor, so the flag follows the camera actually in use even when the
        // switch fails.
        useFrontCamera = monitor.isFrontCamera
        _mobileCameraStatus.emit(ScreenCameraOperaStatus(true, opened, if (opened) 0 else -1, isConnect(),
            opened && monitor.isPreviewing))
    }

    /** Sends the phone's picture to the device once both the link and the phone camera are up. */
    fun connectCameraChannel() {
        // Only sets the flag from the two conditions: with the link up but the phone camera
        // closed, it is false.
        isCameraChannelConnected = isConnect() && localMonitor?.isCapturing == true
        L.i(TAG, "camera channel connected: $isCameraChannelConnected")
    }

    /**
     * Clarity can change only while a picture is playing over a live link.
     */
    fun isEnableClarity(): Boolean = previewing && isConnect()

    /** Switches the picture to clarity tag (2 standard, 4 HD). */
    fun setVideoClarity(tag: Int) {
        // Takes the non-first path: a failure becomes an error toast, and videoClarity falls back
        // to the current clarity.
        startPreview(tag, false)
    }

    /** Closes the device's picture, or opens it again with clarity tag. */
    fun changePlay(tag: Int) {
        val p2p = cameraP2P ?: return
        // Stops the picture while it plays, and otherwise restarts it with tag: changePlay(2)
        // after a close restarts at standard clarity.
        if (previewing) {
            p2p.stopPreview(object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                    previewing = false
                    _videoClarity.emit(CLARITY_CLOSE)
                    _connectStatus.emit(ScreenCameraConnectState.PREVIEW_CLOSE)
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    // A failed stop leaves the picture on and shows the current clarity again.
                    _videoClarity.emit(currentClarity)
                    _errorToast.emit(errCode)
                }
            })
        } else {
            startPreview(tag, false)
        }
    }

    fun setDeviceVolume(volume: Int) {
        // Published as a data point; deviceVolume changes only when the device reports the value
        // back through onDpUpdate.
        deviceManager?.publishDps(DP_DEVICE_VOLUME, volume)
    }

    fun setPointDirection(direction: PTZDirection) {
        deviceManager?.publishDps(DP_PTZ_CONTROL, direction.dpValue)
    }

    fun stopPTZ() {
        deviceManager?.publishDps(DP_PTZ_STOP, true)
    }

    /** Answers an incoming call, with the phone's picture (video) or with voice only. */
    fun accept(activity: Activity?, video: Boolean) {
        // Marks the call accepted and unmutes the device's sound before telling the call module.
        isAccept = true
        isVideoCall = video
        setMute(0)
        listener?.acceptClick()
    }

    /** Ends the call (declines it if it was not answered) and lets the media go. */
    fun hangUp() {
        isHangUp = true
        // The listener is told before release runs, because release clears it.
        listener?.hangupClick()
        release()
    }

    override fun callStart(call: ThingCall) {
        this.call = call
        // Outgoing calls show initiating video or voice according to isVideoCall, while incoming
        // calls ring first.
        if (call.outgoing) {
            _callUiState.emit(if (isVideoCall) ThingCallUIState.INITIATING_VIDEO else ThingCallUIState.INITIATING_VOICE)
        } else {
            listener?.onRing()
            _callUiState.emit(ThingCallUIState.RINGING)
        }
    }

    override fun callUpdate(call: ThingCall) {
        this.call = call
        // Target states not listed here leave the screen state unchanged and return without
        // emitting.
        val state = when (call.targetState) {
            ThingTargetState.ANSWER, ThingTargetState.ALREADY_ANSWERED -> ThingCallUIState.ANSWERED
            // Both reject states show ALREADY_REJECTED, and hang-up and stop both show STOP.
            ThingTargetState.REJECT, ThingTargetState.ALREADY_REJECTED -> ThingCallUIState.ALREADY_REJECTED
            ThingTargetState.BUSY -> ThingCallUIState.BUSY
            ThingTargetState.OTHER_ANSWERED -> ThingCallUIState.OTHER_ANSWERED
            ThingTargetState.CANCEL -> ThingCallUIState.CANCEL
            ThingTargetState.TIMEOUT -> ThingCallUIState.TIMEOUT
            ThingTargetState.HANG_UP, ThingTargetState.STOP -> ThingCallUIState.STOP
            ThingTargetState.ERROR -> ThingCallUIState.ERROR
            else -> return
        }
        _callUiState.emit(state)
    }

    override fun timeout() {
        _callUiState.emit(ThingCallUIState.TIMEOUT)
    }

    override fun callCancel(call: ThingCall) {
        this.call = call
        _callUiState.emit(ThingCallUIState.CANCEL)
    }

    override fun showToast(resId: Int) {
        // Uses the application context, so the toast does not need an activity.
        CameraToastUtil.shortToast(MicroContext.getApplication(), resId)
    }

    /**
     * Stops the phone camera, talk, preview and link, detaches the device listeners, drops queued
     * LiveData posts, then tells the listener that the view is gone and forgets it.
     */
    private fun release() {
        if (released) {
            return
        }
        released = true
        localMonitor?.stopCapture()
        isCameraChannelConnected = false
        cameraP2P?.let { p2p ->
            p2p.removeOnP2PCameraListener(p2pListener)
            if (p2p.isTalking) {
                // Stops pass no callback, since nothing is left to update.
                p2p.stopAudioTalk(null)
            }
            if (previewing) {
                p2p.stopPreview(null)
            }
            previewing = false
            p2p.disconnect(null)
        }
        deviceManager?.unRegistorThingDeviceListener()
        deviceManager?.onDestroy()
        // Drops posts not yet delivered, so the screen gets no updates after release.
        mainHandler.removeCallbacksAndMessages(null)
        listener?.onViewDestroy()
        listener = null
    }
}
