/*
 * Feeds audio from a Bluetooth earphone into the AbsAudioInput pipeline and drives the recording
 * session through the device's "record_control" data point. onStart, onPause, onResume and onStop
 * send short control strings through publishDps, which launches on the shared main-thread scope
 * and waits on publishCommandsSuspend. The device answers through deviceStatusListener.onDpUpdate,
 * and dealRecordControlDp turns those answers into RecordingState changes and heartbeat calls.
 * init must register the audio listener before frames reach putAudioData. Both the command path
 * and the reply path share the base-class state: currentState, initialized, connectionListener and
 * params.
 */
package com.calverex.smart.ai.audio.impl.input

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.sdk.os.ThingOSBLE
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.ai.audio.manager.HeartBeatManager
import com.calverex.smart.ai.audio.utils.DeviceStatusManager
import com.calverex.smart.android.ble.IThingAudioManager
import com.calverex.smart.android.ble.api.audio.OnAudioStatusListener
import com.calverex.smart.android.ble.api.audio.ThingLEAudioDataArgs
import com.calverex.smart.android.ble.api.audio.ThingLEAudioProvideArgs
import com.calverex.smart.android.ble.api.audio.ThingLEAudioStartArgs
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.api.IDeviceStatusListener
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * codec.value and mode are written as single characters into the control strings, so the device's
 * replies are parsed by character position.
 */
abstract class AbsEarphoneProAudioInput(val devId: String, val codec: AudioCodec, val mode: Int) :
    AbsAudioInput(devId) {
    /**
     * publishDps launches run on the main thread, and onStop cancels this scope. After that,
     * launches from this instance no longer run.
     */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    val thingAudioManager: IThingAudioManager by lazy {
        ThingOSBLE.getThingAudioManager()
    }
    val thingDevice: IThingDevice? = ThingOSDevice.newDeviceInstance(deviceId)
    /**
     * Used only to post the delayed onResume in the "5" control case.
     */
    protected val mHandler: Handler = Handler(Looper.getMainLooper())

    var deviceStatusListener: IDeviceStatusListener = object : IDeviceStatusListener {
        override fun onRemoved(uuid: String) {
            // This does not compare uuid with deviceId, so it reports an init error for any
            // removed uuid.
            connectionListener?.initError(
                10082,
                "Device not exist or removed"
            )
        }

        override fun onStatusChanged(uuid: String, online: Boolean) {
            // Only going offline is handled. Coming back online does not resume recording.
            if (deviceId == uuid && !online) {
                onStateChanged(RecordingState.PAUSING)
            }
        }

        override fun onDpUpdate(uuid: String, dpStr: MutableMap<String, Any>) {

            if (uuid != deviceId) {
                return
            }
            // handle control
            dealRecordControlDp(uuid, dpStr)

            dealRecordInterruptDp(dpStr)
        }
    }

    init {
        // Registration happens at construction, so data-point updates are handled even before init
        // or onStart.
        DeviceStatusManager.addDeviceStatusListener(devId, deviceStatusListener)
    }

    /**
     * The "start" interrupt only marks the state as PAUSING locally. It sends no command and does
     * not touch the heartbeat, and "end" does nothing.
     */
    private fun dealRecordInterruptDp(it: MutableMap<String, Any>) {
        if (!it.keys.contains("record_interrupt")) {
            return
        }

        val dpValue = it["record_interrupt"] as String?
        L.i(TAG(), "interrupt-dpValue: $dpValue")
        dpValue?.let { value ->
            if (value.isEmpty()) return@let
            when (value) {
                "start" -> {
                    onStateChanged(RecordingState.PAUSING)
                }

                "end" -> {

                }

                else -> {
                    L.i(TAG(), "dealRecordInterruptDp devalue:${value}")
                }
            }
        }
    }

    /**
     * The first character selects the action. The next characters follow the layout onStart uses
     * (codec, then mode), and an optional fourth character is a status digit where "0" means
     * success.
     */
    private fun dealRecordControlDp(
        uuid: String,
        it: MutableMap<String, Any>
    ) {
        if (!it.keys.contains("record_control")) {
            return
        }
        val dpValue = it["record_control"] as String?

        L.i(
            TAG(),
            "control-dpValue: $dpValue  currentState:${currentState.desc}  uuid:${uuid}"
        )
        dpValue?.let { value ->
            if (value.isEmpty()) return@let
            when (value.substring(0, 1)) {
                "0" -> {
                    // This return leaves dealRecordControlDp, because let is inline. Values
                    // shorter than three characters, such as "01", are ignored.
                    if (value.length < 3) {
                        return
                    }

                    // A four-character value only initializes when its last digit is "0"
                    val initialized = if (value.length == 4) {
                        value.substring(3, 4) == "0" && init()
                    } else {
                        init()
                    }
                    // Because && short-circuits, a value like "0121" never calls init and falls
                    // into the error branch. "012" or "0120" calls init and moves to RECORDING.
                    if (initialized) {
                        onStateChanged(RecordingState.RECORDING)
                        startHeartbeat()
                    } else {
                        // On failure the session is fully torn down and 10061 is reported: the
                        // heartbeat is stopped and both the status listener and the audio listener
                        // are removed.
                        HeartBeatManager.stop(deviceId)
                        DeviceStatusManager.removeDeviceStatusListener(deviceStatusListener)
                        thingAudioManager.unregisterAudioListener(
                            IThingAudioManager.AudioCategory.GENERIC,
                            deviceId
                        )
                        connectionListener?.connectionError(
                            10061,
                            "Device error"
                        )
                    }
                }

                "1" -> {
                    // This is the device's answer to the "1" that onPause sends. The state becomes
                    // PAUSING only here when the device is online.
                    onStateChanged(RecordingState.PAUSING)
                }

                "2" -> {
                    // "212" or "2120" counts as a successful resume. "2121", or a two-character
                    // value such as "21", stops the heartbeat and reports 10061.
                    if (value.length == 3
                        || (value.length == 4
                                && value.substring(3, 4) == "0")
                    ) {
                        L.i(TAG(), "RECORD_CONTROL_RESUME success dpValue : $value")
                        connectionListener?.connectionSuccess()
                        onStateChanged(RecordingState.RECORDING)
                    } else {
                        HeartBeatManager.stop(deviceId)
                        L.i(
                            TAG(),
                            "RECORD_CONTROL_RESUME error dpValue : $value"
                        )
                        connectionListener?.connectionError(
                            10061,
                            "Device error"
                        )
                    }
                }

                "3" -> {
                    // This answers the final "3" sent by onStop. The online stop path keeps the
                    // status listener until this reply arrives.
                    DeviceStatusManager.removeDeviceStatusListener(deviceStatusListener)
                }

                "4" -> {

                }

                "5" -> {

                    // While the state is still INITIALIZED, the start command is re-sent with the
                    // same codec and mode characters, for example "512" becomes "012".
                    // substring(1, 3) needs at least three characters.
                    if (currentState == RecordingState.INITIALIZED) {
                        publishDps(deviceId, "0" + value.substring(1, 3))
                        return
                    }
                    // The second character is compared with this input's codec value.
                    val isSame = codec.value == (value.substring(1, 2).toInt())

                    // Example: codec.value is 1 and the reply is "52x". Then isSame is false, so a
                    // RECORDING input stops, and because onStop sets STOPPED, the state update
                    // below is skipped. In the PAUSING case onPause returns at once and only the
                    // delayed onResume sends "2".
                    if (currentState == RecordingState.RECORDING && !isSame) {
                        onStop()
                    } else if (currentState == RecordingState.RECORDING && isSame || currentState == RecordingState.PAUSING) {
                        onPause()
                        mHandler.postDelayed({
                            onResume()
                        }, 100)
                    }
                    // This is skipped once stopped or paused, so onStop and the delayed resume hold.
                    if (currentState != RecordingState.STOPPED && currentState != RecordingState.PAUSING) {
                        onStateChanged(RecordingState.RECORDING)
                    }
                }

                "6" -> {
                    // This is a device-initiated end. It cleans up like onStop, but it neither
                    // cancels the scope nor sends "3".
                    onStateChanged(RecordingState.STOPPED)
                    HeartBeatManager.stop(deviceId)
                    DeviceStatusManager.removeDeviceStatusListener(deviceStatusListener)
                    thingAudioManager.unregisterAudioListener(
                        IThingAudioManager.AudioCategory.GENERIC,
                        deviceId
                    )
                }
            }
        }
    }

    /**
     * init is idempotent through the base-class initialized flag, and it requires a known device
     * bean. Of the callbacks it registers, only onReceiveAudioData does any work.
     */
    override fun init(): Boolean {

        if (initialized.get()) {
            return true
        }
        if (null == ThingOSDevice.getDeviceBean(deviceId)) {
            L.e(TAG(), "device not exist")
            connectionListener?.initError(
                10061,
                "init failed, device not exist"
            )
            initialized.set(false)
            return false
        }

        L.i(TAG(), "registerAudioListener")
        thingAudioManager.registerAudioListener(
            IThingAudioManager.AudioCategory.GENERIC,
            deviceId,
            object : OnAudioStatusListener {
                override fun onAudioStopSpeech(version: Int, devId: String?, dialogId: String?) {
                }

                override fun onAudioProvideSpeech(
                    version: Int,
                    devId: String?,
                    provideArgs: ThingLEAudioProvideArgs?
                ) {
                }

                override fun onReceiveAudioData(
                    version: Int,
                    devId: String?,
                    audioDataArgs: ThingLEAudioDataArgs?
                ) {

                    // Frames go to the base class's putAudioData. Null arguments are logged and
                    // dropped.
                    if (audioDataArgs != null && audioDataArgs.audioData != null) {
                        putAudioData(audioDataArgs.audioData)
                    } else {
                        L.d(TAG(), "audioData cannot be null")
                    }

                }

                override fun onAudioStartSpeech(
                    version: Int,
                    devId: String?,
                    startArgs: ThingLEAudioStartArgs?
                ) {

                }

                override fun onAudioEndpointSpeech(version: Int, devId: String?, dialogId: String?) {
                }

                override fun onAudioRecognitionResult(
                    version: Int,
                    devId: String?,
                    dialogId: String?,
                    code: Int
                ) {
                }
            })

        // The flag is set after registration, so later calls return early without registering a
        // second listener.
        initialized.set(true)

        // INITIALIZED is the state in which a "5" reply re-sends the start command.
        onStateChanged(RecordingState.INITIALIZED)
        return true
    }

    open fun startHeartbeat() {
        HeartBeatManager.start(deviceId)
    }

    /**
     * Suspends until the publishCommands operation completes or fails.
     */
    suspend fun publishCommandsSuspend(dpsMap: Map<String, Any>) {
        // The isActive checks stop a late callback from resuming a continuation that was already
        // cancelled or resumed. A device error is raised as a RuntimeException that carries its
        // code and message.
        suspendCancellableCoroutine { continuation ->
            thingDevice?.publishCommands(
                dpsMap,
                object : IResultCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }

                    override fun onError(code: String, error: String) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(
                                RuntimeException("Error publishing dps. Code: $code, Message: $error")
                            )
                        }
                    }
                }
            )

            // Cancelling only stops the wait and logs it. A command already handed to
            // publishCommands is not withdrawn.
            continuation.invokeOnCancellation {

                L.w(
                    TAG(),
                    "publishCommands for $dpsMap was cancelled."
                )
            }
        }
    }


    override fun strategy(strategy: String) {
        //do nothing
    }

    override fun audioCodec(): AudioCodec {
        return codec
    }

    override fun onReceiveListener(audioReceiver: IAudioReceiver?) {
        this.audioReceiver = audioReceiver
    }

    override fun onConnectionListener(callback: IConnectionListener?) {
        connectionListener = callback
    }

    override fun onStart() {
        // If init fails, initError has already been reported and no command is sent.
        if (!this.init()) {
            return
        }
        val deviceBean = ThingOSDevice.getDeviceBean(deviceId)
        if (deviceBean?.isOnline == true) {
            // With codec.value 1 and mode 2 this builds "012". The state becomes RECORDING only
            // when the device echoes a "0" reply.
            val dpValue = StringBuilder()
                .append("0")
                .append(codec.value)
                .append(mode)
                .toString()

            publishDps(deviceId, dpValue)
        } else {
            connectionListener?.connectionError(
                10083,
                "Device is offline"
            )
        }
    }

    /**
     * Only registers for audio and sends no start command, so the state stays INITIALIZED until
     * the device sends its own control value.
     */
    override fun onStartDirectly() {
        this.init()
    }


    /**
     * Sending is fire-and-forget, and failures are only logged. The deviceId parameter is used
     * only in the log line, because the command always goes to thingDevice.
     */
    fun publishDps(deviceId: String, dpValue: String) {
        L.i(TAG(), "Publishing DPS for deviceId:${deviceId} dpValue:${dpValue}")
        scope.launch {
            try {
                val dpsMap = mapOf("record_control" to dpValue)

                // Use the suspending function from the coroutine layer
                publishCommandsSuspend(dpsMap)

                L.d(TAG(), "DPS publish successful for dpValue: $dpValue")

            } catch (e: Exception) {
                L.w(TAG(), "DPS publish failed for dpValue: $dpValue. Error: ${e.message}")
            }
        }
    }

    open fun pauseHeartbeat() {
        HeartBeatManager.pause(deviceId)
    }

    open fun resumeHeartbeat() {
        HeartBeatManager.resume(deviceId)
    }

    override fun onPause() {
        // Pausing applies only while RECORDING. Calls in any other state are ignored.
        if (currentState != RecordingState.RECORDING) {
            return
        }

        val proBudsDev = ThingOSDevice.getDeviceBean(deviceId)

        if (proBudsDev?.isOnline == true) {
            // When online, the state is left as RECORDING until the device's "1" reply arrives.
            // Only the offline path sets PAUSING locally.
            publishDps(deviceId, "1")
        } else {
            onStateChanged(RecordingState.PAUSING)
            L.i(TAG(), "onPause devId:$devId is offline")
        }
        // The heartbeat is paused whether or not the device is online.
        pauseHeartbeat()
    }

    override fun onResume() {
        // Resuming applies only from PAUSING. The resume command reuses the start layout with a
        // leading "2", for example "212".
        if (currentState != RecordingState.PAUSING) {
            return
        }
        val proBudsDev = ThingOSDevice.getDeviceBean(deviceId)

        if (proBudsDev?.isOnline == true) {
            val dpValue = StringBuilder()
                .append("2")
                .append(codec.value)
                .append(mode)
                .toString()

            publishDps(deviceId, dpValue)

            resumeHeartbeat()

        } else {
            // When offline, the state stays PAUSING and the heartbeat stays paused.
            connectionListener?.connectionError(
                10083,
                "Device is offline"
            )
        }

    }

    override fun onStop() {
        // The state becomes STOPPED before the device is checked. A missing device bean returns
        // early, which skips the scope cancel and the heartbeat stop below.
        super.onStop()
        onStateChanged(RecordingState.STOPPED)
        val proBudsDev = ThingOSDevice.getDeviceBean(deviceId)

        if (proBudsDev == null) {
            return
        }

        L.i(
            TAG(),
            "onStop proBudsDev.isOnline ${proBudsDev.isOnline}  params: ${
                JSON.toJSONString(params)
            }"
        )

        if (proBudsDev.isOnline) {
            val stopDirectlyValue = params?.get("stopDirectly")
            // Only a Boolean true under "stopDirectly" skips the final "3". Any other value, or
            // missing params, sends it.
            val isStopDirectly = stopDirectlyValue == true
            if (!isStopDirectly) {
                // Independent scope so the final command survives cancelling the main scope below
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                scope.launch {
                    try {
                        publishCommandsSuspend(mapOf("record_control" to "3"))
                        L.i(TAG(), "final stop command published successfully")
                    } catch (e: Exception) {
                        L.e(TAG(), "final stop command publish failed: ${e.message}")
                    }
                }
            }

            pauseHeartbeat()
        } else {

            // When offline no "3" reply can arrive, so the status listener is removed here
            // instead.
            DeviceStatusManager.removeDeviceStatusListener(deviceStatusListener)
        }

        // Cancelling here drops any publishDps launches still pending, such as a queued pause or
        // resume.
        scope.cancel()
        HeartBeatManager.stop(deviceId)
    }

    open fun stopHeartBeat() {
        HeartBeatManager.stop(deviceId)
    }

    override fun onDestroy() {
        // Both listeners are removed again here, because stop paths such as the online onStop keep
        // the audio listener registered.
        super.onDestroy()
        thingAudioManager.unregisterAudioListener(
            IThingAudioManager.AudioCategory.GENERIC,
            deviceId
        )
        DeviceStatusManager.removeDeviceStatusListener(deviceStatusListener)
    }

    override fun currentState(): RecordingState {
        return currentState
    }
}
