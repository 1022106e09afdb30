/*
 * Runs one speech-recognition request for one device over a streaming session: caller audio is
 * queued, then sent as packets once the session is open. Server replies come back through one
 * cached stream listener; JSON text goes through textChannel to a single consumer coroutine, and
 * TTS audio is handled on arrival. Each reply advances a shared map of phase statuses, and every
 * change is reported to the IAsrListener. When ASR, plus translation and TTS where required, reach
 * status 2, the task releases by ending or force-closing the session, and the scope is cancelled
 * on the next matching event. Callers must call addTransferListener before startAsr, then feed
 * sendAsrData and finish with stopAsr.
 */
package com.calverex.smart.earphone.enhance.asr

import com.alibaba.fastjson.JSON
import com.calverex.sdk.aistream.EventStartCallback
import com.calverex.sdk.aistream.StreamResultCallback
import com.calverex.sdk.aistream.ThingAiStreamListener
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.ai.audio.utils.getOpusBytesPerFrame
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamFile
import com.calverex.smart.android.aistream.data.StreamImage
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.aistream.data.StreamVideo
import com.calverex.smart.earphone.enhance.aistream.ThingAiStreamManager
import com.calverex.smart.earphone.enhance.aistream.bean.AsrData
import com.calverex.smart.earphone.enhance.aistream.bean.BaseBizResponse
import com.calverex.smart.earphone.enhance.aistream.bean.NlgData
import com.calverex.smart.earphone.enhance.aistream.bean.ParsedBizResponse
import com.calverex.smart.earphone.enhance.aistream.bean.SkillData
import com.calverex.smart.earphone.enhance.asr.bean.IAsrListener
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.earphone.enhance.output.AudioOutputBufferFactory
import com.calverex.smart.earphone.enhance.utils.getEventService
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AsrTask(
    private val managerContext: ManagerContext,
    private val deviceId: String
) {

    private val managerId = managerContext.managerId
    /**
     * IO-dispatched scope whose isActive flag means "not yet torn down"; public entry points check
     * it, and only cancelScope cancels it, after which the task cannot be started again.
     */
    private val taskScope = CoroutineScope(Dispatchers.IO)
    /**
     * Must be set through addTransferListener before startAsr, which refuses to start without it.
     */
    private lateinit var listener: IAsrListener
    /**
     * Unlimited capacity, so trySend in sendAsrData fails only once the channel has been closed.
     */
    private val audioDataChannel = Channel<ByteArray>(Channel.UNLIMITED)
    /**
     * Replaced on every start; the audio loop awaits it, so audio queued before the session IDs
     * exist waits instead of being sent without a session.
     */
    private var initializationSignal = CompletableDeferred<Unit>()
    /**
     * Built once by getThingAiStreamListener and reused by every later start.
     */
    private var thingAiStreamListenerInstance: ThingAiStreamListener? = null
    private var currentSessionId: String? = null
    private var currentEventId: String? = null
    /**
     * Last phase passed to updatePhaseAndStatus; handleGeneralError reports it together with that
     * phase's status.
     */
    private var currentPhase = AtomicInteger(0)
    /**
     * Keys are fixed in init; getStatus reads a missing key as 0.
     */
    private val phaseStatuses = ConcurrentHashMap<Int, AtomicInteger>()
    /**
     * One-way error latch set by handleGeneralError, cleared only by resetInternalState at the
     * next start; it also makes release force-close instead of ending gracefully.
     */
    private var hasErrorOccurred = AtomicBoolean(false)
    /**
     * Holds translation chunks until an override chunk replaces them or an eof chunk flushes them.
     */
    private val accumulatedTranslatedTextBuilder = StringBuilder()
    /**
     * Written by the start coroutine and by listener callbacks, and read on other threads, hence
     * volatile.
     */
    @Volatile private var isTaskSuccessfullyInitialized: Boolean = false
    /**
     * Keeps text replies in arrival order by processing them on one coroutine.
     */
    private val textChannel = Channel<StreamText>(Channel.UNLIMITED)
    /**
     * Set when release's stop or close call reports back, by either outcome; onEventReceived then
     * tears the scope down. cancelScope clears it.
     */
    private var hasReleaseStart = AtomicBoolean(false)
    /**
     * Computed on the first Opus packet only.
     */
    private val opusBytesPerFrame by lazy { getOpusBytesPerFrame() }
    /**
     * Kept so that a new start cancels the previous loop before launching its own.
     */
    private var audioLoopJob: Job? = null

    companion object {
        private const val TAG = "earphone_enhance_AsrTask"
        private const val BIZ_TYPE_SKILL = "SKILL"
        private const val BIZ_TYPE_NLG = "NLG"
        private const val BIZ_TYPE_ASR = "ASR"
        private const val TRANSFER_INIT_ERROR = 20002
        private const val AUDIO_SAMPLE_RATE = 16000
    }

    /**
     * Registers every phase key at status 0 and starts the text consumer, which runs for the
     * task's lifetime until textChannel closes or the scope is cancelled.
     */
    init {
        // Phases 0..7 (0 speech, 1 receiving, 2 sending, 4 ASR, 5 translation, 7 TTS); status 0 idle, 1 in progress, 2 finished
        phaseStatuses[0] = AtomicInteger(0)
        phaseStatuses[1] = AtomicInteger(0)
        phaseStatuses[2] = AtomicInteger(0)
        phaseStatuses[3] = AtomicInteger(0)
        phaseStatuses[4] = AtomicInteger(0)
        phaseStatuses[5] = AtomicInteger(0)
        phaseStatuses[6] = AtomicInteger(0)
        phaseStatuses[7] = AtomicInteger(0)
        Logger.d(TAG, "AsrTask (managerId:$managerId) init. Coroutine-based.")

        taskScope.launch {
            for (text in textChannel) {
                processTextData(text.text)
            }
        }
    }

    /**
     * Replaces any earlier listener; later callbacks go to the newest one.
     */
    fun addTransferListener(listener: IAsrListener) {
        this.listener = listener
    }

    /**
     * Returns true only to say the start was launched; the session outcome arrives later through
     * the callback, which also goes to the manager as externalEventCallback, and through the
     * listener. It returns false at once if the scope is gone or no listener is set.
     */
    fun startAsr(
        callback: EventStartCallback
    ): Boolean {
        Logger.i(TAG, "startAsr called. managerId:$managerId, requestId:${managerContext.requestId}, deviceId:$deviceId")

        if (!taskScope.isActive) {
            Logger.e(TAG, "Task has been released and cannot be restarted.")
            callback.onError(-1, "Task has been released and cannot be restarted.")
            return false
        }

        if (!this::listener.isInitialized) {
            Logger.e(TAG, "IAsrListener has not been set. Cannot start. ManagerId:$managerId")
            callback.onError(TRANSFER_INIT_ERROR, "IAsrListener not set.")
            return false
        }

        taskScope.launch {
            performAsynchronousStart(callback)
        }
        return true
    }

    /**
     * Order matters: the reset comes first so the audio loop waits on the new signal, and the loop
     * starts before the session so queued audio waits. On success phases 0, 1 and 2 become in
     * progress, currentPhase ends at 2 and the signal releases the loop. On a missing ID, the
     * error is reported and the signal fails, so the waiting loop ends.
     */
    private suspend fun performAsynchronousStart(
        callback: EventStartCallback
    ) {
        try {
            resetInternalState()
            startAudioProcessingLoop()

            val userData = AudioOutputBufferFactory.createUserDataAttribute(managerContext.audioFormat)

            // Either element of the returned pair may be null; the branch below treats that as a
            // failed start.
            val (sId, eId) = ThingAiStreamManager.startSessionAndEventForTask(
                managerContext = managerContext,
                deviceId = deviceId,
                audioTag = managerContext.audioTag,
                taskListener = getThingAiStreamListener(),
                bizTag = 0L,
                userDataAttribute = userData,
                reuseDataChannel = false,
                enableAsr = true,
                enableLlm = !managerContext.ttsDisable,
                enableTts = false,
                enableVad = false,
                enableInterrupt = true,
                externalEventCallback = callback
            )

            if (sId != null && eId != null) {
                currentSessionId = sId
                currentEventId = eId
                isTaskSuccessfullyInitialized = true
                Logger.d(TAG, "AsrTask successfully initialized by Manager. SID: $currentSessionId, EID: $currentEventId")
                updatePhaseAndStatus(0, 1)
                updatePhaseAndStatus(1, 1)
                updatePhaseAndStatus(2, 1)
                // Completed only after the IDs are stored, so sendAudioPacket finds
                // currentSessionId once packets flow.
                initializationSignal.complete(Unit)
            } else {
                val errorMessage = "Failed to start ASR: ThingAiStreamManager did not return valid session/event IDs."
                Logger.e(TAG, errorMessage)
                handleGeneralError(-1, errorMessage)
                initializationSignal.completeExceptionally(IllegalStateException(errorMessage))
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Exception during performAsynchronousStart", e)
            val message = e.message ?: "An unexpected error occurred during task start."
            initializationSignal.completeExceptionally(e)
            handleGeneralError(-1, message)
            callback.onError(-1, message)
        }
    }

    /**
     * A pending signal is cancelled, which ends any loop still awaiting it, and a fresh one is
     * made. All statuses return to 0 and the IDs are cleared. The listener, the cached stream
     * listener, both channels and hasReleaseStart are kept.
     */
    private fun resetInternalState() {
        if (initializationSignal.isActive) {
            initializationSignal.cancel()
        }
        initializationSignal = CompletableDeferred()

        hasErrorOccurred.set(false)
        phaseStatuses.keys.forEach { key -> phaseStatuses[key]?.set(0) }
        currentPhase.set(0)
        accumulatedTranslatedTextBuilder.clear()
        currentSessionId = null
        currentEventId = null
        isTaskSuccessfullyInitialized = false
    }

    /**
     * Returns early once the scope is cancelled. handleGeneralError and handleSpeechFinish also
     * call it. It cancels a still-pending start signal but does not cancel the scope; that happens
     * later in cancelScope.
     */
    fun release() {
        Logger.d(TAG, "Releasing AsrTask resources. SID:$currentSessionId EID:$currentEventId  asrStatus:${getStatus(4)} nlgStatus:${getStatus(5)}")
        if (!taskScope.isActive) return

        if (this.initializationSignal.isActive) {
            this.initializationSignal.cancel(CancellationException("Task released"))
        }
        performReleaseCleanup()
    }

    /**
     * Any ASR or translation phase still at status 1 gets a final update with status 2, carrying
     * the value AsrRespComparator.peek holds for this request and phase, and that entry is then
     * removed. Next the session is ended gracefully if no error was latched, or force-closed after
     * an error. With no session ID nothing is sent.
     */
    private fun performReleaseCleanup() {
        val speechEvent = getEventService()
        speechEvent?.onSkillFinish(managerContext.requestId)
        if (getStatus(4) == 1) {
            listener.onTextUpdate(
                managerId,
                4, 2, AsrRespComparator.peek(managerContext.requestId, 4),
                managerContext.channel
            )
            AsrRespComparator.remove(managerContext.requestId, 4)

        }
        if (getStatus(5) == 1) {
            listener.onTextUpdate(
                managerId,
                5,
                2,
                AsrRespComparator.peek(managerContext.requestId, 5),
                managerContext.channel
            )
            AsrRespComparator.remove(managerContext.requestId, 5)
        }

        // Both outcomes set hasReleaseStart, so the next event for this event ID cancels the
        // scope.
        val callback = object : StreamResultCallback {
            override fun onError(errorCode: Int, errorMessage: String) {
                hasReleaseStart.set(true)
            }

            override fun onSuccess() {
                hasReleaseStart.set(true)
            }

        }
        // The IDs are read once so that both calls below use the same pair.
        val sessionToStop = currentSessionId
        val eventToEnd = currentEventId

        if (sessionToStop != null && !hasErrorOccurred.get()) {
            Logger.d(TAG, "Attempting to gracefully end event on session $sessionToStop during release.")
            ThingAiStreamManager.gracefullyStopEventAndReleaseSession(
                clientSessionId = sessionToStop,
                clientEventId = eventToEnd,
                callback = callback
            )
        } else if (hasErrorOccurred.get() && sessionToStop != null) {
            Logger.w(TAG, "Task had an error. Force closing session $sessionToStop.")
            ThingAiStreamManager.closeSession(clientSessionId = sessionToStop, callback = callback)
        }
    }

    /**
     * Closing both channels ends the for-loops that read them. After the cancel, startAsr,
     * sendAsrData, release and stopReceivingAudio all return early for good.
     */
    private fun cancelScope() {
        hasReleaseStart.set(false)
        textChannel.close()
        audioDataChannel.close()
        taskScope.cancel("Task released by caller")
    }

    /**
     * Text is only queued here, and parsing happens on the consumer coroutine in order; audio and
     * state callbacks are handled inline.
     */
    private fun getThingAiStreamListener(): ThingAiStreamListener {
        if (thingAiStreamListenerInstance != null) return thingAiStreamListenerInstance!!
        val taskListener = object : ThingAiStreamListener {

            override fun onTextReceived(streamText: StreamText) {
                if (taskScope.isActive) {
                    // After textChannel closes, trySend fails and the result is ignored, so the
                    // text is dropped.
                    textChannel.trySend(streamText)
                }
            }

            override fun onAudioReceived(audio: StreamAudio) {
                handleOnAudioReceived(audio)
            }
            override fun onSessionStateChanged(dialogId: String, sessionState: Int, reason: Int) {
                Logger.d(TAG, "[Listener] onSessionStateChanged: SID=$dialogId, state=$sessionState, code=$reason")
                // While currentSessionId is null, any non-null dialogId is ignored.
                if (dialogId != currentSessionId) return

                // By the log text, state 1 means creation failed and state 2 means the server
                // closed the session; both end the task through handleGeneralError, which
                // force-closes. State 0 marks the task initialized, and other states are only
                // logged.
                when (sessionState) {
                    0 -> isTaskSuccessfullyInitialized = true
                    1, 2 -> {
                        Logger.e(TAG, "Session ${dialogId} ${if (sessionState == 1) "creation failed" else "closed by server"}, errorCode:$reason")
                        handleGeneralError(reason, "ThingAiStream session ${dialogId} ${if (sessionState == 1) "creation failed" else "closed by server"}.")
                    }
                }
            }

            override fun onConnectStateChanged(dialogId: String, status: Int, reason: Int) {
                Logger.d(TAG, "[Listener] onConnectStateChanged: connId=$dialogId, state=$status, code=$reason")
                // Only logs; no state changes here.
                if (status != 3 && reason != 0 && isTaskSuccessfullyInitialized) {
                    Logger.w(TAG, "Connection event may impact active task SID:$currentSessionId.")
                }
            }

            override fun onFileReceived(streamFile: StreamFile) {
            }

            override fun onImageReceived(streamImage: StreamImage) {
            }

            override fun onVideoReceived(streamVideo: StreamVideo) {
            }

            override fun onEventReceived(streamEvent: StreamEvent) {
                Logger.d(TAG, "[Listener] onEventReceived: EID=${streamEvent.eventId}")
                // Filters only once currentEventId is set; while it is null every event passes.
                if (streamEvent.eventId != currentEventId && currentEventId != null) {
                    Logger.w(TAG, "Ignoring event for EID ${streamEvent.eventId}, current is $currentEventId.")
                    return
                }

                // cancelScope is called only here, so teardown needs both a completed release call
                // and a later event for this event ID.
                if (hasReleaseStart.get()){
                    cancelScope()
                }
            }
        }
        thingAiStreamListenerInstance = taskListener
        return taskListener
    }

    /**
     * Parses the common envelope, then converts data to the typed payload for the bizType. Any
     * exception, including a null data field hitting the not-null assertions, goes to
     * handleGeneralError and ends the whole task. A null parse result is only logged.
     */
    private fun processTextData(rawJsonText: String?) {
        if (rawJsonText.isNullOrBlank()) {
            Logger.w(TAG, "[AsrTaskListener] Received StreamText is null or blank. SID:$currentSessionId")
            return
        }
        var parsedResponse: ParsedBizResponse?
        try {
            val baseResponse =
                JSON.parseObject<BaseBizResponse?>(rawJsonText, BaseBizResponse::class.java)
            if (baseResponse == null) {
                Logger.e(
                    TAG,
                    "[AsrTaskListener] Failed to parse StreamText base structure. SID:${currentSessionId} Raw: $rawJsonText"
                )
                return
            }
            Logger.d(TAG, "[AsrTaskListener] baseResponse:$baseResponse")

            when (baseResponse.bizType) {
                BIZ_TYPE_SKILL -> {
                    val skillData = baseResponse.data!!.toJavaObject<SkillData>(SkillData::class.java)
                    parsedResponse = ParsedBizResponse.Skill(baseResponse, skillData)
                }

                BIZ_TYPE_NLG -> {
                    val nlgData = baseResponse.data!!.toJavaObject<NlgData>(NlgData::class.java)
                    parsedResponse = ParsedBizResponse.Nlg(baseResponse, nlgData)
                }

                BIZ_TYPE_ASR -> {
                    val asrData = baseResponse.data!!.toJavaObject<AsrData>(AsrData::class.java)
                    // An ASR reply whose data has no text becomes Unknown and is only logged, so
                    // it neither starts nor finishes the ASR phase.
                    parsedResponse = if (asrData?.text != null) {
                        ParsedBizResponse.Asr(baseResponse, asrData)
                    } else {
                        ParsedBizResponse.Unknown(baseResponse, baseResponse.data)
                    }
                }

                else -> {
                    parsedResponse = ParsedBizResponse.Unknown(baseResponse, baseResponse.data)
                }
            }
            processParsedStreamResponse(parsedResponse)
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "[Listener] Error processing text data: ${e.message}. Raw: $rawJsonText",
                e
            )
            handleGeneralError(-1, "Error processing text data: ${e.message}")
        }

    }

    /**
     * ASR replies update phase 4 and the listener. NLG replies are treated as translation only
     * when the ext flag asks for it; otherwise their eof just closes phase 5. A SKILL eof notifies
     * the event service and re-checks completion. Unknown replies are only logged.
     */
    private fun processParsedStreamResponse(response: ParsedBizResponse) {
        val base = response.base
        when (response) {
            is ParsedBizResponse.Asr -> {
                if (base.eof == 1) {
                    Logger.i(
                        TAG,
                        "[StreamResponse SID:${currentSessionId}] requestId:${managerContext.requestId} eof: ${base.eof} ASR text: ${response.asrData.text} lang: ${response.asrData.lang}"
                    )
                } else {
                    Logger.d(
                        TAG,
                        "[StreamResponse SID:${currentSessionId}] requestId:${managerContext.requestId} eof: ${base.eof} ASR text: ${response.asrData.text} lang: ${response.asrData.lang}"
                    )
                }
                handleAsrTextInternal(
                    base.eof,
                    response.asrData.text!!,
                    convertChannel(response.asrData.lang)
                )
            }

            is ParsedBizResponse.Nlg -> {
                // toBooleanStrictOrNull accepts exactly "true" or "false"; a missing or other
                // value counts as false.
                val needTranslate = managerContext.ext["needTranslate"]?.toBooleanStrictOrNull() ?: false
                if (needTranslate) {
                    val nlgData = response.nlgData
                    val appendMode = nlgData.appendMode
                    // Example: the builder holds "Hel" and an override chunk brings "Hello", so
                    // the builder becomes "Hello". A following chunk with another appendMode and
                    // content " world" gives "Hello world".
                    val isOverride = !appendMode.isNullOrEmpty() && appendMode == "override"

                    // An override chunk with null content leaves the builder unchanged.
                    if (isOverride && nlgData.content != null) {
                        accumulatedTranslatedTextBuilder.clear()
                    }

                    if (nlgData.content != null) {
                        accumulatedTranslatedTextBuilder.append(nlgData.content)
                    }
                    // On eof the full text is sent as final and the builder is cleared. If the
                    // accumulated text is empty, handleTranslatedTextInternal ignores it, and
                    // phase 5 is not finished here.
                    if (base.eof == 1) {
                        val fullText = accumulatedTranslatedTextBuilder.toString()
                        Logger.i(
                            TAG,
                            "[StreamResponse SID:${currentSessionId}] requestId:${managerContext.requestId}] NLG (Translation) finished. Full text: '$fullText'."
                        )
                        handleTranslatedTextInternal(base.eof, fullText)
                        accumulatedTranslatedTextBuilder.clear()
                    } else {
                        val partialTextMessage = if (isOverride) {
                            "[StreamResponse SID:${currentSessionId}] NLG (Translation) Override: $accumulatedTranslatedTextBuilder"
                        } else {
                            "[StreamResponse SID:${currentSessionId}] NLG (Translation) intermediate part: '${nlgData.content}'. Accumulated: '$accumulatedTranslatedTextBuilder'"
                        }
                        Logger.d(TAG, partialTextMessage)
                        // Partial updates carry the whole accumulated text, not just the new
                        // chunk.
                        handleTranslatedTextInternal(
                            base.eof,
                            accumulatedTranslatedTextBuilder.toString()
                        )
                    }
                } else {
                    // Without translation, an NLG eof still closes phase 5, although the
                    // completion check does not require phase 5 in this case.
                    if (base.eof == 1 && getStatus(5) != 2) {
                        updatePhaseStatus(5, 2)
                        checkAndSignalOverallTaskCompletion()
                    }
                }
            }

            is ParsedBizResponse.Skill -> {
                val skillData = response.skillData
                Logger.i(
                    TAG,
                    "[StreamResponse SID:${currentSessionId}] requestId:${managerContext.requestId}], eof: ${base.eof} Processing SKILL response: code=${skillData.code}, content=${skillData.skillContent}"
                )
                // A SKILL eof changes no phase status, so the check below finishes the task only
                // if the other required phases are already at 2.
                if (base.eof == 1) {
                    Logger.i(
                        TAG,
                        "[StreamResponse SID:${currentSessionId}] requestId:${managerContext.requestId}] SKILL processing part finished (eof=1)."
                    )
                    val speechEvent = getEventService()
                    speechEvent?.onSkillFinish(managerContext.requestId)
                    checkAndSignalOverallTaskCompletion()
                }
            }

            is ParsedBizResponse.Unknown -> {
                val bizType = response.base.bizType
                val rawData = response.rawData
                Logger.w(
                    TAG,
                    "[StreamResponse SID:${currentSessionId}] requestId:${managerContext.requestId}] Processing unknown/failed parse: $bizType, rawData: $rawData, eof: ${base.eof}"
                )
            }
        }
    }

    /**
     * The first reply moves phase 4 from 0 to 1, and onFirstTextStart fires only if that first
     * text is non-empty. The listener gets status 1 for a partial reply (eof 0) and 2 for the
     * final one (eof 1). The status-2 guard makes onAsrFinish and the completion check run once
     * per start.
     */
    private fun handleAsrTextInternal(
        eof: Int, currentText: String, channel: Int
    ) {
        val isFinal = eof == 1
        if (getStatus(4) == 0) {
            if (currentText.isNotEmpty()) {
                val speechEvent = getEventService()
                speechEvent?.onFirstTextStart(managerContext.requestId)
            }
            updatePhaseAndStatus(4, 1)
        }
        val eofVal = if (isFinal) 2 else 1
        listener.onTextUpdate(
            managerId,
            4, eofVal, currentText, channel
        )

        if (isFinal && getStatus(4) != 2) {
            updatePhaseStatus(4, 2)
            listener.onAsrFinish(managerId)
            checkAndSignalOverallTaskCompletion()
        }
    }

    /**
     * Empty text returns before anything else, so phase 5 neither starts nor finishes on it. The
     * translation start event fires with the first non-empty text. Translation updates carry a
     * null channel.
     */
    private fun handleTranslatedTextInternal(eof: Int, translatedText: String) {
        if (translatedText.isEmpty()) return
        val isFinal = eof == 1
        if (getStatus(5) == 0) {
            val speechEvent = getEventService()
            speechEvent?.onTranslationStart(
                managerContext.requestId,
                managerContext.originalLanguage,
                managerContext.targetLanguage
            )
            updatePhaseAndStatus(5, 1)
        }
        val eofVal = if (isFinal) 2 else 1
        listener.onTextUpdate(managerId, 5, eofVal, translatedText, null)

        if (isFinal && getStatus(5) != 2) {
            updatePhaseStatus(5, 2)
            checkAndSignalOverallTaskCompletion()
        }
    }

    /**
     * Ignored entirely when TTS is disabled. The first chunk starts phase 7 and fires onTTSStart.
     * Each payload goes to the listener and the event service. The last chunk closes phase 7 and
     * re-checks completion.
     */
    private fun handleOnAudioReceived(audio: StreamAudio) {
        if (managerContext.ttsDisable) return
        if (getStatus(7) == 0) {
            updatePhaseAndStatus(7, 1)
            val speechEvent = getEventService()
            speechEvent?.onTTSStart(managerContext.requestId)
        }

        audio.payload?.let { data ->
            if (this::listener.isInitialized) {
                listener.onTTSUpdate(managerContext.requestId, managerId, data)
                val speechEvent = getEventService()
                speechEvent?.onTTSUpdate(managerContext.requestId)
            }
        }

        // stream flag 3 marks the last TTS chunk
        val isLastChunk = audio.streamFlag == 3
        if (isLastChunk) {
            updatePhaseStatus(7, 2)
            val speechEvent = getEventService()
            speechEvent?.onTTSEnd(managerContext.requestId)
            checkAndSignalOverallTaskCompletion()
        }
    }

    /**
     * The latch lets only the first error through; later errors return at once. The listener gets
     * the current phase and its status. For example, a failure while ASR is streaming reports
     * phase 4 with status 1. Setting phase 0 to 2 stops any later completion, and release then
     * force-closes because the latch is set.
     */
    private fun handleGeneralError(errorCode: Int, errorMessage: String) {
        if (hasErrorOccurred.getAndSet(true)) return
        Logger.e(TAG, "Error occurred: code=$errorCode, message='$errorMessage', SID:$currentSessionId")

        if (this::listener.isInitialized) {
            listener.onError(
                managerId,
                currentPhase.get(),
                getStatus(currentPhase.get()),
                errorCode,
                errorMessage
            )
        }
        val speechEvent = getEventService()
        speechEvent?.onResponseError(
            managerContext.requestId,
            currentPhase.get().toString(),
            errorCode.toString(),
            errorMessage
        )

        if (getStatus(0) != 2) {
            updatePhaseStatus(0, 2)
        }
        release()
    }

    /**
     * Example: with translation required and TTS disabled, ASR at 2 and translation at 1 is not
     * done. The NLG eof then sets phase 5 to 2, and the call from there finishes the task. Once an
     * error is latched, phase 0 is finished or the scope is gone, nothing happens.
     */
    private fun checkAndSignalOverallTaskCompletion() {
        if (hasErrorOccurred.get() || getStatus(0) == 2 || !taskScope.isActive) return

        val asrDone = getStatus(4) == 2
        val needTranslate = managerContext.ext["needTranslate"]?.toBooleanStrictOrNull() ?: false
        val translationDone = !needTranslate || getStatus(5) == 2
        val ttsDone = managerContext.ttsDisable || getStatus(7) == 2

        if (asrDone && translationDone && ttsDone) {
            Logger.d(TAG, "All required components finished. Signaling overall task completion.")
            handleSpeechFinish()
        }
    }

    /**
     * Phase 0 at status 2 acts as the finished flag, so release runs once from here. With no error
     * latched, release ends the session gracefully.
     */
    private fun handleSpeechFinish() {
        if (getStatus(0) == 2) return
        Logger.d(TAG, "Overall task (Speech) finished. SID:$currentSessionId")
        updatePhaseStatus(0, 2)
        release()
    }

    /**
     * Cancels any earlier loop first. The new loop waits for the start signal, then dequeues
     * packets. It sends them only while phase 2 is in progress and no error is latched; otherwise
     * dequeued packets are dropped.
     */
    private fun startAudioProcessingLoop() {
        audioLoopJob?.cancel()
        audioLoopJob = taskScope.launch {
            try {
                initializationSignal.await()
                for (audioData in audioDataChannel) {
                    if (!isActive) break
                    if (getStatus(2) == 1 && !hasErrorOccurred.get()) {
                        sendAudioPacket(audioData)
                    }
                }
            } catch (e: CancellationException) {
                Logger.e(TAG, "Audio processing loop was cancelled (possibly before initialization signal).")
            }
            catch (e: Exception) {
                Logger.e(TAG, "Error in audio processing loop after initialization", e)
                if (isActive) handleGeneralError(-1, "Audio processing loop failed: ${e.message}")
            } finally {
                Logger.d(TAG, "Audio processing loop finished.")
            }
        }
    }

    /**
     * With no session ID the packet is dropped after logging, and it is never sent.
     */
    private fun sendAudioPacket(audioData: ByteArray) {
        val sessionToUse = currentSessionId ?: run {

            Logger.e(TAG, "Cannot send audio packet, currentSessionId is null.")
            return
        }

        val streamAudio = createStreamAudio(audioData)
        val resultCallback = createStreamResultCallback(streamAudio)
        ThingAiStreamManager.sendAudioData(sessionToUse, streamAudio, resultCallback)
    }


    /**
     * Opus packets are configured field by field, with the frame size computed lazily; other
     * codecs use the positional constructor. Both use the 16000 sample rate constant.
     */
    private fun createStreamAudio(audioData: ByteArray): StreamAudio {
        val codeType = AudioOutputBufferFactory.getAudioOutputCodec(managerContext.audioFormat)
        // codec 111 is Opus
        return if (codeType == 111) {
            StreamAudio().apply {
                payload = audioData
                streamFlag = 2
                bitDepth = 16
                channels = 1
                codecType = 111
                sampleRate = AUDIO_SAMPLE_RATE
                frameDuration = 120
                frameSize = opusBytesPerFrame
                bitrate = 48000
            }
        } else {
            StreamAudio(
                audioData, 1, 2,
                0, codeType, AUDIO_SAMPLE_RATE, 1, 16
            )
        }
    }

    /**
     * Both outcomes return the payload array to ByteArrayPool. An error also ends the task through
     * handleGeneralError while the scope is active.
     */
    private fun createStreamResultCallback(
        streamAudio: StreamAudio
    ): StreamResultCallback {
        return object : StreamResultCallback {
            override fun onError(errorCode: Int, errorMessage: String) {
                recycleAudioBuffer(streamAudio)
                Logger.e(TAG, "[AsrTask] sendAudioData error: $errorCode - $errorMessage")
                if (taskScope.isActive) handleGeneralError(
                    errorCode,
                    "ThingAiStream sendAudioData failed: $errorMessage"
                )
            }

            override fun onSuccess() {
                recycleAudioBuffer(streamAudio)
            }
        }
    }

    private fun recycleAudioBuffer(streamAudio: StreamAudio) {
        streamAudio.payload?.let {
            ByteArrayPool.getInstance().returnBuf(it)
        }
    }

    /**
     * May be called before the start completes; the data then waits in the queue until the start
     * signal. It is rejected after teardown or once an error is latched.
     */
    fun sendAsrData(data: ByteArray) {
        if (!taskScope.isActive || hasErrorOccurred.get()) {
            Logger.w(TAG, "Cannot accept ASR data, task is cancelled or has an error.")
            return
        }

        val result = audioDataChannel.trySend(data)
        if (!result.isSuccess) {
            Logger.e(TAG, "Failed to offer audio data to channel, it may be closed or full.")
        }
    }

    /**
     * Runs once: phase 1 is closed at the first call. The coroutine polls every 20 ms until the
     * loop has dequeued everything, which also means waiting for the start signal. It then closes
     * the sending phase and sends the event end, unless an error intervened.
     */
    fun stopReceivingAudio() {
        if (!taskScope.isActive || getStatus(1) == 2) return
        updatePhaseStatus(1, 2)
        taskScope.launch {
            while (!audioDataChannel.isEmpty) {
                delay(20L)
            }

            if (getStatus(2) == 1 && !hasErrorOccurred.get()) {
                stopAsrDataSendingPhase()
            }
        }
    }

    /**
     * Same effect as stopReceivingAudio; it only adds a log line.
     */
    fun stopAsr() {
        Logger.i(TAG, "stopAsr (alias for stopReceivingAudio) called. SID:$currentSessionId EID:$currentEventId  requestId:${managerContext.requestId}")

        stopReceivingAudio()
    }


    /**
     * Acts only while phase 2 is in progress, so repeated calls do nothing. The event end is sent
     * only for a successfully started, non-error run with both IDs present.
     */
    private fun stopAsrDataSendingPhase(isError: Boolean = false) {
        if (getStatus(2) != 1) return

        Logger.d(TAG, "stopAsrDataSendingPhase called. isError: $isError")
        updatePhaseStatus(2, 2)

        val shouldSendEnd =
            isTaskSuccessfullyInitialized && !isError && currentSessionId != null && currentEventId != null
        if (shouldSendEnd) {
            sendEventEnd()
        }
    }

    /**
     * Re-checks the IDs itself. An end-event error is only logged and does not set the error
     * latch.
     */
    private fun sendEventEnd() {
        val sessionToUse = currentSessionId
        val eventToEnd = currentEventId

        if (!isTaskSuccessfullyInitialized || sessionToUse == null || eventToEnd == null) {
            Logger.e(TAG, "Cannot send EndEvent: task not initialized or session/event ID is null. SID:$currentSessionId EID:$currentEventId")
            return
        }

        ThingAiStreamManager.sendEventEnd(
            sessionToUse,
            eventToEnd,
            object : StreamResultCallback {
                override fun onError(errorCode: Int, errorMessage: String) {
                    Logger.e(TAG, "[ThingAiStream] sendEndEvent error: $errorCode - $errorMessage. SID:$currentSessionId EID:$currentEventId")
                }

                override fun onSuccess() {
                }
            })
    }

    private fun getStatus(phaseKey: Int): Int {
        return phaseStatuses[phaseKey]?.get() ?: 0
    }

    /**
     * Because getAndSet is used, the listener hears only real changes; setting the same status
     * again is silent. Unknown keys are ignored. Without a listener, the status still changes but
     * nobody is told.
     */
    private fun updatePhaseStatus(phaseKey: Int, newStatus: Int) {
        val atomicStatus = phaseStatuses[phaseKey] ?: return
        val oldStatus = atomicStatus.getAndSet(newStatus)
        if (oldStatus != newStatus && this::listener.isInitialized) {
            Logger.d(TAG, "Phase [$phaseKey] status changed: $oldStatus -> $newStatus. SID:$currentSessionId")
            listener.onStatusUpdate(managerId, phaseKey, newStatus)
        }
    }
    /**
     * Sets currentPhase even when the status itself does not change.
     */
    private fun updatePhaseAndStatus(newMainPhase: Int, newStatus: Int) {
        currentPhase.set(newMainPhase)
        updatePhaseStatus(newMainPhase, newStatus)
    }

    /**
     * Example: with autoRecognize on, target "en" and original "zh", autoLang "en" gives 0 and
     * "zh" gives 1. "fr", or a null or empty autoLang, keeps managerContext.channel, and with
     * autoRecognize off that configured channel is always returned.
     */
    private fun convertChannel(autoLang: String?): Int {
        var channel = managerContext.channel
        if (managerContext.autoRecognize) {
            if (!autoLang.isNullOrEmpty()) {
                if (autoLang == managerContext.targetLanguage) {
                    channel = 0
                } else if (autoLang == managerContext.originalLanguage) {
                    channel = 1
                } else {
                    Logger.d(
                        TAG, "no match lang, targetLanguage: " + managerContext.targetLanguage
                                + ", originalLanguage:" + managerContext.originalLanguage + ", autoLang:" + autoLang
                    )
                }
            }
        }
        return channel
    }

}
