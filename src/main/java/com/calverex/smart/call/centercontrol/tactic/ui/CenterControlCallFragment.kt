/*
 * Hosts the call screen for a center-control call: it reads a ThingCall from its arguments, drives
 * layout from the view model's UI state, and opens a P2P camera session for audio or video. Call
 * events come in through ICallInterface and go to CenterControlViewModel, whose uiState and
 * uiAction LiveData are rendered here or turned into connect and disconnect work. Three flags
 * guard the session: hasBeenConnected stops a second connect from starting, retry allows one
 * reconnect after certain session errors, and hasDisconnected makes teardown run once. Teardown
 * stops media and destroys the P2P objects, then finishes the hosting activity.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

import android.Manifest
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.calverex.dimencompat.R as DimenR
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore
import com.calverex.smart.call.centercontrol.tactic.R
import com.calverex.smart.call.centercontrol.tactic.bean.DoorType
import com.calverex.smart.call.centercontrol.tactic.bean.ThingCallUIAction
import com.calverex.smart.call.centercontrol.tactic.bean.ThingCallUIState
import com.calverex.smart.call.centercontrol.tactic.databinding.CalverexCentercontrolCallFragmentLayoutBinding
import com.calverex.smart.call.centercontrol.tactic.util.connect
import com.calverex.smart.call.centercontrol.tactic.util.lockList
import com.calverex.smart.call.centercontrol.tactic.util.setMuteState
import com.calverex.smart.call.centercontrol.tactic.util.startAudio
import com.calverex.smart.call.centercontrol.tactic.util.startPerView
import com.calverex.smart.call.centercontrol.tactic.util.stopAudio
import com.calverex.smart.call.centercontrol.tactic.util.stopPreview
import com.calverex.smart.call.centercontrol.tactic.util.disconnect as disconnectCamera
import com.calverex.smart.call.centercontrol.tactic.util.showToast as showToastEx
import com.calverex.smart.call.module.api.ThingCallSDK
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallChannel
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import com.calverex.smart.call.module.api.util.callModuleScope
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.call.module.api.util.countdown
import com.calverex.smart.camera.api.ThingCameraConstants
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback
import com.calverex.smart.permission.ui.ThingPermissionUI
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.utilscore.thingpermission.ThingPermission
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Serves both as the click handler for its own buttons and as the ICallInterface that the call
 * module drives through callUpdate, timeout and the listener property.
 */
class CenterControlCallFragment : BaseFragment(), View.OnClickListener, ICallInterface {

    internal val TAG = "CenterControlCallFragment"

    internal lateinit var viewBinding: CalverexCentercontrolCallFragmentLayoutBinding

    /**
     * Set by connectDevice through a compare-and-set; cleared only on the session-status retry
     * path, so a later connectDevice call can run again.
     */
    private val hasBeenConnected: AtomicBoolean = AtomicBoolean(false)

    internal val viewModel: CenterControlViewModel = CenterControlViewModel()

    /**
     * Counter job started on entering CALLING; it is cancelled before each restart and on every
     * teardown path so ticks stop updating the view.
     */
    private var timeJob: Job? = null

    private var previewJob: Job? = null

    /**
     * Holds the coroutine started by startAudio so disconnect can cancel it while it is still
     * running.
     */
    private var connectJob: Job? = null

    private var cameraInstance: IThingIPCCore? = null

    private var cameraP2P: IThingSmartCameraP2P<Any>? = null

    /**
     * Once true, disconnect does nothing and callUpdate ignores all further target updates, so
     * teardown and its callbacks happen at most once.
     */
    private var hasDisconnected = AtomicBoolean(false)

    /**
     * Allows a single reconnect after session status -3 or -105; it is never set back to true, so
     * a second such status goes straight to connectFailed.
     */
    private var retry = true

    private var permissionUI: ThingPermissionUI? = null

    /**
     * Filled in onCreateView from the "thing_call" argument that create stores; it stays null if
     * the fragment was built without that argument.
     */
    override var call: ThingCall? = null

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = CalverexCentercontrolCallFragmentLayoutBinding.inflate(inflater)
        viewBinding.controlDoorButton.setOnClickListener(this)
        viewBinding.closeDoorButton.setOnClickListener(this)
        viewBinding.openDoorButton.setOnClickListener(this)
        viewBinding.hangUpButton.setOnClickListener(this)
        viewBinding.acceptButton.setOnClickListener(this)
        // The call must be read before viewModel.setUp, checkDoorType and the callChannel check
        // below, because all of them read this field.
        call = arguments?.getParcelable("thing_call")
        call?.let { ThingCallSDK.callModelService?.launchUISuccess(it, this) }
        // setUp runs before initObservers, so the view model already holds the call when the UI
        // state is first observed.
        viewModel.setUp(this.call)
        checkDoorType()
        requestMicrophonePermission()
        initObservers()

        // 如果要求创建时直接连接设备，则直接连接
        if (callChannel == ThingCallChannel.ALL.value) {
            // Runs on lifecycleScope, so the connect is cancelled along with the fragment's
            // lifecycle scope if the screen goes away first.
            lifecycleScope.launch {
                connectDevice()
            }
        }

        return viewBinding.root
    }

    private fun initObservers() {
        // Observers are bound to viewLifecycleOwner, so nothing is delivered after onDestroyView
        // and no binding is touched once the view is gone.
        viewModel.uiState.observe(viewLifecycleOwner) {
            changeUIState(it)
        }

        viewModel.uiAction.observe(viewLifecycleOwner) {
            when (it) {
                // A CONNECT action launches connectAndStartAudio on lifecycleScope; DISCONNECT
                // runs the one-time teardown, and every other action is ignored here.
                ThingCallUIAction.CONNECT -> lifecycleScope.launch {
                    connectAndStartAudio()
                }

                ThingCallUIAction.DISCONNECT -> disconnect()
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        // disconnect runs while listener is still set, so onDisconnect reaches it; the listener is
        // then told that the view is destroyed and cleared.
        disconnect()
        viewModel.release()
        listener?.onViewDestroy()
        listener = null
        super.onDestroyView()
    }

    // 麦克风权限
    private val permissionListener = object : PermissionUIListener {
        // Only a denial shows feedback, a toast with the microphone permission title; grant
        // callbacks are no-ops, and the call goes on either way.
        override fun onDenied(permissions: List<String>) {
            showToast(R.string.call_micro_permissions_title)
        }

        override fun onGranted(permissions: List<String>, isAllGranted: Boolean) = Unit
        override fun onPermissionOriginResult(permissions: Array<String>, grantResults: IntArray) =
            Unit
    }

    private fun requestMicrophonePermission() {
        // The permission UI is built and shown only when RECORD_AUDIO is missing, so a user who
        // already granted it sees no dialog.
        if (!ThingPermission.hasPermissions(requireContext(), Manifest.permission.RECORD_AUDIO)) {
            permissionUI = ThingPermissionUI.Builder(requireActivity())
                .addPermissions(Manifest.permission.RECORD_AUDIO)
                .setListener(permissionListener)
                .create()
            permissionUI?.showPermissionUI()
        }
    }

    /**
     * Falls back to 0 when there is no call; the channel is compared with
     * ThingCallChannel.ALL.value to choose auto-connect and video clarity.
     */
    private val callChannel: Int
        get() {
            return call?.channelType ?: 0
        }

    /**
     * An empty string when there is no call; it is used as the P2P device id, the video view id
     * and the target-bean lookup key.
     */
    private val deviceId: String
        get() {
            return call?.targetId ?: ""
        }

    /**
     * Given to ThingDoorControlDialog: a type equal to "lock" gets the close-door prompt and any
     * other type gets the open-door prompt, and the chosen position and type go to
     * CenterControlClickListener.
     */
    private val clickAction: (Int, String) -> Unit = { position, type ->
        context?.let { context ->
            ThingCommonDialog.Builder(context)
                .setTitle(getString(if (type == "lock") R.string.call_close_door_tip else R.string.call_open_door_tip))
                .setNegativeButton(getString(R.string.call_door_cancel))
                .setPositiveButton(getString(R.string.call_door_confirm))
                .setOnButtonClickListener(CenterControlClickListener(this, position, type))
                .show()
        }
    }

    /**
     * Picks which door buttons show: a non-null lock list (even an empty one) shows only the
     * combined control button and skips the doorType extra; otherwise the extra decides.
     */
    private fun checkDoorType() {
        val locks = call?.lockList()
        if (locks != null) {
            viewBinding.controlDoorButton.visibility = View.VISIBLE
            viewBinding.openDoorButton.visibility = View.GONE
            viewBinding.closeDoorButton.visibility = View.GONE
            return
        }

        // A missing doorType extra, or one that is not an Int, becomes 0 before DoorType.from maps
        // it.
        val type = (call?.extra?.get("doorType") as? Int) ?: 0
        val doorType = DoorType.from(type)
        when (doorType) {
            DoorType.ONLY_OPEN -> {
                viewBinding.controlDoorButton.visibility = View.GONE
                viewBinding.openDoorButton.visibility = View.VISIBLE
                viewBinding.closeDoorButton.visibility = View.GONE
                (viewBinding.openDoorButton.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    // A lone button drops its side alignment, is centered and is widened to
                    // thing_dp_318; ALL does the reverse and puts both buttons at thing_dp_144 on
                    // opposite sides.
                    it.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    it.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    it.width =
                        resources.getDimension(DimenR.dimen.thing_dp_318).toInt()
                }
            }

            DoorType.ONLY_CLOSE -> {
                viewBinding.controlDoorButton.visibility = View.GONE
                viewBinding.openDoorButton.visibility = View.GONE
                viewBinding.closeDoorButton.visibility = View.VISIBLE
                (viewBinding.closeDoorButton.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                    it.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                    it.width =
                        resources.getDimension(DimenR.dimen.thing_dp_318).toInt()
                }
            }

            DoorType.ALL -> {
                viewBinding.controlDoorButton.visibility = View.GONE
                viewBinding.openDoorButton.visibility = View.VISIBLE
                viewBinding.closeDoorButton.visibility = View.VISIBLE
                (viewBinding.openDoorButton.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                    it.width = resources.getDimension(DimenR.dimen.thing_dp_144).toInt()
                }

                (viewBinding.closeDoorButton.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.removeRule(RelativeLayout.CENTER_IN_PARENT)
                    it.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                    it.width = resources.getDimension(DimenR.dimen.thing_dp_144).toInt()
                }
            }

            else -> {
                // Any other door type hides all three door buttons, so no door action can be
                // started from this screen.
                viewBinding.controlDoorButton.visibility = View.GONE
                viewBinding.openDoorButton.visibility = View.GONE
                viewBinding.closeDoorButton.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun changeUIState(uiState: ThingCallUIState) {
        // The avatar is refreshed on every state change: an empty icon URL hides the image view
        // instead of loading an empty URI.
        val iconUrl = viewModel.targetIcon()
        if (iconUrl.isEmpty()) {
            viewBinding.ivIcon.visibility = View.GONE
        } else {
            viewBinding.ivIcon.visibility = View.VISIBLE
            viewBinding.ivIcon.setImageURI(Uri.parse(iconUrl))
        }
        when (uiState) {
            ThingCallUIState.INITIATING -> {
                // INITIATING and RINGING share the left-aligned waiting layout; only RINGING shows
                // the accept button, and the hang-up label becomes cancel or reject.
                viewBinding.iconLayout.gravity = Gravity.LEFT
                viewBinding.hangUpButton.visibility = View.VISIBLE
                viewBinding.acceptButton.visibility = View.GONE
                viewBinding.waitingGroup.visibility = View.VISIBLE
                viewBinding.callingGroup.visibility = View.GONE
                viewBinding.hangUpButton.setButtonName(R.string.call_cancel)
                viewBinding.tvWaitingCallTitle.text = viewModel.targetName()
                viewBinding.tvWaitingCallTips.setText(R.string.call_waiting_accept)
            }

            ThingCallUIState.RINGING -> {
                viewBinding.iconLayout.gravity = Gravity.LEFT
                viewBinding.hangUpButton.visibility = View.VISIBLE
                viewBinding.acceptButton.visibility = View.VISIBLE
                viewBinding.waitingGroup.visibility = View.VISIBLE
                viewBinding.callingGroup.visibility = View.GONE
                viewBinding.hangUpButton.setButtonName(R.string.call_reject)
                viewBinding.tvWaitingCallTitle.text = viewModel.targetName()
                viewBinding.tvWaitingCallTips.setText(R.string.call_waiting_accept)
            }

            ThingCallUIState.ANSWERED -> {
                viewBinding.iconLayout.gravity = Gravity.CENTER_HORIZONTAL
                viewBinding.hangUpButton.visibility = View.VISIBLE
                viewBinding.acceptButton.visibility = View.GONE
                viewBinding.waitingGroup.visibility = View.GONE
                viewBinding.callingGroup.visibility = View.VISIBLE
                viewBinding.hangUpButton.setButtonName(R.string.call_hangup)
                viewBinding.tvCallingTitle.text = viewModel.targetName()
                viewBinding.tvCallTime.setText(R.string.call_connecting)
            }

            ThingCallUIState.CONNECTING -> {
                viewBinding.iconLayout.gravity = Gravity.CENTER_HORIZONTAL
                viewBinding.hangUpButton.visibility = View.VISIBLE
                viewBinding.acceptButton.visibility = View.GONE
                viewBinding.waitingGroup.visibility = View.GONE
                viewBinding.callingGroup.visibility = View.VISIBLE
                viewBinding.hangUpButton.setButtonName(R.string.call_hangup)
                viewBinding.tvCallingTitle.text = viewModel.targetName()
                viewBinding.tvCallTime.setText(R.string.call_connecting)
            }

            ThingCallUIState.CALLING -> {
                viewBinding.iconLayout.gravity = Gravity.CENTER_HORIZONTAL
                viewBinding.hangUpButton.visibility = View.VISIBLE
                viewBinding.acceptButton.visibility = View.GONE
                viewBinding.waitingGroup.visibility = View.GONE
                viewBinding.callingGroup.visibility = View.VISIBLE
                viewBinding.hangUpButton.setButtonName(R.string.call_hangup)
                viewBinding.tvCallingTitle.text = viewModel.targetName()

                // The old counter is cancelled first so that entering CALLING twice does not leave
                // two counters writing the call time.
                timeJob?.cancel()
                // Each tick re-posts updateCallTime onto lifecycleScope, so view writes from the
                // callModuleScope counter happen on the fragment's scope and stop when it is
                // cancelled.
                timeJob = callModuleScope.countdown(1000) { time ->
                    lifecycleScope.launch {
                        updateCallTime(time)
                    }
                }
            }

            ThingCallUIState.DISCONNECTING -> {
                viewBinding.iconLayout.gravity = Gravity.CENTER_HORIZONTAL
                viewBinding.hangUpButton.visibility = View.VISIBLE
                viewBinding.acceptButton.visibility = View.GONE
                viewBinding.waitingGroup.visibility = View.GONE
                viewBinding.callingGroup.visibility = View.VISIBLE
                viewBinding.hangUpButton.setButtonName(R.string.call_hangup)
                viewBinding.tvCallingTitle.text = viewModel.targetName()
                viewBinding.tvCallTime.setText(R.string.call_disconnecting)
                // DISCONNECTING shows the disconnecting text before teardown; because disconnect
                // finishes the activity, that text may show only briefly.
                timeJob?.cancel()
                disconnect()
            }

            // STOP and ERROR change no views and only stop the counter and tear down; any state
            // not listed leaves the UI as it is.
            ThingCallUIState.STOP, ThingCallUIState.ERROR -> {
                timeJob?.cancel()
                disconnect()
            }

            else -> {}
        }
    }

    /**
     * Builds the P2P object for deviceId and sets the view callback before createVideoView, so
     * generateCameraView can bind the surface once the view reports onCreated.
     */
    private fun initP2P() {
        L.d(TAG, "init p2p device: ${deviceId}")
        cameraInstance = ThingIPCSdk.getCameraInstance()
        cameraP2P = cameraInstance?.createCameraP2P(deviceId)
        viewBinding.cameraVideoView.setViewCallback(object : AbsVideoViewCallback() {
            override fun onCreated(view: Any?) {
                super.onCreated(view)
                cameraP2P?.generateCameraView(view)
            }
        })
        viewBinding.cameraVideoView.createVideoView(deviceId)
        // Status changes are reported to absP2pCameraListener from here on; destroyP2P removes it
        // again.
        cameraP2P?.registerP2PCameraListener(absP2pCameraListener)
    }

    /**
     * Status 0 is ignored; any other status ends in connectFailed except the first -3 or -105,
     * which instead starts one reconnect.
     */
    private val absP2pCameraListener: AbsP2pCameraListener =
        object : AbsP2pCameraListener() {
            override fun onSessionStatusChanged(
                camera: Any,
                sessionId: Int,
                sessionStatus: Int
            ) {
                L.w(TAG, "onSessionStatusChanged sessionId:$sessionId sessionStatus:$sessionStatus")
                if (sessionStatus != 0) {
                    if (sessionStatus == -3 || sessionStatus == -105) {
                        if (retry) {
                            retry = false
                            // The reconnect runs only if a connect had set the flag; clearing it
                            // lets connectDevice pass its compare-and-set again. Example: first -3
                            // gives retry=false and a reconnect, and a second -3 goes to
                            // connectFailed.
                            if (hasBeenConnected.compareAndSet(true, false)) {
                                lifecycleScope.launch {
                                    connectOnSessionStatusChanged()
                                }
                            }
                            // Returns even when no reconnect was launched, so the first -3 or -105
                            // never reports a failure.
                            return
                        }
                    }
                    connectFailed()
                }
            }
        }

    /**
     * Connects, unmutes and starts the preview in that order, hiding the progress ring once
     * preview succeeds or fails; any failure goes through connectFailed.
     */
    internal suspend fun connectDevice() {
        if (!hasBeenConnected.compareAndSet(false, true)) { // 正在连接或者已经连接
            return
        }
        viewBinding.circleProgress.visibility = View.VISIBLE
        L.i(TAG, "connect device: ${deviceId}")
        initP2P()
        // A missing target bean or camera object ends the method quietly, leaving the progress
        // ring visible and no failure reported.
        val targetBean = viewModel.getTargetBean(deviceId) ?: return
        val camera = cameraP2P ?: return
        val connectResult = camera.connect(targetBean)
        if (!connectResult.isSuccess) {
            L.e(TAG, "connect failed")
            connectFailed()
            return
        }

        // Video channel ALL asks for SD clarity; any other channel, including 0 when there is no
        // call, asks for audio-only.
        val clarity =
            if (callChannel == ThingCallChannel.ALL.value) {
                ThingCameraConstants.VideoClarityMode.THING_CLARITY_SD.value()
            } else {
                ThingCameraConstants.VideoClarityMode.THING_CLARITY_AUDIOONLY.value()
            }
        // Unmuted before starting preview so the audio plays as soon as the stream begins.
        camera.setMuteState(false)
        L.i(TAG, "connect device channel: $callChannel")
        val playResult = camera.startPerView(clarity)
        if (playResult.isSuccess) {
            viewBinding.circleProgress.visibility = View.GONE
            L.i(TAG, "startPerView success")
        } else {
            viewBinding.circleProgress.visibility = View.GONE
            L.e(TAG, "startPerView failed")
            connectFailed()
        }
    }

    /**
     * Tells the listener that connecting has started before launching audio; nothing is launched
     * when the P2P object has not been created or was already destroyed.
     */
    internal fun startAudio() {
        listener?.onStartConnect()
        cameraP2P?.let {
            connectJob = lifecycleScope.launch {
                startAudio(it)
            }
        }
    }

    /**
     * Reacts only in ANSWERED or CALLING, where it shows an error, reports onConnect(false) and
     * tears down; in any other state the failure is only logged.
     */
    internal fun connectFailed() {
        val currentState = viewModel.uiState.value
        L.i(TAG, "Connect failed cur ui state: $currentState")
        // Example: a failure while RINGING is logged and ignored, so the ringing screen stays up.
        when (currentState) {
            ThingCallUIState.ANSWERED, ThingCallUIState.CALLING -> {
                showToast(R.string.call_execption)
                listener?.onConnect(false)
                disconnect()
            }

            else -> {
                L.w(TAG, "Current state is not calling or answered, ignore connect failed")
            }
        }
    }

    /**
     * Each assignment is also copied to the view model, so both always see the same listener,
     * including null after onDestroyView.
     */
    override var listener: ICallInterfaceListener? = null
        set(value) {
            field = value
            L.d(TAG, "setInterfaceListener $value")
            viewModel.interfaceListener = field
        }

    /**
     * Teardown order: cancel the preview and connect jobs, hand the camera shutdown to a
     * background coroutine, stop the ringtone, notify the listener, stop the counter, then finish
     * the activity.
     */
    private fun disconnect() {
        L.i(TAG, "disconnect")
        // The compare-and-set lets only the first caller through; later calls from the UI state, a
        // click, timeout or onDestroyView just log.
        if (hasDisconnected.compareAndSet(false, true)) {
            previewJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }

            connectJob?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
            // GlobalScope is not tied to the fragment, so the mute, stop, disconnect and destroy
            // sequence keeps running after lifecycleScope is cancelled when the view is destroyed.
            GlobalScope.launch {
                cameraP2P?.setMuteState(true)
                cameraP2P?.stopAudio()
                cameraP2P?.stopPreview()
                cameraP2P?.disconnectCamera()
                destroyP2P()
            }

            viewModel.stopRing()
            listener?.onDisconnect()

            timeJob?.cancel()
            timeJob = null
            // Finishing the activity is the last step, after the listener and view model have been
            // told that the call ended.
            finishActivity()
        }
    }

    /**
     * The listener is removed before destroying so no more session callbacks arrive, and the
     * reference is cleared so later null-safe calls do nothing.
     */
    private fun destroyP2P() {
        L.i(TAG, "destroyP2P")
        cameraP2P?.removeOnP2PCameraListener(absP2pCameraListener)
        cameraP2P?.destroyCameraBusiness()
        cameraP2P?.destroyP2P()
        cameraP2P = null
    }

    /**
     * Door buttons ask for confirmation first; hang-up and accept act at once through the view
     * model.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.hang_up_button -> {
                // Local teardown and the listener's onDisconnect run before the view model handles
                // the hang-up.
                disconnect()
                viewModel.hangUpClick()
            }

            R.id.accept_button -> viewModel.acceptClick()
            R.id.close_door_button -> {
                ThingCommonDialog.Builder(v.context)
                    .setTitle(getString(R.string.call_close_door_tip))
                    .setNegativeButton(getString(R.string.call_door_cancel))
                    .setPositiveButton(getString(R.string.call_door_confirm))
                    .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                            // Only dialog button index 0 runs the door action; any other index
                            // does nothing here.
                            if (which == 0) {
                                viewModel.closeDoorClick(context)
                            }
                        }
                    })
                    .show()
            }

            R.id.open_door_button -> {
                ThingCommonDialog.Builder(v.context)
                    .setTitle(getString(R.string.call_open_door_tip))
                    .setNegativeButton(getString(R.string.call_door_cancel))
                    .setPositiveButton(getString(R.string.call_door_confirm))
                    .setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                        override fun onClick(dialog: IThingCommonDialog, which: Int) {
                            if (which == 0) {
                                viewModel.openDoorClick(context)
                            }
                        }
                    })
                    .show()
            }

            R.id.control_door_button -> {
                // With no lock list the click is ignored; otherwise the list fills a dialog that
                // confirms each entry through clickAction.
                val locks = call?.lockList() ?: return
                context?.let {
                    ThingDoorControlDialog(it, clickAction).apply {
                        submitList(locks)
                        show()
                    }
                }
            }

        }
    }

    override fun callStart(call: ThingCall) {

    }

    /**
     * Shows a message that depends on the far side's state, then always passes the call to the
     * view model; REJECT and BUSY share the busy message.
     */
    override fun callUpdate(call: ThingCall) {
        // Once this screen has disconnected, updates are dropped without a toast and without
        // reaching the view model.
        if (hasDisconnected.get()) {
            return
        }

        when (call.targetState) {
            ThingTargetState.CANCEL -> {
                showToast(R.string.call_cancel_error)
            }

            ThingTargetState.REJECT -> {
                showToast(R.string.call_busy)
            }

            ThingTargetState.OTHER_ANSWERED -> {
                showToast(R.string.call_already_answered)
            }

            ThingTargetState.ALREADY_REJECTED -> {
                showToast(R.string.call_already_rejected)
            }

            ThingTargetState.BUSY -> {
                showToast(R.string.call_busy)
            }

            ThingTargetState.HANG_UP -> {
                showToast(R.string.call_call_finish)
            }

            ThingTargetState.ERROR, ThingTargetState.STOP -> {
                showToast(R.string.call_execption)
            }

            ThingTargetState.TIMEOUT -> {
                showToast(R.string.call_timeout)
            }

            else -> {}
        }

        // The view model gets the update after the toast; any UI state it publishes comes back
        // through the uiState observer.
        viewModel.targetStateUpdate(context, call)
    }

    /**
     * A timeout always shows the timeout toast and tears down, whatever the current UI state is.
     */
    override fun timeout() {
        L.w(TAG, "timeout called")
        showToast(R.string.call_timeout)
        disconnect()
    }

    override fun callCancel(call: ThingCall) {

    }

    override fun getPageName(): String {
        return "javaClass"
    }

    override fun showToast(resId: Int) {
        showToastEx(resId)
    }

    companion object {
        /**
         * The call goes under the "thing_call" key, the same key onCreateView reads, so a fragment
         * built here sees its call in onCreateView.
         */
        @JvmStatic
        fun create(call: ThingCall): CenterControlCallFragment {
            return CenterControlCallFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("thing_call", call)
                }
            }
        }
    }
}
