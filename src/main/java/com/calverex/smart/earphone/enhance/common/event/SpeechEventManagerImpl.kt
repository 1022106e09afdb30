/*
 * Turns callbacks from a speech pipeline (speech capture, ASR, translation, TTS) into trace
 * sections and stat events, keyed by request id. Start callbacks put wall-clock stamps on a record
 * held by SpeechEventRepo. End callbacks read those stamps, work out durations and send them
 * through log. A stage map, filled from sendEventStart, records for each request whether ASR, NLG
 * and TTS began and finished; two seconds after the session is released, a main-thread task hands
 * that entry to traceMissedStage and drops it.
 */
package com.calverex.smart.earphone.enhance.common.event

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.common.api.ISpeechEvent
import com.calverex.smart.earphone.enhance.common.event.bean.EarphoneConnection
import com.calverex.smart.earphone.enhance.common.event.bean.toStr
import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.statapi.StatService

/**
 * A singleton reached through getInstance; the private constructor stops other instances.
 */
class SpeechEventManagerImpl private constructor() : ISpeechEvent {
    private val TAG = "SpeechEventLogImpl"

    /**
     * Bound to the main looper, so the delayed stage check in onSessionReleased always runs on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * One shared start/end pair for the 1v1 connection; each start overwrites the last. Both
     * fields begin at 0, so an end with no start logs the raw end timestamp as the duration.
     */
    private val earphoneConnection: EarphoneConnection = EarphoneConnection(0L, 0L)

    companion object {
        @Volatile
        private var instance: SpeechEventManagerImpl? = null

        // Double-checked locking: @Volatile makes the new instance visible to other threads, and
        // the second null check inside the lock stops two threads that both passed the first check
        // from each building one.
        fun getInstance(): SpeechEventManagerImpl {
            if (instance == null) {
                synchronized(SpeechEventManagerImpl::class.java) {
                    if (instance == null) {
                        instance = SpeechEventManagerImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Each stage flag reads null when its start callback never ran for the request, false when it
     * started but did not end, and true when its end callback ran.
     */
    data class EventStage(
        var workFlow: String,// 记录事件的工作流
        var asr: Boolean? = null, // ASR阶段是否结束
        var nlg: Boolean? = null, // NLG阶段是否结束
        var tts: Boolean? = null // TTS阶段是否结束
    )

    /**
     * Each desc is the same text as its constant's name.
     */
    enum class StageMissed(val desc: String) {
        ASR_MISSED("ASR_MISSED"),
        ASR_END_MISSED("ASR_END_MISSED"),
        NLG_MISSED("NLG_MISSED"),
        NLG_END_MISSED("NLG_END_MISSED"),
        TTS_MISSED("TTS_MISSED")
    }

    // 记录requestId对应的eventStage，会话释放后延迟检查缺失的阶段
    private val eventStageMap = hashMapOf<String, EventStage>()

    /**
     * The section name is built from sid and requestId, so onSessionReleased must format the same
     * string to close it.
     */
    override fun onSessionAcquired(sid: String, requestId: String) {
        L.d(TAG, "onSessionAcquired  sid:$sid eventId:$requestId")
        TraceUtil.beginAsyncSection(
            TraceTag.SESSION.value.format(
                "${sid}#${requestId}"
            ),
            TraceTag.SESSION.cookie
        )
    }

    override fun onSessionReleased(sid: String, requestId: String) {
        L.d(TAG, "onSessionReleased  sid:$sid eventId:$requestId")
        TraceUtil.endAsyncSection(
            TraceTag.SESSION.value.format(
                "${sid}#${requestId}"
            ),
            TraceTag.SESSION.cookie
        )
        // The two-second delay lets late stage callbacks land before the check. The entry is null
        // when sendEventStart never ran for this request, and it is removed only after the check.
        handler.postDelayed({
            traceMissedStage(requestId, eventStageMap[requestId])
            eventStageMap.remove(requestId)
        }, 2000)
    }

    /**
     * Calling this again for a requestId replaces its entry and resets all three flags.
     */
    override fun sendEventStart(requestId: String, workflow: String) {
        TraceUtil.beginAsyncSection(TraceTag.EVENT.value.format(requestId), TraceTag.EVENT.cookie)
        // 初始化 eventStageMap
        eventStageMap[requestId] = EventStage(workflow)
    }

    override fun sendEventEnd(requestId: String) {
    }

    override fun onEventEnd(requestId: String) {
        TraceUtil.endAsyncSection(TraceTag.EVENT.value.format(requestId), TraceTag.EVENT.cookie)
    }

    /**
     * Only this callback creates the repo record; every other callback uses get and does nothing
     * when the record is missing. Four sections open here; they close in onSpeechEnd,
     * onFirstTextStart, onTranslationStart and onTTSStart.
     */
    override fun onSpeechStart(requestId: String) {
        // 端到端时延
        SpeechEventRepo.newEvent(requestId).speechStartTime = System.currentTimeMillis()

        // 本地VAD耗时
        TraceUtil.beginAsyncSection(TraceTag.VAD.value.format(requestId), TraceTag.VAD.cookie)
        // 端到端首字耗时 speechStart->firstASRResultReceived
        TraceUtil.beginAsyncSection(
            TraceTag.FIRST_TEXT_DELAY.value.format(requestId),
            TraceTag.FIRST_TEXT_DELAY.cookie
        )
        // 端到端时延 (按speechStart对齐)
        TraceUtil.beginAsyncSection(
            TraceTag.EDGE_TO_EDGE_DELAY_FROM_SPEAK_START.value.format(requestId),
            TraceTag.EDGE_TO_EDGE_DELAY_FROM_SPEAK_START.cookie
        )
        // 首次翻译时延 speechStart->translationStart
        TraceUtil.beginAsyncSection(
            TraceTag.FIRST_NLG_DELAY.value.format(requestId),
            TraceTag.FIRST_NLG_DELAY.cookie
        )
    }

    /**
     * The speech-end-aligned section opened here closes in onTTSStart, together with the
     * speech-start one.
     */
    override fun onSpeechEnd(requestId: String) {
        SpeechEventRepo.get(requestId)?.speechEndTime = System.currentTimeMillis()
        L.d(TAG, "_onSpeechEnd  requestId:$requestId ${System.currentTimeMillis()}")
        // 本地VAD耗时
        TraceUtil.endAsyncSection(TraceTag.VAD.value.format(requestId), TraceTag.VAD.cookie)
        // 端到端时延 (按speechEnd对齐)
        TraceUtil.beginAsyncSection(
            TraceTag.EDGE_TO_EDGE_DELAY_FROM_SPEAK_END.value.format(requestId),
            TraceTag.EDGE_TO_EDGE_DELAY_FROM_SPEAK_END.cookie
        )
    }

    override fun onLocalAsrStart(requestId: String) {
        SpeechEventRepo.get(requestId)?.localAsrStartTime = System.currentTimeMillis()
    }

    override fun onFirstTextStart(requestId: String) {
        SpeechEventRepo.get(requestId)?.asrFirstTextTime = System.currentTimeMillis()
        // 云端ASR耗时
        TraceUtil.beginAsyncSection(TraceTag.ASR.value.format(requestId), TraceTag.ASR.cookie)
        // 端到端首字耗时 speechStart->firstASRResultReceived
        TraceUtil.endAsyncSection(
            TraceTag.FIRST_TEXT_DELAY.value.format(requestId),
            TraceTag.FIRST_TEXT_DELAY.cookie
        )
        // False marks ASR as begun but not yet ended by onRemoteAsrEnd.
        eventStageMap[requestId]?.asr = false
    }

    /**
     * Without a first-text stamp, nothing is logged, the ASR trace section stays open and the asr
     * flag is not set to true.
     */
    override fun onRemoteAsrEnd(requestId: String, asrText: String) {
        val event = SpeechEventRepo.get(requestId) ?: return
        if (event.asrFirstTextTime == 0L) {
            L.e(TAG, "requestId:$requestId ASR ERROR")
            return
        }
        event.remoteAsrEndTime = System.currentTimeMillis()
        event.asrText = asrText

        // Example: speech start 1000, speech end 3000, first text 1500 gives speechTime 2000 and
        // firstASRTime 500.
        val params = hashMapOf(
            "requestId" to event.requestId,
            "starttime" to event.asrFirstTextTime.toStr(),
            "endTime" to event.remoteAsrEndTime.toStr(),
            "speechTime" to (event.speechEndTime - event.speechStartTime).toString(),
            "firstASRTime" to (event.asrFirstTextTime - event.speechStartTime).toString()

        )
        log(EVENT_ASR_CONSUMPTION, params)
        // The debug service may be absent; the event is saved only here and in onTTSEnd.
        earphoneDebugService?.saveEvent(requestId)
        // 云端ASR耗时
        TraceUtil.endAsyncSection(TraceTag.ASR.value.format(requestId), TraceTag.ASR.cookie)
        // 标记一下onRemoteAsrEnd执行过了
        eventStageMap[requestId]?.asr = true
    }

    override fun onTranslationStart(requestId: String, originLang: String, targetLang: String) {
        SpeechEventRepo.get(requestId)?.apply {
            translationStartTime = System.currentTimeMillis()
            this.originLang = originLang
            this.targetLang = targetLang
        }
        // 翻译耗时
        TraceUtil.beginAsyncSection(TraceTag.NLG.value.format(requestId), TraceTag.NLG.cookie)
        // 首次翻译时延 speechStart->translationStart
        TraceUtil.endAsyncSection(
            TraceTag.FIRST_NLG_DELAY.value.format(requestId),
            TraceTag.FIRST_NLG_DELAY.cookie
        )
        // False marks translation as begun but not yet ended.
        eventStageMap[requestId]?.nlg = false
    }

    override fun onTranslationEnd(requestId: String, translationText: String) {
        val event = SpeechEventRepo.get(requestId) ?: return

        // End time and text are stored before the check, so a rejected translation still sets the
        // text that onTTSEnd reports as inputSize.
        event.translationEndTime = System.currentTimeMillis()
        event.translationText = translationText

        if (event.translationStartTime == 0L || event.asrFirstTextTime == 0L) {
            L.e(TAG, "requestId:$requestId TRANSLATION ERROR")
            return
        }

        // firstNLGTime runs from the first ASR text to the start of translation; first text at
        // 1500 and translation start at 2100 give 600.
        val params = hashMapOf(
            "requestId" to event.requestId,
            "originLang" to event.originLang,
            "targetLang" to event.targetLang,
            "starttime" to event.translationStartTime.toString(),
            "endTime" to event.translationEndTime.toString(),
            "firstNLGTime" to (event.translationStartTime - event.asrFirstTextTime).toString()
        )
        log(EVENT_TRANSLATION_CONSUMPTION, params)
        // 翻译耗时
        TraceUtil.endAsyncSection(TraceTag.NLG.value.format(requestId), TraceTag.NLG.cookie)
        eventStageMap[requestId]?.nlg = true
    }

    override fun onTTSStart(requestId: String) {
        SpeechEventRepo.get(requestId)?.ttsStartTime = System.currentTimeMillis()
        // TTS耗时
        TraceUtil.beginAsyncSection(TraceTag.TTS.value.format(requestId), TraceTag.TTS.cookie)
        // 端到端时延 (按speechStart对齐)
        TraceUtil.endAsyncSection(
            TraceTag.EDGE_TO_EDGE_DELAY_FROM_SPEAK_START.value.format(requestId),
            TraceTag.EDGE_TO_EDGE_DELAY_FROM_SPEAK_START.cookie
        )
        // 端到端时延 (按speechEnd对齐)
        TraceUtil.endAsyncSection(
            TraceTag.EDGE_TO_EDGE_DELAY_FROM_SPEAK_END.value.format(requestId),
            TraceTag.EDGE_TO_EDGE_DELAY_FROM_SPEAK_END.cookie
        )
        // Both end-to-end sections close here, at the start of TTS rather than its end.
        eventStageMap[requestId]?.tts = false
    }

    override fun onTTSUpdate(requestId: String) {
        SpeechEventRepo.get(requestId)?.apply {
            // Only the first update is stamped; later updates leave ttsFirstTime alone.
            if (ttsFirstTime == 0L) {
                ttsFirstTime = System.currentTimeMillis()
                L.d(TAG, "_onTTSUpdate requestId:$requestId TTS UPDATE")
            }
        }
    }

    override fun onTTSEnd(requestId: String) {
        val event = SpeechEventRepo.get(requestId) ?: return
        // The end time is stored even when the check below then rejects the event.
        event.ttsEndTime = System.currentTimeMillis()
        if (event.ttsStartTime == 0L) {
            L.e(TAG, "requestId:$requestId TTS ERROR")
            return
        }

        // Example: speech start 1000, remote ASR end 2600, TTS start 3000 and TTS end 4200 give
        // endToEndTtsTime 2000, time_consumption 1200 and offset 400.
        val params = hashMapOf(
            "requestId" to event.requestId,
            "starttime" to event.ttsStartTime.toString(),
            "endTime" to event.ttsEndTime.toString(),
            "endToEndTtsTime" to (event.ttsStartTime - event.speechStartTime).toString(),
            "time_consumption" to (event.ttsEndTime - event.ttsStartTime).toString(),
            "offset" to (event.ttsStartTime - event.remoteAsrEndTime).toString(),
            "inputSize" to event.translationText.length.toString()
        )
        log(EVENT_TTS_CONSUMPTION, params)

        // This second event goes out only if at least one onTTSUpdate arrived. firstTtsTime counts
        // from the end of speech and totalTtsTime from its start.
        if (event.ttsFirstTime != 0L) {
            val params = hashMapOf(
                "requestId" to event.requestId,
                "firstTtsTime" to (event.ttsFirstTime - event.speechEndTime).toString(),
                "totalTtsTime" to (event.ttsFirstTime - event.speechStartTime).toString()
            )
            L.d(TAG, "_onTTSEnd requestId:$requestId firstTtsTime:${params["firstTtsTime"]}")
            log(EVENT_SPEEK_TO_TTS, params)
        }
        earphoneDebugService?.saveEvent(requestId)

        // TTS耗时
        TraceUtil.endAsyncSection(TraceTag.TTS.value.format(requestId), TraceTag.TTS.cookie)
        // 标记onTTSEnd方法已经执行过了
        eventStageMap[requestId]?.tts = true
    }

    /**
     * After removal, later callbacks for this requestId find no record and do nothing. The stage
     * map entry is left for the delayed task in onSessionReleased.
     */
    override fun onSkillFinish(requestId: String) {
        SpeechEventRepo.remove(requestId)
    }

    override fun onAsrFinishEmpty(requestId: String) {
        log(EVENT_ASR_RESULT_EMPTY, hashMapOf("requestId" to requestId))
    }

    override fun onTranslationFinishEmpty(requestId: String, originLang: String?, targetLang: String?) {
        log(
            EVENT_TRANSLATION_RESULT_EMPTY, hashMapOf(
                "requestId" to requestId,
                "originLang" to originLang,
                "targetLang" to targetLang
            )
        )
    }

    override fun onOneVOneConnectionStart() {
        earphoneConnection.startTime = System.currentTimeMillis()
    }

    override fun onOneVOneConnectionEnd() {
        earphoneConnection.endTime = System.currentTimeMillis()

        // Duration is end minus start; a start at 5000 and an end at 5800 log 800.
        val params = hashMapOf(
            "time_consumption" to (earphoneConnection.endTime!! - earphoneConnection.startTime!!).toString()
        )
        log(EVENT_PRO_1V1_CONNECTION_CONSUMPTION, params)
    }

    override fun onOneVOneConnectionFailed(errorCode: String?, errorMsg: String?) {
        earphoneConnection.endTime = System.currentTimeMillis()

        // Failure logs the same duration as a success, plus the error fields, which may be null.
        val params = hashMapOf(
            "time_consumption" to (earphoneConnection.endTime!! - earphoneConnection.startTime!!).toString(),
            "errorCode" to errorCode,
            "errorMsg" to errorMsg
        )
        log(EVENT_PRO_1V1_CONNECTION_FAILED, params)
    }

    override fun onInsufficientQuota() {
        // Events with no request data send null params, which log passes to the stat service
        // unchanged.
        log(EVENT_INSUFFICIENT_QUOTE, null)
    }

    override fun onConnectionLost() {
        log(EVENT_CONNECTION_LOST, null)
    }

    override fun onResponseError(requestId: String, type: String?, errorCode: String?, errorMsg: String?) {
        log(
            EVENT_RESPONSE_ERROR, hashMapOf(
                "requestId" to requestId,
                "type" to type,
                "errorCode" to errorCode,
                "errorMsg" to errorMsg
            )
        )

        earphoneDebugService?.onAsrResponseError(requestId, type, errorCode, errorMsg)
    }

    /**
     * Lazy, so the service lookup runs once, on first use. The cast to a nullable type lets it be
     * null when no such service is registered, which is why each caller uses a safe call.
     */
    private val earphoneDebugService: AbsEarphoneEnhanceDebugService? by lazy {
        MicroContext.findServiceByInterface(
            AbsEarphoneEnhanceDebugService::class.java.name
        ) as AbsEarphoneEnhanceDebugService?
    }

    /**
     * StatService is looked up on every call, and the event is dropped when no such service is
     * found; the debug log line is written either way.
     */
    fun log(eventId: String, params: Map<String, String?>?) {
        L.d(TAG, "SpeechEventLogImpl -- $eventId  $params")
        (MicroContext.getServiceManager()
            .findServiceByInterface(StatService::class.java.name) as StatService?)
            ?.event(eventId, params)
    }

}
