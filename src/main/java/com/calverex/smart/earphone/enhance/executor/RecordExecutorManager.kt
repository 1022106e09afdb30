/*
 * Coordinates one recording session at a time by keeping a chain of record executors linked
 * through previousTask and nextTask, from headRecordExecutor to tailRecordExecutor. Pause, resume
 * and tail lookups act on the tail, while stop, listener updates, parameter changes and teardown
 * walk the chain from the head. The session's shared state (recordId, devId, recordParams,
 * frameCount, amplitudes, the MP3 file, fileId, needAsr) lives in this object.
 * tokenPreRequestOperate or startRecord creates the recordId first. stop then writes file data,
 * tears down through onDestroy and uploads, and onDestroy resets every field so the next start
 * begins a new session.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.aistream.AiStreamStateCallback
import com.calverex.smart.earphone.enhance.aistream.ThingAiStreamManager
import com.calverex.smart.earphone.enhance.aistream.TokenCallback
import com.calverex.smart.earphone.enhance.api.AbsAiRecordNativeAbilityService
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.bean.TTSConfig
import com.calverex.smart.earphone.enhance.api.bean.TTSEncode
import com.calverex.smart.earphone.enhance.api.bean.TTSOutput
import com.calverex.smart.earphone.enhance.api.bean.def.LivingStatusDef
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.business.enums.AsrToggleStatus
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.event.CounterTag
import com.calverex.smart.earphone.enhance.manager.AsrStatusReportManager
import com.calverex.smart.earphone.enhance.manager.BatteryLowNotificationManager
import com.calverex.smart.earphone.enhance.manager.KeepAliveBillingManager
import com.calverex.smart.earphone.enhance.manager.RecordRestartManager
import com.calverex.smart.earphone.enhance.manager.RecordSyncManager
import com.calverex.smart.earphone.enhance.manager.bean.RecordTaskData
import com.calverex.smart.earphone.enhance.observer.AudioDeviceObserver
import com.calverex.smart.earphone.enhance.observer.AudioFocusObserver
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.ThreadDumpSaver
import com.calverex.smart.earphone.enhance.utils.createRealTimeStatus
import com.calverex.smart.earphone.enhance.utils.fileHandle
import com.calverex.smart.earphone.enhance.utils.getDefaultRecordingName
import com.calverex.smart.earphone.enhance.utils.logStack
import com.calverex.smart.earphone.enhance.utils.randomAlphaNumeric
import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object RecordExecutorManager {
    /**
     * One-shot guard so handleNeedAsrStateChange writes PARTLY_ASR at most once per session; only
     * onDestroy clears it.
     */
    private var hasUpdatedAsrState = false
    val TAG = "RecordExecutorManager"
    /**
     * -1 means no start has happened yet in this session; startRecord sets it only once, so later
     * starts in the same session keep the first timestamp.
     */
    var startRecordTime = -1L
    /**
     * Counts every startRecord call for the lifetime of the process and is never reset; every
     * fifth call triggers a thread dump.
     */
    var startCount = AtomicInteger(0)

    /**
     * Strips a trailing "_0" or "_1" so an id made by realRecordId() maps back to recordId, e.g.
     * "ej_x_123_0" becomes "ej_x_123". A raw id from initRecordId ends in a multi-digit timestamp,
     * so it passes through unchanged.
     */
    internal fun canonicalRecordId(recordId: String): String =
        when {
            recordId.isEmpty() -> recordId
            recordId.endsWith("_0") -> recordId.dropLast(2)
            recordId.endsWith("_1") -> recordId.dropLast(2)
            else -> recordId
        }

    /**
     * 当前采样率切割后的数量
     */
    var frameCount = AtomicInteger(0)
    /**
     * An empty string means no session exists; tokenPreRequestOperate, initRecordId and ensureEnd
     * all branch on this.
     */
    var recordId: String = ""
    var devId = ""
    var recordParams: RecordParamsV2? = null
    /**
     * Both ends point to the same executor when the chain has one element; both are null after
     * onDestroy.
     */
    var headRecordExecutor: AbsRecordExecutor? = null
    var tailRecordExecutor: AbsRecordExecutor? = null

    /**
     * Adds the listener to the keeper, then pushes the keeper's current listener to every executor
     * from head to tail. A null argument is skipped, but the propagation still runs.
     */
    fun addRecordListener(recordListener: IRecordListener?) {
        L.i(TAG, "old listener:$recordListener  new listener:$recordListener")
        recordListener?.let {
            RecordListenerKeeper.add(it)
        }
        updateRecordListener()
        logStack()
    }

    /**
     * Unlike addRecordListener, this does not call updateRecordListener, so executors keep
     * whatever listener they were last given.
     */
    fun removeRecordListener(recordListener: IRecordListener?) {
        recordListener?.let {
            RecordListenerKeeper.remove(it)
        }
    }

    /**
     * Returns null when the chain holds a single executor whose status is 0. Otherwise it returns
     * the tail's status object, mutated in place. Duration comes from frameCount at 20 ms per
     * frame, e.g. 250 frames give 5000 ms, and recordId gets the "_0" suffix from realRecordId().
     */
    fun getRecordStatus(deviceId: String): RecordStatusBean? {
        var currentStatus: RecordStatusBean? = null
        if (headRecordExecutor != null && headRecordExecutor == tailRecordExecutor && tailRecordExecutor?.currentStatus?.status == 0) {
            return null
        }
        tailRecordExecutor?.let {
            currentStatus = tailRecordExecutor!!.currentStatus
        }
        currentStatus?.let {
            it.duration = frameCount.get() * 20L
            currentStatus?.recordId = realRecordId()
            currentStatus?.transferType = transferType
        }
        return currentStatus
    }

    /**
     * Amplitude samples for the current session; addAmplitude and clearAndGetAmplitudes guard it
     * with listMutex.
     */
    val amplitudeList = arrayListOf<Float>()
    private val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * Set true by startRecord as soon as any start asks for ASR, and cleared only by onDestroy.
     * Because of this, a later update with needAsr false does not turn it off.
     */
    var needAsr = false
    /**
     * -1 means no database row is associated; handleNeedAsrStateChange and onDestroy skip their
     * database work in that case.
     */
    var fileId = -1L
    private val listMutex = Mutex()
    var recordingFile: File? = null

    /**
     * Runs once, on first access to the object.
     */
    init {
        // 初始化音频设备监听
        AudioDeviceObserver.init()
    }

    /**
     * With operate true, it creates the session id and prefetches a token ahead of startRecord.
     * With operate false, it tears down the whole session through onDestroy.
     */
    fun tokenPreRequestOperate(
        devId: String,
        operate: Boolean,
        recordParams: RecordParamsV2,
        listener: IResultCallback,
    ) {
        if (operate) {
            // A session already exists, so nothing is requested and the listener is never called.
            if (recordId.isNotEmpty()) {
                return
            }
            initRecordId(devId)
            requestTokens(devId, recordId, recordParams, listener)
        } else {
            onDestroy()
        }
    }

    /**
     * Builds an executor through the factory only to call prepareToken on the IO scope; that
     * executor is not added to the chain. If no record type matches the mode and sources, the
     * listener is never invoked.
     */
    private fun requestTokens(
        devId: String,
        recordId: String,
        recordParams: RecordParamsV2,
        listener: IResultCallback,
        needSession: Boolean = true,
    ) {
        ioScope.launch {
            val recordMode = RecordExecutorFactory.getRecordType(
                recordParams.recordMode!!,
                recordParams.audioSourceList!!,
            )
            if (recordMode != null) {
                RecordExecutorFactory.newRecordExecutorInstance(recordMode, devId, recordParams)
                    .prepareToken(listener, needSession)
            }
        }
    }

    /**
     * Takes one of three paths: stopping when already recording, updating parameters in place for
     * the same device, or starting a new executor. The new executor either replaces an idle tail
     * or is appended to the chain.
     */
    fun startRecord(
        devId: String,
        recordParams: RecordParamsV2,
        transferType: Int,
        listener: IResultCallback?,
    ) {
        // Dumps thread stacks on the 5th, 10th, 15th call and so on.
        if (startCount.incrementAndGet() % 5 == 0) {
            val fileName = "thread_dump_start_record_${System.currentTimeMillis()}_${startCount}.txt"
            ThreadDumpSaver.saveAllThreadStacks(fileName)
        }
        L.d(TAG, "tailRecordExecutor state: ${tailRecordExecutor?.currentRecordingState?.desc}")
        // While the tail is recording and this is not a parameter update, a fresh executor of the
        // requested type is created only to run onStop, and nothing new is started.
        if (tailRecordExecutor?.currentRecordingState == RecordingState.RECORDING && recordParams.updateParams == false) {
            val recordType = RecordExecutorFactory.getRecordType(
                recordParams.recordMode!!,
                recordParams.audioSourceList!!,
            )
            if (recordType != null) {
                RecordExecutorFactory.newRecordExecutorInstance(recordType, devId, recordParams)
                    .onStop()
            }
            return
        }

        this.transferType = transferType
        L.i(TAG, "startRecord devId: $devId, params: $recordParams")
        // A parameter update that arrives before any session has a device is ignored.
        if (recordParams.updateParams == true && this.devId == "") {
            return
        }
        // needAsr only moves from false to true here.
        if (!needAsr) {
            if (recordParams.needAsr) {
                needAsr = true
            }
        }
        // handleNeedAsrStateChange must run before recordParams is replaced, because it compares
        // the stored needAsr with the new one. An update for a different device falls through to
        // the full start path.
        if (recordParams.updateParams == true && this.devId == devId) {
            handleNeedAsrStateChange(recordParams.needAsr)
            notifyParamsChanged(devId, recordParams)
            this.devId = devId
            this.recordParams = recordParams
            notifyUpdateParams("needTts", recordParams.needTts)
            // With live status open, keep-alive restarts only after the AI stream has finished its
            // graceful teardown.
            val isOpen = LivingStatusDef.isOpen(recordParams.startLivingStatus)
            if (isOpen) {
                ThingAiStreamManager.gracefulDestroy {
                    startKeepAlive()}
            } else {
                startKeepAlive()
            }
            return
        }
        // Runs before recordParams and recordId are set for this call, so it consults the previous
        // params. On a fresh session without a pre-requested recordId, it returns early.
        setAsrToggleDesiredAndTryFlush(AsrToggleStatus.USING)
        this.devId = devId
        this.recordParams = recordParams
        // The start callback is stored under "start" so it can be popped later; the error branch
        // below pops it with code 10001.
        CallbackKeeper.put(devId, this.recordParams?.audioSource, "start", listener)

        if (startRecordTime == -1L) {
            startRecordTime = System.currentTimeMillis()
        }

        val recordType = RecordExecutorFactory.getRecordType(
            recordParams.recordMode!!,
            recordParams.audioSourceList!!,
        )

        if (recordType == null) {
            CallbackKeeper.pop(devId, "start")?.onError(
                "10001",
                "wrong record params,recordType:${recordParams.recordMode}  audioSource:${recordParams.audioSource} didn't find a record task",
            )
            return
        }
        // Fills in a TTS config on the new params before any executor receives them.
        ensureTtsConfig()
        initRecordId(devId)
        val tailRecordState = tailRecordExecutor?.currentRecordingState
        // When the tail belongs to the same device and has not started recording, it is replaced
        // in place instead of appended. The new executor inherits the old tail's previous link,
        // and that predecessor's next link points to the new executor. The old tail is not stopped
        // or destroyed here.
        if (tailRecordExecutor?.devId == devId && (tailRecordState == RecordingState.IDLE || tailRecordState == RecordingState.INITIALIZED)) {
            val isLockHead = headRecordExecutor == tailRecordExecutor
            val lastTail = tailRecordExecutor?.previousTask
            tailRecordExecutor?.previousTask = null
            val recordTask = RecordExecutorFactory.newRecordExecutorInstance(recordType, devId, recordParams)
            recordTask.setRecordListener(RecordListenerKeeper.recordListener)

            tailRecordExecutor = recordTask
            tailRecordExecutor?.previousTask = lastTail
            lastTail?.nextTask(tailRecordExecutor as AbsRecordExecutor)

            tailRecordExecutor?.onStart()
            // If the replaced tail was also the head, the head must follow it, or the chain would
            // start at a detached executor.
            if (isLockHead) {
                headRecordExecutor = tailRecordExecutor
            }
        } else {
            // In any other case the executor is appended; addRecordExecutor releases and stops the
            // previous tail before linking.
            val recordTask = RecordExecutorFactory.newRecordExecutorInstance(recordType, devId, recordParams)
            recordTask.setRecordListener(RecordListenerKeeper.recordListener)
            addRecordExecutor(recordTask)
            recordTask.onStart()
        }
        startKeepAlive()
        // 开始监控电量
        BatteryLowNotificationManager.startMonitoring()
        printRecordExecutors()
        AudioFocusObserver.start()
    }

    /**
     * Creates the id once per session in the form "ej_<devId>00<random>_<millis>" and an MP3 file
     * named after it. If fileHandle is null, recordingFile stays null.
     */
    private fun initRecordId(devId: String) {
        if (recordId == "") {
            recordId = "ej_${devId}00${randomAlphaNumeric()}_${System.currentTimeMillis()}"
            L.i(TAG, "create recordId: $recordId")
            recordingFile = fileHandle?.createFile(FileType.MP3, name = "$recordId.mp3", recordId = recordId)
        }
    }

    /**
     * Equal ends, including both null, are reported as one executor. Otherwise it walks from head
     * to tail, e.g. a three-executor chain sets the counter to 3.
     */
    private fun printRecordExecutors() {
        if (headRecordExecutor == tailRecordExecutor) {
            L.i(TAG, "printRecordExecutors: only one ${headRecordExecutor}")
            TraceUtil.setCounter(CounterTag.RECORD_EXECUTOR_NUM.name, 1L)
            return
        }
        var count = 0L
        var p = headRecordExecutor
        val sb = StringBuilder()
        while (p != null) {
            sb.append("$p--> ")
            p = p.nextTask as AbsRecordExecutor?
            count++
        }
        TraceUtil.setCounter(CounterTag.RECORD_EXECUTOR_NUM.name, count)
        L.i(TAG, "printRecordExecutors headToTail $sb")
    }

    /**
     * Starts billing keep-alive only when the current params request ASR; otherwise it stops
     * billing.
     */
    fun startKeepAlive() {
        L.i(TAG, "startKeepAlive")
        if (recordParams?.needAsr == true) {
            KeepAliveBillingManager.start(realRecordId(), object : TokenCallback {
                override fun onSuccess(agentToken: String, recordId: String) {
                    L.i(TAG, "KeepAliveBillingManager.start.onSuccess: $agentToken, $recordId")
                    KeepAliveBillingManager.addTask(recordId, agentToken)
                }

                // INSUFFICIENT_QUOTA maps to 10081 and AI_AGENT_NOT_FOUND maps to 10002, and both
                // stop the session before the listener hears of it. Any other code is only
                // forwarded with its message.
                override fun onFailure(errorCode: String, errorMessage: String, recordId: String) {
                    L.i(TAG, "KeepAliveBillingManager.onFailure: $errorCode, $errorMessage, $recordId")
                    val realTimeStatus = createRealTimeStatus(recordId, devId, errorMessage = errorMessage)
                    //Token不足
                    if (errorCode == "INSUFFICIENT_QUOTA") {
                        realTimeStatus.errorCode = 10081
                        stop(devId, null)
                    } else if (errorCode == "AI_AGENT_NOT_FOUND") {
                        realTimeStatus.errorCode = 10002
                        stop(devId, null)
                    }
                    RecordListenerKeeper.recordListener?.onRealTimeStatusUpdate(realTimeStatus)
                }
            }, object : AiStreamStateCallback {
                override fun onConnectedStateChange(state: Int, code: Int) {
                    val realTimeStatus = createRealTimeStatus(recordId, devId, errorCode = code)
                    RecordListenerKeeper.recordListener?.onRealTimeStatusUpdate(realTimeStatus)
                }

                override fun onSessionStateChange(state: Int, code: Int) {
                    val realTimeStatus = createRealTimeStatus(recordId, devId, errorCode = code)
                    RecordListenerKeeper.recordListener?.onRealTimeStatusUpdate(realTimeStatus)
                }
            })
        } else {
            KeepAliveBillingManager.stopBilling()
        }
    }

    /**
     * Acts only when ASR is requested and a session id exists. The status is reported at once if a
     * token is ready; otherwise a token is fetched first and reported on success. When devId is
     * empty it does nothing, and a failure is only logged.
     */
    private fun setAsrToggleDesiredAndTryFlush(
        status: AsrToggleStatus
    ) {
        val params = recordParams
        if (params?.needAsr == true) {
            if (recordId.isEmpty()) return
            val hasToken = ThingAiStreamManager.isTokenReady(recordId)
            if (hasToken) {
                AsrStatusReportManager.reportToggleStatus(canonicalRecordId(recordId), status)
            } else if (devId.isNotEmpty()) {
                requestTokens(devId, recordId, recordParams!!, object : IResultCallback {
                    override fun onSuccess() {
                        AsrStatusReportManager.reportToggleStatus(canonicalRecordId(recordId), status)
                    }
                    override fun onError(code: String, error: String) {
                        L.e(TAG, "requestTokens for toggle failed: $code, $error")
                    }
                }, true)
            }
        }
    }

    fun updateRecordListener() {
        var executor = headRecordExecutor
        while (executor != null) {
            executor.setRecordListener(RecordListenerKeeper.recordListener)
            executor = executor.nextTask as AbsRecordExecutor?
        }
    }

    /**
     * The callback is stored under "pause" before the tail is paused, so the executor can answer
     * it. The ASR toggle is reported as PAUSED first.
     */
    fun pause(devId: String, listener: IResultCallback?) {
        CallbackKeeper.put(devId, null, "pause", listener)
        setAsrToggleDesiredAndTryFlush(AsrToggleStatus.PAUSED)
        tailRecordExecutor?.onPause()
    }

    /**
     * Reset to 0 by onDestroy; getRecordStatus copies it into the status it returns.
     */
    var transferType = 0
    /**
     * Every executor in the chain gets the new params, not only the tail.
     */
    fun notifyParamsChanged(devId: String, params: RecordParamsV2) {
        L.i(TAG, "notifyParamsChanged params: $params")
        var executor = headRecordExecutor
        while (executor != null) {
            executor.onRecordParamsChanged(devId, params)
            executor = executor.nextTask as AbsRecordExecutor?
        }
    }

    fun resume(deviceId: String, listener: IResultCallback?) {
        CallbackKeeper.put(deviceId, null, "resume", listener)
        setAsrToggleDesiredAndTryFlush(AsrToggleStatus.USING)
        tailRecordExecutor?.onResume()
    }

    /**
     * Ignored unless the tail belongs to this device; with no tail it also returns.
     */
    fun stopDirectly(deviceId: String, listener: IResultCallback?) {
        if (tailRecordExecutor?.devId != deviceId) return
        stop(deviceId, listener)
    }

    /**
     * Only a recording tail is stopped; a paused or idle session for the device stays as it is.
     */
    fun onDeviceOfflineEvent(deviceId: String) {
        if (tailRecordExecutor?.devId != deviceId) return
        if (tailRecordExecutor?.currentRecordingState == RecordingState.RECORDING) {
            stop(deviceId, null)
        }
    }

    fun saveRestartData() {
        RecordRestartManager.saveRestartParams(devId, recordParams)
    }

    /**
     * Stops every executor from head to tail and ends billing and battery monitoring. It then
     * returns a Deferred that writes the file data, tears the session down and triggers the cloud
     * upload.
     */
    fun stop(deviceId: String, listener: IResultCallback?): Deferred<Unit> {
        CallbackKeeper.put(deviceId, null, "stop", listener)
        AudioFocusObserver.end()
        var currentExecutor = headRecordExecutor
        while (currentExecutor != null) {
            currentExecutor.onStop()
            currentExecutor = currentExecutor.nextTask as AbsRecordExecutor?
        }
        if (recordParams != null && recordParams!!.needAsr) {
            KeepAliveBillingManager.stopBilling()
        }
        L.d(TAG, "stop invoked")
        // 停止电量监控
        BatteryLowNotificationManager.stopMonitoring()
        // If startRecord swaps or appends a tail while the write is running, the identity check
        // fails and onDestroy is skipped, so the new session keeps its state.
        val stoppedTail = tailRecordExecutor
        return CoroutineScope(Dispatchers.IO).async {
            updateFileDataSync()
            if (tailRecordExecutor === stoppedTail) {
                onDestroy()
            }
            saveRecordDataToCloud()
        }
    }

    /**
     * Appends "_0", e.g. "ej_x_123" becomes "ej_x_123_0"; with no session it yields "_0".
     */
    fun realRecordId() = "${recordId}_${0}"

    /**
     * Snapshot of the session for persistence. Duration uses 20 ms per frame, the file name fills
     * two fields, and needAsr selects both the 2/0 flag and FULLY_ASR or NO_ASR. A missing
     * recordMode defaults to 1.
     */
    fun pickUpTaskData(): RecordTaskData {
        return RecordTaskData(
            devId,
            recordParams?.recordMode ?: 1,
            2,
            startRecordTime,
            frameCount.get() * 20L,
            amplitudeList.joinToString(separator = ","),
            getDefaultRecordingName(recordParams?.recordMode ?: 1, startRecordTime),
            recordingFile?.name ?: "",
            recordingFile?.name ?: "",
            1,
            if (recordParams?.needTranslate == true) 1 else 0,
            recordParams?.originalLanguage,
            recordParams?.targetLanguage,
            realRecordId(),
            recordParams?.agentId,
            if (needAsr) {
                2
            } else {
                0
            },
            recordParams?.audioSource,
            if (needAsr) {
                AttributeBitmap.AsrState.FULLY_ASR.value
            } else {
                AttributeBitmap.AsrState.NO_ASR.value
            },
        )
    }

    suspend fun addAmplitude(value: Float) {
        listMutex.withLock {
            amplitudeList.add(value)
        }
    }

    /**
     * Copies and clears under the same lock so no sample added by addAmplitude is lost or counted
     * twice.
     */
    suspend fun clearAndGetAmplitudes(): List<Float> {
        return listMutex.withLock {
            val list = ArrayList(amplitudeList)
            amplitudeList.clear()
            list
        }
    }

    /**
     * Runs on ioScope and returns at once; upload errors are logged, not rethrown.
     */
    fun saveRecordDataToCloud() {
        ioScope.launch {
            try {
                RecordSyncManager.findAndUploadRecords()
            } catch (e: Exception) {
                Logger.e(TAG, "saveRecordDataToCloud error ", e)
            }
        }
    }


    /**
     * Drains the amplitudes and joins them with a trailing comma, e.g. [0.5, 1.0] becomes
     * "0.5,1.0,"; an empty list gives "". The frameCount object itself is passed, not its value.
     */
    internal suspend fun updateFileDataSync() {
        val amplitudeList = clearAndGetAmplitudes()
        val amplitudeStr = if (amplitudeList.isEmpty()) {
            ""
        } else {
            amplitudeList.joinToString(separator = ",", postfix = ",")
        }
        RecordDbNotifier.updateFileData(
            fileId,
            needAsr,
            recordParams,
            frameCount,
            amplitudeStr,
        )
    }

    /**
     * Fire-and-forget form of updateFileDataSync; endblock runs only after the write completes.
     */
    fun updateFileData(endblock: (() -> Unit)? = null) {
        ioScope.launch {
            updateFileDataSync()
            endblock?.invoke()
        }
    }

    /**
     * The first executor becomes both head and tail. Later ones are linked after the tail, which
     * is released and stopped first. The new executor is not started here; callers run onStart.
     */
    fun addRecordExecutor(recordExecutor: AbsRecordExecutor) {
        if (headRecordExecutor == null) {
            headRecordExecutor = recordExecutor
            tailRecordExecutor = recordExecutor
        } else {
            recordExecutor.previousTask = tailRecordExecutor
            tailRecordExecutor?.release()
            tailRecordExecutor?.onStop()
            tailRecordExecutor?.nextTask(recordExecutor)
            tailRecordExecutor = recordExecutor
        }
        L.i(TAG, "addRecordExecutor: ${recordExecutor.TAG()}")
    }

    /**
     * Clears session fields, closes the MP3 and destroys every executor before dropping the chain.
     * recordParams is kept, and its businessType is read when removing the row.
     */
    fun onDestroy() {
        L.d(TAG, "onDestroy invoked")
        
        // 停止电量监控
        BatteryLowNotificationManager.stopMonitoring()
        
        // The Bluetooth ability is unregistered only when audio frames were actually received.
        if (frameCount.get() > 0) {
            serviceOf(AbsAiRecordNativeAbilityService::class)?.getBTAbility()?.unregister()

        }

        devId = ""
        this.recordId = ""
        // A new instance replaces the counter, so any old reference held elsewhere keeps the old
        // count.
        frameCount = AtomicInteger(0)
        requestCountId = AtomicInteger(0)
        startRecordTime = -1L
        transferType = 0
        needAsr = false
        hasUpdatedAsrState = false // 重置标志位
        // The file is finished before its length is checked. A zero-length file with a known row
        // causes that row to be removed.
        recordingFile?.let {
            fileHandle?.finish(FileType.MP3, it)
            //如果没有音频数据，则删除该条数据
            if (it.length() == 0L && fileId >= 0) {
                Logger.i(TAG, "removeRecordByFileId: ${fileId} businessType： ${recordParams?.businessType}")
                RecordDbNotifier.removeRecordByFileId(
                    fileId,
                    recordParams?.businessType
                )
            }
        }
        recordingFile = null
        var executor = headRecordExecutor
        while (executor != null) {
            executor.onDestroy()
            executor = executor.nextTask as AbsRecordExecutor?
        }
        headRecordExecutor = null
        tailRecordExecutor = null
        fileId = -1L
        ThingAiStreamManager.gracefulDestroy {
        }
    }

    /**
     * Fills ttsConfig only when TTS is wanted and none is set, and it mutates the params in place.
     * For the earphone source, ttsEncode 1 or null gives OPUS_CELT and any other value gives
     * OPUS_SILK. Unlisted sources are left without a config.
     */
    private fun ensureTtsConfig() {
        val params = recordParams ?: return
        if (!params.needTts) return
        if (params.ttsConfig != null) return
        val config = when (params.audioSource) {
            AudioSource.SYSTEM_BLUETOOTH_16K_MONO.value -> TTSConfig(
                devId = devId,
                output = TTSOutput.SYSTEM_BLUETOOTH,
                encode = TTSEncode.DEFAULT
            )
            AudioSource.NOTE_16K_MONO.value,
            AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value -> TTSConfig(
                devId = devId,
                output = TTSOutput.SYSTEM_MIC,
                encode = TTSEncode.DEFAULT
            )
            AudioSource.EARPHONE_PRO_DOUBLE_16K_MONO.value -> {
                val codec = if (params.ttsEncode != null) {
                    when (params.ttsEncode) {
                        1 -> TTSEncode.OPUS_CELT
                        else -> TTSEncode.OPUS_SILK
                    }
                } else {
                    TTSEncode.OPUS_CELT
                }
                TTSConfig(
                    devId = devId,
                    output = TTSOutput.DEVICE,
                    encode = codec
                )
            }
            else -> null
        }
        if (config != null) {
            L.i(TAG, "ensureTtsConfig : $config")
            params.ttsConfig = config
        }
    }

    /**
     * True only when exactly one executor is in the chain.
     */
    fun isFirstExecutor(): Boolean = headRecordExecutor != null && headRecordExecutor == tailRecordExecutor

    /**
     * Stops only when a session id and device both exist, so calling it twice or after onDestroy
     * does nothing.
     */
    fun ensureEnd() {
        if (recordId.isNotEmpty() && devId.isNotEmpty()) {
            stop(devId, null)
        }
    }

    /**
     * Sends a single-entry map to the tail only.
     */
    private fun notifyUpdateParams(key: String, value: Any) {
        tailRecordExecutor?.setRecordTaskParams(hashMapOf(key to value))
    }

    var requestCountId = AtomicInteger(0)

    /**
     * Marks the row PARTLY_ASR when a session that began with ASR receives an update with a
     * different needAsr. For example, starting with true and updating to false writes it once, and
     * later changes are ignored until onDestroy. A null stored recordParams counts as a change.
     */
    private fun handleNeedAsrStateChange(newNeedAsr: Boolean) {
        // 检查是否满足更新条件
        if (!needAsr || fileId == -1L) {
            return
        }

        // 如果已经更新过，直接返回
        if (hasUpdatedAsrState) {
            return
        }

        // 检查 needAsr 是否发生变化
        val currentNeedAsr = recordParams?.needAsr
        if (currentNeedAsr == newNeedAsr) {
            return
        }

        // 标记已更新
        hasUpdatedAsrState = true

        // 更新 asrState 为 PARTLY_ASR
        val asrStateValue = AttributeBitmap.AsrState.PARTLY_ASR.value
        // Written on its own IO scope; a failure is logged and hasUpdatedAsrState stays true.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                RecordDbNotifier.updateAsrState(fileId, asrStateValue)
                Logger.d(TAG, "needAsr changed: ${recordParams?.needAsr} -> $newNeedAsr, updated asrState to $asrStateValue")
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to update asrState: $e")
            }
        }
    }
}
