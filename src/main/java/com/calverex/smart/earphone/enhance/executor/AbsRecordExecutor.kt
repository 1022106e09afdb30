/*
 * Abstract base for one device's recording executor. It drives a primary record task, an optional
 * second record task and up to two TTS players through start, pause, resume, stop and destroy.
 * Record tasks report state and connection errors back through the two listener fields. Those
 * reports update currentRecordingState and currentStatus and run a transition strategy. Voice
 * segments found by the left VAD go to RealTimeTransferImplV2 for ASR, and results and periodic
 * file data are written through RecordDbManger and RecordExecutorManager. At 5 hours of frames the
 * executor stops and restarts the recording through RecordRestartManager.
 */
package com.calverex.smart.earphone.enhance.executor

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.impl.amplitude.AmplitudeAnalyser
import com.calverex.smart.ai.audio.impl.output.tts.TtsPlayerFactory
import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.VadTaskFactory
import com.calverex.smart.earphone.enhance.aistream.ThingAiStreamManager
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService
import com.calverex.smart.earphone.enhance.api.IAudioAmplitude
import com.calverex.smart.earphone.enhance.api.IAudioInputStateChangedListener
import com.calverex.smart.earphone.enhance.api.IAudioVad
import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.api.IRecordExecutor
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.ITtsPlayer
import com.calverex.smart.earphone.enhance.api.bean.AudioChannel
import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.asr.AsrExt
import com.calverex.smart.earphone.enhance.asr.RealTimeTransferImplV2
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.common.event.CounterTag
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.listener.IRecordExecutorListener
import com.calverex.smart.earphone.enhance.manager.RecordRestartManager
import com.calverex.smart.earphone.enhance.manager.bean.AsrParam
import com.calverex.smart.earphone.enhance.observer.AudioDeviceObserver
import com.calverex.smart.earphone.enhance.output.AudioOutputBufferFactory
import com.calverex.smart.earphone.enhance.strategy.statechange.IStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.StateChangedStrategyFactory
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.DefaultStrategy
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.RecordStatusNotificationUtils
import com.calverex.smart.earphone.enhance.utils.formatRecordTimeStr
import com.calverex.smart.earphone.enhance.utils.logStack
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Implements the TTS callbacks itself, so audio from realTimeTransferImpl is played on ttsPlayer.
 */
abstract class AbsRecordExecutor(val devId: String, var recordParams: RecordParamsV2) :
    IRecordExecutor, IRecordExecutorListener, RealTimeTransferImplV2.TTSListener {
    abstract fun TAG(): String

    /**
     * Set only by stateChangedListener in this class, and read by needAsr, onRecordParamsChanged
     * and updateCurrentStatus, so it always reflects the last state a record task reported.
     */
    var currentRecordingState: RecordingState = RecordingState.IDLE

    /**
     * Created on first access, and the listeners attached are whatever stateChangedListener and
     * connectionListener hold at that moment; a later change to those fields is not re-attached,
     * and accessing it in onDestroy creates the task if it never existed.
     */
    val recordTask: IRecordTask by lazy {
        createRecordTask().apply {
            stateChangedListener?.let { onStateChangedListener(it) }
            connectionListener?.let { onConnectionListener(it) }
        }
    }

    abstract override fun createRecordTask(): IRecordTask

    /**
     * Stays null unless a subclass overrides createRecordTask2, which is why every lifecycle call
     * on it uses a safe call.
     */
    val recordTask2: IRecordTask? by lazy {
        createRecordTask2()?.apply {
            stateChangedListener?.let { onStateChangedListener(it) }
            connectionListener?.let { onConnectionListener(it) }
        }
    }

    /**
     * Accumulates entries across setRecordTaskParams calls, with a later value replacing an
     * earlier one for the same key; it is also handed to TtsPlayerFactory and is emptied by
     * onStop.
     */
    protected val extraParams = HashMap<Any, Any>()

    override fun createRecordTask2(): IRecordTask? {
        return null
    }

    var leftVadTask: IAudioVad? = null

    var nextTask: IRecordExecutor? = null

    var previousTask: IRecordExecutor? = null

    /**
     * Built during construction, so createTextListener runs before any subclass property is
     * initialised and an override must not depend on subclass state; the lambda writes the first
     * ASR and translation pair into the translation file of RecordExecutorManager.realRecordId().
     */
    protected val realTimeTransferImpl = RealTimeTransferImplV2(
        this,
        this.createTextListener(),
        recordParams.businessType
    ) { asrStr, translatedStr ->
        L.d(TAG(), "------firstAsr")
        RecordDbNotifier.updateTranslationFile(
            RecordExecutorManager.realRecordId(),
            recordParams,
            asrStr,
            translatedStr
        )
    }

    protected var leftRequestId = ""

    protected var rightRequestId = ""

    protected var ttsPlayer: ITtsPlayer? = null

    protected var ttsPlayer2: ITtsPlayer? = null

    /**
     * Used for amplitude work and ASR result updates; onDestroy cancels it, so launches after that
     * point never run.
     */
    protected val scope = CoroutineScope(Dispatchers.IO)

    protected var listener: IRecordListener? = null

    /**
     * The second argument is 20 times the frame count, for example 150 frames give 3000;
     * updateCurrentStatus overwrites most of these fields on each state change.
     */
    var currentStatus: RecordStatusBean =
        RecordStatusBean(
            1,
            20L * RecordExecutorManager.frameCount.get(),
            0,
            0,
            false,
            "",
            "",
            "",
            RecordExecutorManager.recordId,
            devId,
            recordParams.audioSource,
            recordParams.needTts,
            recordParams.businessType
        )

    /**
     * Returns null from putAudioData when it has no value to report, and calculateAmplitude then
     * skips the update.
     */
    val amplitudeAnalyser: IAudioAmplitude by lazy {
        AmplitudeAnalyser(10)
    }

    protected var stateChangedListener: IAudioInputStateChangedListener? =
        object : IAudioInputStateChangedListener {
            // The new state is stored and the status refreshed before the strategy runs, so both
            // the strategy and the status listener see the state being entered.
            override fun onStateChanged(devId: String, from: RecordingState, to: RecordingState) {
                Logger.i(TAG(), "onStateChanged devId:$devId from $from to $to")
                currentRecordingState = to
                updateCurrentStatus()
                val strategy = getOrCreateStateChangedStrategy(from, to)
                strategy.run()
                // The default strategy does not notify the status change
                if (strategy !is DefaultStrategy) {
                    listener?.onRecordStatusUpdate(devId, currentStatus)
                }
            }
        }

    protected var connectionListener: IConnectionListener? =
        object : IConnectionListener {
            // Reports the failure and fails any pending start and resume callbacks saved for this
            // device; pop removes each callback, so it is answered only once.
            override fun initError(errorCode: Int, errorMsg: String?) {
                L.e(TAG(), "initError: $errorCode, $errorMsg")
                listener?.onRecordErrorFinish(devId, errorCode, errorMsg ?: "")
                CallbackKeeper.pop(devId, "start")?.onError(errorCode.toString(), errorMsg)
                CallbackKeeper.pop(devId, "resume")?.onError(errorCode.toString(), errorMsg)
            }

            override fun connectionError(errorCode: Int, errorMsg: String?) {
                L.e(TAG(), "connectionError: $errorCode, $errorMsg")
                listener?.onRecordErrorFinish(devId, errorCode, errorMsg ?: "")
                CallbackKeeper.pop(devId, "start")?.onError(errorCode.toString(), errorMsg)
                CallbackKeeper.pop(devId, "resume")?.onError(errorCode.toString(), errorMsg)
                logStack()
            }

            // Unlike the other two error paths, this one leaves pending start and resume callbacks
            // untouched, and a null code is reported as 10001.
            override fun error(errorCode: Int?, errorMsg: String?) {
                L.e(TAG(), "connectionListener error: $errorCode, $errorMsg")
                listener?.onRecordErrorFinish(devId, errorCode ?: 10001, errorMsg ?: "")
                logStack()
            }

            override fun connecting() {
            }

            override fun connectionSuccess() {
            }
        }

    override fun nextTask(next: IRecordExecutor?) {
        nextTask = next
    }

    /**
     * A null map is ignored; the task receives a fresh copy of all accumulated entries, so later
     * merges into extraParams do not change the map the task already holds.
     */
    override fun setRecordTaskParams(params: java.util.HashMap<Any, Any>?) {
        if (params != null) {
            extraParams.putAll(params)
            val newMap = java.util.HashMap<Any, Any>()
            newMap.putAll(extraParams)
            recordTask.setExtraParams(newMap)
        }
    }

    override fun createStateChangedStrategy(
        devId: String,
        from: RecordingState,
        to: RecordingState
    ): IStateChangedStrategy? {
        return null
    }

    /**
     * A strategy from a subclass override takes precedence; otherwise StateChangedStrategyFactory
     * picks one for the transition.
     */
    private fun getOrCreateStateChangedStrategy(
        from: RecordingState,
        to: RecordingState
    ): IStateChangedStrategy {
        var strategy = createStateChangedStrategy(devId, from, to)
        return strategy ?: StateChangedStrategyFactory.create(devId, from, to)
    }

    override fun needAmplitude(): Boolean {
        return recordParams.needAmplitude
    }

    override fun needAsr(): Boolean {
        // Paused, stopped or idle executors report false even when ASR is requested, so no ASR
        // starts outside RECORDING.
        return recordParams.needAsr && currentRecordingState == RecordingState.RECORDING
    }

    override fun createTtsPlayer(): ITtsPlayer? {
        // Uses the first entry of ttsConfigList when the list has one, and falls back to the
        // single ttsConfig otherwise.
        return if (!recordParams.ttsConfigList.isNullOrEmpty() && recordParams.ttsConfigList?.isNotEmpty() == true) {
            TtsPlayerFactory.create(devId, recordParams.ttsConfigList?.get(0), extraParams = extraParams)
        } else {
            TtsPlayerFactory.create(devId, recordParams.ttsConfig, extraParams = extraParams)
        }
    }

    override fun createTtsPlayer2(): ITtsPlayer? {
        // A second player exists only when ttsConfigList holds at least two entries, and it uses
        // the second one.
        return if (!recordParams.ttsConfigList.isNullOrEmpty() && recordParams.ttsConfigList!!.size > 1) {
            TtsPlayerFactory.create(devId, recordParams.ttsConfigList?.get(1), extraParams = extraParams)
        } else {
            null
        }
    }

    override fun setRecordListener(listener: IRecordListener?) {
        this.listener = listener
    }


    /**
     * Updates for another device or for a stopped executor are ignored; the TTS check runs before
     * the assignment so old and new needTts can be compared.
     */
    override fun onRecordParamsChanged(devId: String, recordParams: RecordParamsV2) {
        if (this.devId == devId && currentRecordingState != RecordingState.STOPPED) {
            checkNeedTtsChange(this.recordParams, recordParams)
            this.recordParams = recordParams
            updateCurrentStatus()
            // Only creates a left VAD when ASR is now needed and none exists; turning ASR off does
            // not release an existing one.
            initVad()

            if (recordParams.updateParams == true) {
                updateFileRecordDb(true)
            }
        }
    }

    /**
     * All work runs on the executor scope; the amplitude is always added to RecordExecutorManager,
     * but the listener hears about it only when needAmplitude is set.
     */
    override fun calculateAmplitude(data: ByteArray, channels: Int) {
        scope.launch {
            if (data.isEmpty()) {
                return@launch
            }
            val amplitude = amplitudeAnalyser.putAudioData(data, channels)
            if (amplitude == null) {
                return@launch
            }
            RecordExecutorManager.addAmplitude(amplitude)
            if (needAmplitude()) {
                listener?.onRecordAmplitudeUpdate(devId, 0, amplitude.toDouble())
            }
        }
    }

    /**
     * needTts and the headset state are merged into the task parameters before the task starts, so
     * the task sees them from its first frame.
     */
    override fun onStart() {
        L.i(TAG(), "-------onStart-------")
        updateCurrentStatus()
        val params = HashMap<Any, Any>()
        params["needTts"] = recordParams.needTts
        params["isBudsOnline"] = AudioDeviceObserver.isHeadsetConnected()
        setRecordTaskParams(params)
        initVad()
        recordTask.start()
        ttsPlayer?.start()
        recordTask2?.start()
        ttsPlayer2?.start()
        // A null old value counts as a change, so both players are rebuilt from the current
        // recordParams whenever the recording starts.
        checkNeedTtsChange(null, recordParams)
    }


    /**
     * File data is flushed and pending ASR tasks are cleared on pause, while the VAD task is left
     * as it is.
     */
    override fun onPause() {
        L.i(TAG(), "-------onPause-------")
        recordTask.pause()
        ttsPlayer?.pause()
        recordTask2?.pause()
        ttsPlayer2?.pause()
        RecordExecutorManager.updateFileData()
        realTimeTransferImpl.resetAndClearAsrTask()
    }

    override fun onResume() {
        L.i(TAG(), "-------onResume-------")
        recordTask.resume()
        ttsPlayer?.resume()
        recordTask2?.resume()
        ttsPlayer2?.resume()
    }

    /**
     * Stops the left VAD without nulling it, unlike releaseVad, so a later initVad keeps the same
     * instance.
     */
    override fun onStop() {
        L.i(TAG(), "-------onStop-------")
        extraParams.clear()
        leftVadTask?.onStop()
        ttsPlayer?.stop()
        recordTask.stop()
        recordTask2?.stop()
        ttsPlayer2?.stop()
        realTimeTransferImpl.resetAndClearAsrTask()
    }

    /**
     * Duration counts from RecordExecutorManager.startRecordTime, where -1 means not started; for
     * example, a start at 1000 and a current time of 91000 give 90000.
     */
    private fun updateCurrentStatus() {
        currentStatus.type = recordParams.recordMode
        currentStatus.recordId = RecordExecutorManager.recordId
        currentStatus.duration = if (RecordExecutorManager.startRecordTime == -1L) {
            0L
        } else {
            System.currentTimeMillis() - RecordExecutorManager.startRecordTime
        }
        currentStatus.needTranslate = recordParams.needTranslate
        currentStatus.needTts = recordParams.needTts

        currentStatus.originalLanguage = recordParams.originalLanguage
        currentStatus.targetLanguage = recordParams.targetLanguage
        // States outside this mapping keep the previous status value.
        currentStatus.status = when (currentRecordingState) {
            RecordingState.IDLE, RecordingState.INITIALIZED -> 0
            RecordingState.RECORDING -> 1
            RecordingState.PAUSING -> 2
            RecordingState.STOPPED -> 3
            else -> currentStatus.status
        }
    }

    /**
     * Reads the current output type from AudioOutputBufferFactory on every call, so each ASR
     * request uses the value in effect when it starts.
     */
    fun audioOutputType(): AudioOutputType {
        return AudioOutputBufferFactory.upAudioOutputType
    }

    /**
     * Starts an ASR task for the given audio segment and reports the result to [callback].
     */
    @Throws(InterruptedException::class)
    override fun startAsrTask(
        audioChannel: AudioChannel,
        tempRecordId: String?,
        requestId: String,
        offset: Int,
        audioTag: Int,
        beginOffset: Long,
        endOffset: Long,
        fromLang: String?,
        toLang: String?,
        callback: VadTask.IVadResultCallback
    ) {
        L.d(
            TAG(),
            "startAsrTask requestId: $requestId, offset: $offset," +
                "beginOffset: $beginOffset, endOffset: $endOffset"
        )
        // A null tempRecordId falls back to the current recordId, and requestId is passed in two
        // positions.
        realTimeTransferImpl.startAsrTask(
            devId,
            tempRecordId ?: RecordExecutorManager.recordId,
            requestId,
            recordParams,
            16000,
            audioChannel.value,
            requestId,
            offset,
            audioTag,
            audioOutputType(),
            AsrParam(requestId, 5, 10L),
            fromLang,
            toLang,
            object : IResultCallback {
                // Failures are reported as a status with status and phase 0 and with both offsets
                // set to beginOffset, and the VAD is told the segment failed.
                override fun onError(errorCode: String?, errorMessage: String?) {
                    val rtStatus = RealTimeTransferStatus()
                    rtStatus.recordId = RecordExecutorManager.recordId
                    rtStatus.deviceId = devId
                    rtStatus.asrId =
                        realTimeTransferImpl.getManageId(requestId).toLong()
                    rtStatus.requestId = requestId
                    rtStatus.status = 0
                    rtStatus.phase = 0
                    rtStatus.beginOffset = beginOffset
                    rtStatus.endOffset = beginOffset
                    // A missing error code is reported as -1.
                    rtStatus.errorCode = errorCode?.toInt() ?: -1
                    rtStatus.errorMessage = errorMessage
                    listener?.onRealTimeStatusUpdate(rtStatus)
                    callback.onVadResult(false)
                    // Codes 10081 and 10002 stop the whole executor, and any other code leaves
                    // recording running.
                    when (errorCode?.toInt()) {
                        10081 -> {
                            onStop()

                        }

                        10002 -> {
                            onStop()
                        }
                    }
                }

                // The ASR row is stored under the recordId with a _0 suffix, using beginOffset
                // narrowed to Int, before the VAD is told the segment succeeded.
                override fun onSuccess() {
                    L.i(TAG(), "startAsrTask onSuccess")
                    addRecordAsr(
                        requestId,
                        "${RecordExecutorManager.recordId}_0",
                        beginOffset.toInt(),
                        audioTag,
                    )
                    callback.onVadResult(true)
                }
            }
        ) {
            // Status updates from the transfer are forwarded unchanged to the record listener.
            listener?.onRealTimeStatusUpdate(it)
        }
    }


    /**
     * Runs on its own Main scope rather than the executor scope, so onDestroy does not cancel a
     * pending insert; failures are only logged.
     */
    fun addRecordAsr(
        requestId: String,
        recordId: String,
        offset: Int,
        audioTag: Int,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            RecordDbManger.getInstance(MicroContext.getApplication()).addRecordAsr(
                devId,
                recordId,
                requestId,
                offset,
                audioTag,
                0,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        Logger.e(TAG(), "saveFileData code:$code, error:$error")
                    }

                    override fun onSuccess() {
                        Logger.d(TAG(), "saveFileData success")
                    }
                }
            )
        }
    }

    /**
     * One token request is made for each context that AsrExt builds from the device, record and
     * both languages, and the same callback is passed to every request.
     */
    fun prepareToken(listener: IResultCallback, needSession: Boolean = true) {
        CoroutineScope(Dispatchers.IO).launch {
            val preManagerContexts = AsrExt.getPreManagerContexts(
                devId,
                RecordExecutorManager.recordId,
                recordParams,
                leftLang(),
                rightLang(),
            )
            preManagerContexts.forEach {
                L.i(TAG(), "prepareToken ${JSON.toJSONString(it)}")
                ThingAiStreamManager.preRequestToken(it, callback = listener, needRequestSession = needSession)
            }
        }

    }

    /**
     * Launched on the executor scope, so an update still pending when onDestroy runs is cancelled;
     * success is ignored and failure is only logged.
     */
    fun updateRecordAsr(
        requestId: String,
        offset: Int,
        asr: String?,
        translate: String?,
    ) {
        L.d(
            TAG(),
            "updateRecordAsr requestId:$requestId, offset:$offset, asr:$asr, translate:$translate"
        )
        scope.launch {
            RecordDbManger.getInstance(MicroContext.getApplication()).updateAsrResult(
                requestId,
                offset,
                asr,
                translate,
                callback = object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        Logger.e(TAG(), "updateRecordAsr code:$code, error:$error")
                    }

                    override fun onSuccess() {
                    }
                }
            )
        }
    }

    override fun onTTSStart(requestId: String, tag: Int) {

    }

    /**
     * The trace counter is set to the chunk size, and the audio goes only to the first player.
     */
    override fun onTTSUpdate(requestId: String, tag: Int, ttsData: ByteArray) {
        TraceUtil.setCounter(CounterTag.TTS_AUDIO.value, ttsData.size.toLong())
        ttsPlayer?.play(tag, ttsData)
    }

    /**
     * Resets the counter so the trace shows no TTS audio between segments.
     */
    override fun onTTSStop(requestId: String, tag: Int) {
        TraceUtil.setCounter(CounterTag.TTS_AUDIO.value, 0L)
    }

    override fun createTextListener(): RealTimeTransferImplV2.TextListener? {
        return null
    }

    /**
     * Produces a string such as dev1_FooExecutor@1b6d3586, using the identity hash so two
     * executors of one class on one device stay distinct.
     */
    override fun toString(): String {
        val fullClassName = this.javaClass.name
        val className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1)
        val hashCode = Integer.toHexString(System.identityHashCode(this))
        return "${devId}_${className}@$hashCode"
    }

    /**
     * Updates the file record database with current recording information.
     * Executes database updates every 60 seconds of recording time.
     *
     * If maximum record time (5 hours) is reached, triggers a complete stop and restart
     * of the record service with saved configuration parameters.
     *
     * Criteria for triggering updates:
     * 1. Current recording time (seconds) is a multiple of 60 and greater than 0
     * 2. Force update is requested via parameter
     */
    fun updateFileRecordDb(forceUpdate: Boolean = false) {
        // A forced update flushes file data at once and skips both the notification update and the
        // time-limit check.
        if (forceUpdate) {
            RecordExecutorManager.updateFileData()
            return
        }
        // Each frame counts as 20 ms, so 3000 frames give 60000 / 1000 = 60 seconds.
        val seconds = RecordExecutorManager.frameCount.get() * 20 / 1000
        if (seconds <= 0) {
            return
        }
        // True only when the frame count is a multiple of 50, so the background service's
        // displayed time updates once per whole second.
        if (RecordExecutorManager.frameCount.get() * 20 % 1000 == 0) {
            serviceOf(AbsAudioRecordBackgroundService::class)?.update(
                RecordExecutorManager.recordId,
                devId,
                formatRecordTimeStr
            )
        }
        // This check also requires a whole second, so of the 50 frames inside that second
        // (frames 3000 to 3049 all give 60) only the first passes.
        if (seconds % 60 == 0 && RecordExecutorManager.frameCount.get() * 20 % 1000 == 0) {
            // 18000 seconds is 5 hours, first reached at frame 900000.
            if (seconds >= 18000) {
                L.i(TAG(), "updateFileRecordDb: reached max record time limit")
                handleMaxRecordTimeReached()
            } else {
                RecordExecutorManager.updateFileData()
            }
        }
    }

    /**
     * Handles the scenario when maximum record time (5 hours) is reached.
     * Saves current record parameters, stops recording, and restarts with the saved configuration.
     */
    private fun handleMaxRecordTimeReached() {
        // Restart data is saved before the stop so the restart can read it, and the restart waits
        // for the stop to finish; a failure is logged and not retried.
        RecordExecutorManager.saveRestartData()
        val stopDeferred = RecordExecutorManager.stop(devId, null)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                stopDeferred.await()
                L.i(TAG(), "onDestroy completed, executing restart")
                RecordRestartManager.executeRestart()
                RecordStatusNotificationUtils.showTimeLimitNotification()
            } catch (e: Exception) {
                L.e(TAG(), "Failed to restart record: ${e.message}", e)
            }
        }
    }


    /**
     * The scope is cancelled after the components are destroyed, and release comes last, so no
     * listener remains to hear anything after destroy.
     */
    override fun onDestroy() {
        recordTask.onDestroy()
        leftVadTask?.onDestroy()
        ttsPlayer?.destroy()
        ttsPlayer2?.destroy()
        connectionListener = null
        scope.cancel()
        realTimeTransferImpl.resetAndClearAsrTask()
        release()
    }


    /**
     * Nulling the task lets the next initVad create a new one.
     */
    open fun releaseVad() {
        leftVadTask?.onStop()
        leftVadTask = null
    }

    /**
     * Only the left VAD is created here, and only when ASR is requested and no task exists yet.
     */
    open fun initVad(startLiving: Boolean = false) {
        val needInitLeftVad = recordParams.needAsr && leftVadTask == null
        if (needInitLeftVad) {
            leftVadTask = createLeftVad(startLiving)
        }
    }

    /**
     * init is called on the factory result before it is returned, so callers receive a ready VAD.
     */
    override fun createLeftVad(startLiving: Boolean): IAudioVad? {
        return VadTaskFactory.get(
            if (startLiving) 3 else 2,
            16000,
            1,
            createLeftVadResultListener()
        ).also {
            it.init()
        }
    }

    /**
     * Same as the left VAD but with the right result listener; nothing in this class calls it.
     */
    override fun createRightVad(startLiving: Boolean): IAudioVad? {
        return VadTaskFactory.get(
            if (startLiving) 3 else 2,
            16000,
            1,
            createRightVadResultListener()
        ).also {
            it.init()
        }
    }

    /**
     * Drops the record listener and state listener, so later state changes and status reports
     * reach no one.
     */
    fun release() {
        listener = null
        stateChangedListener = null
    }


    /**
     * Runs only when needTts changes or when there are no old params; recordParams is set first
     * because the create methods read it, and turning TTS off sets both players to null.
     */
    open fun checkNeedTtsChange(oldParams: RecordParamsV2?, newParams: RecordParamsV2) {
        val ttsChanged = oldParams == null || (oldParams.needTts != newParams.needTts)
        if (ttsChanged) {
            ttsPlayer = if (newParams.needTts) {
                recordParams = newParams
                createTtsPlayer()
            } else {
                null
            }
            ttsPlayer2 = if (newParams.needTts) {
                recordParams = newParams
                createTtsPlayer2()
            } else {
                null
            }
        }
    }
}
