/*
 * Drives recording on a pair of earbuds by writing a "record_control" data point to each earbud's
 * UUID and waiting for the earbud to report the same data point back. startRecord connects through
 * DeviceModeSwitchChain, registers the shared status listener on both UUIDs and sends the start
 * command. Each write through publishDp marks that UUID busy, stores its callback and pending
 * command code, and arms a 10-second main-looper timeout. The command then finishes once: either
 * handleRecordDp matches a report from onDpsUpdate, or the timeout handler fires.
 * performActionOnDevices sends each command to both earbuds and reports success only after both
 * finish.
 */
package com.calverex.smart.ai.audio.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.alibaba.fastjson.JSON
import com.calverex.sdk.os.ThingOSBLE
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.ai.audio.chain.DeviceModeSwitchChain
import com.calverex.smart.ai.audio.utils.parseDps
import com.calverex.smart.android.ble.IThingAudioManager
import com.calverex.smart.android.ble.api.audio.OnAudioStatusListener
import com.calverex.smart.android.ble.api.audio.OnAudioStatusListenerWithUuid
import com.calverex.smart.android.ble.api.audio.ThingLEAudioDataArgs
import com.calverex.smart.android.ble.api.audio.ThingLEAudioProvideArgs
import com.calverex.smart.android.ble.api.audio.ThingLEAudioStartArgs
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.api.IRecordCallBack
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.DeviceInfoBean
import com.calverex.smart.earphone.enhance.bean.DeviceResponseEvent
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ProductBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

object EarphonePro1v1RecordManager {
    const val TAG = "EarphonePro1v1RecordManager"
    /**
     * A supervisor-job scope on the IO dispatcher; none of the methods here launch work on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val deviceMutexMap: ConcurrentHashMap<String, Mutex> = ConcurrentHashMap()

    // 设备ID -> 控制状态
    private val deviceOptStatusMap: MutableMap<String, AtomicBoolean> by lazy { ConcurrentHashMap(5) }

    // 设备操作状态
    private val deviceOptMap: MutableMap<String, String?> by lazy { ConcurrentHashMap(5) }
    /**
     * Holds the callback for the command pending on each UUID. A new publish replaces it, and
     * releaseDevStatusListener removes it.
     */
    val controlListenerMap: MutableMap<String, IResultCallback?> by lazy { ConcurrentHashMap(5) }
    private val thingAudioManager: IThingAudioManager = ThingOSBLE.getThingAudioManager()

    /**
     * Per-UUID receivers for streamed audio frames, filled by addAudioDataListener and cleared by
     * releaseDevStatusListener.
     */
    private val audioHandleCallBackMap: MutableMap<String, (String, ThingLEAudioDataArgs) -> Unit> by lazy {
        ConcurrentHashMap(5)
    }

    /**
     * One listener instance is shared by every registered UUID, so the callbacks tell earbuds
     * apart by their devId and uuid arguments.
     */
    private val deviceStatusListener: OnAudioStatusListener = object : OnAudioStatusListenerWithUuid {
        override fun onDpsUpdate(devId: String?, uuid: String?, dps: String?) {
            // dps 就是当前dp点数据，如果有需要，在此处理，特别注意不要阻塞当前线程
            L.i(TAG, "onDpUpdate device:$devId uu:$uuid dps:$dps")
            val pair = parseDps(dps)
            val dpId = pair.first
            var dpValue = pair.second
            L.i(TAG, "onDpsUpdate dpId:$dpId dpValue:$dpValue")
            // Reports that cannot be parsed into an id and a value, or that lack a device or UUID,
            // are dropped here.
            if (dpId == null || dpValue == null || devId == null || uuid == null) return
            // The schema id for "record_control" is looked up again on each report. If the lookup
            // fails it returns "", and a non-null parsed id never equals that, so nothing matches.
            if (getDpId(devId, "record_control") == dpId) {
                L.i(TAG, "control-dpValue: $dpValue");
                // This guard matters because handleRecordDp reads the first character with
                // substring(0, 1), which would throw on an empty value.
                if (dpValue.isNotEmpty()) {
                    dpValue?.let { handleRecordDp(devId, uuid, it) }
                }
            } else if (getDpId(devId, "record_interrupt") == dpId) {
                L.i(TAG, "interrupt-dpValue: $dpValue")
            }
        }

        override fun onReceiveAudioData(
            version: Int,
            devId: String,
            uuid: String,
            audioDataArgs: ThingLEAudioDataArgs
        ) {
            // Frames for a UUID with no registered receiver are discarded.
            audioHandleCallBackMap[uuid]?.invoke(uuid, audioDataArgs)
        }

        override fun onAudioStartSpeech(
            version: Int,
            devId: String?,
            uuid: String?,
            startArgs: ThingLEAudioStartArgs?
        ) {
        }

        override fun onAudioEndpointSpeech(
            version: Int,
            devId: String?,
            uuid: String?,
            dialogId: String?
        ) {
        }

        override fun onAudioRecognitionResult(
            version: Int,
            devId: String?,
            uuid: String?,
            dialogId: String?,
            code: Int
        ) {
        }

        override fun onAudioProvideSpeech(
            version: Int,
            devId: String?,
            uuid: String?,
            provideArgs: ThingLEAudioProvideArgs?
        ) {
        }

        override fun onAudioStopSpeech(
            version: Int,
            devId: String?,
            uuid: String?,
            dialogId: String?
        ) {
        }

    }

    /**
     * Runs on the main looper and completes a command that got no report within 10 seconds. The
     * what code is the UUID's hashCode, which lets dpOptCallBack and dpOptCallBackWithoutTask
     * cancel the message by UUID.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            msg.obj?.let {
                val deviceId = msg.obj as String
                // Skips any message whose what code does not match the hash of its UUID.
                if (deviceId.hashCode() == msg.what) {
                    L.i(TAG, "handleMessage device:$deviceId control timeout, state: ${deviceOptMap[deviceId]}")
                    // 超时时，停止与暂停按成功处理
                    if (deviceOptMap[deviceId] == "3") {
                        dpOptCallBackWithoutTask(deviceId) {
                            ThingSmartSdk.getEventBus()
                                .post(DeviceResponseEvent(deviceId, "app_record_stop_mes"))
                            controlListenerMap[deviceId]?.onSuccess()
                        }
                    } else if (deviceOptMap[deviceId] == "1") {
                        dpOptCallBackWithoutTask(deviceId) {
                            ThingSmartSdk.getEventBus()
                                .post(DeviceResponseEvent(deviceId, "app_record_pause_mes"))
                            controlListenerMap[deviceId]?.onSuccess()
                        }
                    } else {
                        // An unanswered start or resume becomes error "10021". If no command is
                        // pending, the op map holds "", which also falls into this branch.
                        controlListenerMap[deviceId]?.onError("10021", "control timeout")
                    }
                    // Whatever branch ran, the UUID leaves this handler unbusy and with no pending
                    // command, so a new command can be published.
                    getDeviceOptStatus(deviceId).set(false)
                    deviceOptMap[deviceId] = ""
                }
            }

        }
    }

    // A.开始录音
    fun startRecord(
        tag: Int,
        deviceId: String,
        connectionListener: IConnectionListener?,
        listener: IRecordCallBack<DeviceInfoBean>
    ) {
        // Only tag 0 starts anything. Any other value returns without calling either listener.
        if (tag == 0) {
            val switchChain = DeviceModeSwitchChain(deviceId)
            connectionListener?.let {
                switchChain.register(it)
            }
            switchChain
                .startConnect(1)
            switchChain
                .registerCallback(object : IRecordCallBack<DeviceInfoBean> {
                    override fun onError(code: String, error: String) {
                        listener.onError(code, error)
                    }

                    override fun onSuccess(result: DeviceInfoBean) {
                        // Both earbuds are registered before any command goes out, so their
                        // reports can reach handleRecordDp.
                        addDeviceStatusListener(result.leftUUID)
                        addDeviceStatusListener(result.rightUUID)
                        startDevice(result, listener)
                    }
                })
        }
    }

    /**
     * 启动录音接口
     */
    private fun startDevice(
        result: DeviceInfoBean,
        listener: IRecordCallBack<DeviceInfoBean>
    ) {
        // Sends the start value "012" to the left and right earbuds. The caller's listener gets
        // the DeviceInfoBean only when both confirm.
        performActionOnDevices({ deviceId, uuid, resultListener ->
            start(
                deviceId, uuid, resultListener
            )
        },
            result.deviceId,
            result.leftUUID,
            result.rightUUID,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e(TAG, "start onError")
                    listener.onError(code ?: "", error ?: "")
                    // On a failed start, both earbuds' heartbeats are stopped through the UUID
                    // pair stored in DeviceUuidsMapper.
                    stopHeartbeatDouble(result.deviceId)
                }

                override fun onSuccess() {
                    L.i(TAG, "start onSuccess")
                    listener.onSuccess(result)
                }
            })
    }

    fun resumeDevice(record: DeviceInfoBean, listener: IRecordCallBack<DeviceInfoBean>) {
        // Sends "2" followed by the OPUS codec value and the type 2 to each earbud. Unlike
        // startDevice, an error here is only passed on, and heartbeats are left running.
        performActionOnDevices({ deviceId, uuid, resultListener ->
            resume(
                deviceId, uuid, AudioCodec.OPUS_MONO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY.value, 2, resultListener
            )
        },
            record.deviceId,
            record.leftUUID,
            record.rightUUID,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e(TAG, "start onError")
                    listener.onError(code ?: "", error ?: "")
                }

                override fun onSuccess() {
                    L.i(TAG, "start onSuccess")
                    listener.onSuccess(record)
                }
            })
    }

    /**
     * 暂停
     */
    fun pauseDeviceWithUUID(deviceId: String, listener: IResultCallback) {
        L.i(TAG, "pauseDeviceWithUUID")
        // If DeviceUuidsMapper holds no UUID pair for the device, nothing is sent and the listener
        // is never called. The same holds for stopDeviceWithUUID.
        DeviceUuidsMapper.get(deviceId)?.let { uuidPair ->
            performActionOnDevices(::pause, deviceId, uuidPair.first, uuidPair.second, listener)
        }
    }

    /**
     * 停止
     */
    fun stopDeviceWithUUID(deviceId: String, listener: IResultCallback) {
        L.i(TAG, "stopDeviceWithUUID")
        DeviceUuidsMapper.get(deviceId)?.let { uuidPair ->
            performActionOnDevices(::stop, deviceId, uuidPair.first, uuidPair.second, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    listener.onError(code, error)
                }

                override fun onSuccess() {
                    // Runs once both earbuds have reported the stop, when the caller may already
                    // have removed the pair from DeviceUuidsMapper.
                    releaseDevStatusListener(deviceId, uuidPair)
                    listener.onSuccess()
                }
            })
        }
    }

    /**
     * The default argument reads the mapper when the call is made. Callers that already removed
     * the mapping must pass the pair themselves, as stopDeviceWithUUID does.
     */
    fun releaseDevStatusListener(devId: String, uuids: Pair<String, String>? = DeviceUuidsMapper.get(devId)) {
        uuids?.let { uuidPair ->
            removeDeviceStatusListener(uuidPair.first)
            removeDeviceStatusListener(uuidPair.second)
            // Only the state of devId's earbuds is removed.
            listOf(uuidPair.first, uuidPair.second).forEach { uuid ->
                deviceOptStatusMap.remove(uuid)
                deviceOptMap.remove(uuid)
                controlListenerMap.remove(uuid)
                audioHandleCallBackMap.remove(uuid)
            }
        }
    }

    fun stopHeartbeatDouble(deviceId: String) {
        // Does nothing when the device has no UUID pair in the mapper.
        DeviceUuidsMapper.get(deviceId)?.let { uuidPair ->
            stopHeartbeat(uuidPair.first)
            stopHeartbeat(uuidPair.second)
            L.i(TAG, "stopHeartbeatDouble")
        }
    }

    private fun start(deviceId: String, uuid: String, listener: IResultCallback) {
        L.i(TAG, "start dev:$deviceId  uuid:$uuid")
        // The start value carries the same digits that handleRecordDp reads back from the report:
        // audioFormat at index 1 and recordType at index 2. For "012" that gives audioFormat "1"
        // and recordType "2".
        publishDp(
            uuid,
            getDpId(
                deviceId,
                "record_control"
            ),
            "012",
            listener
        )
    }

    private fun pause(deviceId: String, uuid: String, listener: IResultCallback) {
        L.i(TAG, "pause dev:$deviceId")
        publishDp(uuid, getDpId(deviceId, "record_control"), "1", listener)
        // The heartbeat stops at once, without waiting for the earbud to confirm, and even when
        // publishDp refused the write because the earbud was busy. stop does the same.
        stopHeartbeat(uuid)
    }

    fun resume(
        deviceId: String,
        uuid: String,
        audioFormat: Int,
        type: Int,
        listener: IResultCallback
    ) {
        L.i(TAG, "resume dev:$deviceId")
        // The reply is read by handleRecordDp's "2" branch. It succeeds only if the report is 3
        // characters long, or 4 characters long with a final "0".
        publishDp(uuid, getDpId(deviceId, "record_control"), "2$audioFormat$type", listener)
    }

    private fun stop(deviceId: String, uuid: String, listener: IResultCallback) {
        L.i(TAG, "stop dev:$deviceId")
        publishDp(uuid, getDpId(deviceId, "record_control"), "3", listener)
        stopHeartbeat(uuid)
    }

    /**
     * 监听设备状态
     */
    fun addDeviceStatusListener(deviceId: String) {
        L.i(TAG, "addDeviceStatusListener device:$deviceId")
        // Unregistering first keeps the shared listener from being registered twice for the same
        // UUID when the method is called again.
        removeDeviceStatusListener(deviceId)
        thingAudioManager.registerAudioListener(
            IThingAudioManager.AudioCategory.GENERIC, deviceId,
            deviceStatusListener
        )
    }

    /**
     * 取消监听
     */
    fun removeDeviceStatusListener(deviceId: String) {
        L.i(TAG, "removeDeviceStatusListener device:$deviceId")
        thingAudioManager.unregisterAudioListener(
            IThingAudioManager.AudioCategory.GENERIC, deviceId,
            deviceStatusListener
        )
    }

    /**
     * 录音长连接监听
     */
    fun addAudioDataListener(uuid: String, action: ((String, ThingLEAudioDataArgs) -> Unit)?) {
        // A null action leaves any receiver already stored for the UUID in place.
        action?.let { audioHandleCallBackMap[uuid] = it }
    }

    private fun performActionOnDevices(
        action: (String, String, IResultCallback) -> Unit,
        deviceId: String,
        uuid1: String,
        uuid2: String,
        listener: IResultCallback
    ) {
        // The counter is shared by both earbuds' calls. Success is reported only on the second
        // onSuccess. Each onError is passed straight on, so one failure and one success gives the
        // caller a single onError and no onSuccess.
        var successCount = 0
        val resultCallback = object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.i(TAG, "performActionOnDevices onError code:$code,error:$error")
                listener.onError(code, error)
            }

            override fun onSuccess() {
                L.i(TAG, "performActionOnDevices onSuccess")
                successCount++
                if (successCount == 2) {
                    L.i(TAG, "performActionOnDevices all onSuccess")
                    listener.onSuccess()
                }
            }
        }
        // Both calls store the same resultCallback in controlListenerMap under their own UUID.
        // Each earbud's report therefore adds to the same counter.
        action(deviceId, uuid1, resultCallback)
        action(deviceId, uuid2, resultCallback)
    }

    private fun handleRecordDp(devId: String, uuid: String, dpValue: String) {
        L.i(TAG, "handleRecordDp devId:$devId,uuid:$uuid,dpValue:$dpValue")
        // The first character of the report is the command code. Codes not handled below, and code
        // "6", are ignored.
        when (dpValue.substring(0, 1)) {
            "0" -> {
                L.i(
                    TAG,
                    "RECORD_CONTROL_START uuid:$uuid currentState:${deviceOptMap[uuid]} dpValue:$dpValue"
                )
                // A start report counts only while a start is pending and the value has at least 3
                // characters. A shorter or unexpected report leaves the timeout running.
                if (dpValue.length >= 3 && "0" == deviceOptMap[uuid]) {
                    dpOptCallBack(uuid, devId) {
                        // A fourth character other than "0" is a device failure: "0120" succeeds,
                        // while "0121" gives error "10061".
                        if (dpValue.length == 4 && dpValue.substring(3, 4) != "0") {
                            controlListenerMap[uuid]?.onError("10061", "Device error")
                            return@dpOptCallBack
                        }
                        val map: MutableMap<String, String> = ConcurrentHashMap()
                        map["recordType"] = dpValue.substring(2, 3)
                        map["audioFormat"] = dpValue.substring(1, 2)
                        L.i(TAG, "recordType:${map["recordType"]},audioFormat:${map["audioFormat"]}")
                        ThingSmartSdk.getEventBus()
                            .post(DeviceResponseEvent(devId, "app_record_start_mes", map))
                        controlListenerMap[uuid]?.onSuccess()
                        // The heartbeat starts only after the earbud confirms the start. The same
                        // applies to resume below.
                        HeartBeatManager.start(uuid)
                        L.i(TAG, " devId:$devId uuid:$uuid start success callback")
                    }
                }
            }

            "1" -> {
                if ("1" == deviceOptMap[uuid]) {
                    dpOptCallBack(uuid, devId) {
                        controlListenerMap[uuid]?.onSuccess()
                    }
                }
            }

            "2" -> {
                if ("2" == deviceOptMap[uuid]) {
                    dpOptCallBack(uuid, devId) {
                        if (dpValue.length == 3 || (dpValue.length == 4 && dpValue.substring(
                                3,
                                4
                            ) == "0")
                        ) {
                            controlListenerMap[uuid]?.onSuccess()
                            HeartBeatManager.start(uuid)
                        } else {
                            controlListenerMap[uuid]?.onError("10061", "Device error")
                        }
                    }
                }
            }

            "3" -> {
                L.i(TAG, "user stop")
                // This branch does not check the pending command. Any command still busy on this
                // UUID is completed as a success when a stop report arrives.
                dpOptCallBack(uuid, devId) {
                    controlListenerMap[uuid]?.onSuccess()
                }
            }

            // 无需处理
            "6" -> {
            }
        }
    }

    private suspend fun publishDpsSuspend(uuid: String, dps: String) {
        // Turns publishDps into a suspend call: success resumes it, and an error resumes it with a
        // RuntimeException carrying the code and message. The isActive checks drop callbacks that
        // arrive after the coroutine was cancelled.
        suspendCancellableCoroutine<Unit> { continuation ->
            thingAudioManager.publishDps(uuid, dps, object : IResultCallback {
                override fun onSuccess() {
                    L.i(TAG, "publishDps device:$uuid dps:$dps success")
                    if (continuation.isActive) continuation.resume(Unit)
                }

                override fun onError(code: String?, error: String?) {
                    L.e(TAG, "publishDps device:$uuid dps:$dps error:$error")
                    if (continuation.isActive) continuation.resumeWithException(
                        RuntimeException("Error publishing dps. Code: $code, Message: $error")
                    )
                }
            })
        }
    }

    private fun publishDp(
        deviceId: String,
        dpId: String,
        dpValue: String,
        listener: IResultCallback?
    ) {
        L.i(TAG, "publishDps device:$deviceId dpValue:$dpValue")
        // The compareAndSet lets only one command per UUID be in flight. A second call before a
        // report or timeout gets error "10046" right away.
        if (getDeviceOptStatus(deviceId).compareAndSet(false, true)) {
            // The payload is a one-entry JSON object from dp id to value. For example, a dp id "5"
            // with "3" becomes {"5":"3"}.
            val dps = JSON.toJSONString(mutableMapOf(dpId to dpValue))
            val message = Message()
            message.obj = deviceId
            message.what = deviceId.hashCode()
            mHandler.sendMessageDelayed(message, 10 * 1000L)
            L.i(TAG, "start timer,$deviceId")
            listener?.let { controlListenerMap[deviceId] = listener }
            // Only the command code is stored, so a resume value such as "2…2" is recorded as "2".
            deviceOptMap[deviceId] = dpValue.take(1)
            // The publish callback only logs. The caller's listener is completed later, by the
            // matching report through dpOptCallBack or by the timeout handler.
            thingAudioManager.publishDps(deviceId, dps, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.i(TAG, "publishDps device:$deviceId dps:$dps error:$error")
                }

                override fun onSuccess() {
                    L.i(TAG, "publishDps device:$deviceId dps:$dps success")
                }
            })
        } else {
            L.w(TAG, "publishDps device:$deviceId is busy")
            listener?.onError("10046", "device is busy")
        }
    }

    /**
     * Returns "" when the device bean, its schema or a matching code is missing.
     */
    private fun getDpId(deviceId: String, dpCodes: String): String {
        val deviceBean: DeviceBean? = ThingOSDevice.getDeviceBean(deviceId)
        deviceBean?.let {
            val productBean: ProductBean = it.productBean
            productBean.schemaInfo?.let {
                return convertCodeToIdMap(dpCodes, it.schemaMap)
            }
        }
        return ""
    }

    private fun convertCodeToIdMap(
        dpCodes: String,
        codeToIdMap: Map<String, SchemaBean>?
    ): String {
        // The first schema entry whose code equals dpCodes supplies the id. Entries with a null
        // code are compared as "".
        codeToIdMap?.forEach {
            val id = it.value.code ?: ""
            if (dpCodes == id) {
                return it.value.id
            }
        }
        return ""
    }

    private fun dpOptCallBack(devId: String, taskDevId: String, action: () -> Unit) {
        // The compareAndSet from true to false ensures a report completes a command only if it is
        // still pending. A second report for the same command finds the flag cleared and does
        // nothing.
        if (getDeviceOptStatus(devId).compareAndSet(true, false)) {
            // Cancelling the timeout keeps the handler from also completing this command after the
            // report has done so.
            mHandler.removeMessages(devId.hashCode())
            L.i(TAG, "dpOptCallBack remove timeout,$devId")
            getDeviceOptStatus(devId).set(false)
            action()
        }
    }

    private fun dpOptCallBackWithoutTask(devId: String, action: () -> Unit) {
        // Same guarded completion as dpOptCallBack, used from the timeout handler. It runs the
        // action only if the UUID is still busy.
        if (getDeviceOptStatus(devId).compareAndSet(true, false)) {
            mHandler.removeMessages(devId.hashCode())
            L.i(TAG, "dpOptCallBackWithoutTask remove timeout,$devId")
            getDeviceOptStatus(devId).set(false)
            action()
        }
    }

    /**
     * The lock makes get-or-create atomic, so concurrent callers for one UUID share one
     * AtomicBoolean. Without it, one caller's busy flag could be replaced.
     */
    @Synchronized
    private fun getDeviceOptStatus(deviceId: String): AtomicBoolean {
        var atomicBoolean = deviceOptStatusMap[deviceId]
        if (atomicBoolean == null) {
            atomicBoolean = AtomicBoolean(false)
            deviceOptStatusMap[deviceId] = atomicBoolean
        }
        return atomicBoolean
    }

    private fun stopHeartbeat(uuid: String) {
        HeartBeatManager.stop(uuid)
    }
}
