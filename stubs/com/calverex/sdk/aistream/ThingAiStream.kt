// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream), not served by any registry.
// It plays the AI agent cloud that the recorder streams speech to: connections to the app or a
// device, sessions, events, audio upload, and the agent's answers. The agent token comes from the
// stand-in cloud (API "m.wearable.agent.token.create", through Business). What the agent answers to
// an event comes from the stand-in cloud too: the data of API "aistream.agent.reply", a list of
// reply objects (e.g. {"bizType":"ASR","eof":1,"data":{"text":"hi"}}) sent back as text packets when
// an event ends; with none, an event ends with no text. Each ended event is posted to the stand-in
// cloud as "aistream.event.end" (session, event, audio bytes received), where tests can read it.
// Speech (TTS): a session whose token was issued for a workflow ending in "tts" also gets, after the
// texts, the translated (NLG) text spoken: a 16 kHz mono tone of 60 ms a character, MP3-encoded as
// the session's user data asks ("format":"mp3"), sent as audio packets, the last with stream flag 3.
package com.calverex.sdk.aistream

import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo
import com.calverex.sdk.aistream.business.AgentTokenRequestParams
import com.calverex.sdk.aistream.helper.EventStartOptions
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.mp3codec.ThingMP3CodecManager

class ThingAiStream private constructor() {

    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "ThingAiStream-standin") }

    @Volatile
    private var listener: ThingAiStreamListener? = null

    /** Connected links: "app" or a device id. */
    private val connections = ConcurrentHashMap.newKeySet<String>()

    private class Session(@Volatile var eventListener: ThingAiStreamListener? = null, val audioBytes: AtomicLong = AtomicLong(), val tts: Boolean = false)

    /** Agent tokens issued for a workflow that speaks its answers. */
    private val ttsTokens = ConcurrentHashMap.newKeySet<String>()

    /** Open sessions and the listener each event of it reports to. */
    private val sessions = ConcurrentHashMap<String, Session>()

    /** eventId -> sessionId */
    private val events = ConcurrentHashMap<String, String>()

    companion object {
        const val REPLY_API = "aistream.agent.reply"
        const val EVENT_END_API = "aistream.event.end"

        @JvmStatic
        fun newInstance(): ThingAiStream = ThingAiStream()
    }

    fun setStreamListener(listener: ThingAiStreamListener?) {
        this.listener = listener
    }

    /** Any link is up. */
    fun isConnected(): Boolean = connections.isNotEmpty()

    /** type 2: the app's link. */
    fun isConnected(type: Int): Boolean = if (type == 2) connections.contains("app") else connections.isNotEmpty()

    /** type 1: the link of that device. */
    fun isConnected(type: Int, devId: String?): Boolean = if (type == 2) isConnected(2) else connections.contains(devId)

    fun connectWithApp(callback: ConnectCallback) = connect("app", callback)

    fun connectWithDevice(deviceId: String, callback: ConnectCallback) = connect(deviceId, callback)

    private fun connect(id: String, callback: ConnectCallback) {
        worker.execute {
            connections.add(id)
            listener?.onConnectStateChanged(id, 3, 0)
            callback.onSuccess(if (id == "app") null else id)
        }
    }

    fun disconnect() {
        connections.toList().forEach { id ->
            connections.remove(id)
            listener?.onConnectStateChanged(id, 0, 0)
        }
    }

    fun destroy() {
        sessions.clear()
        events.clear()
        worker.shutdown()
    }

    fun requestAgentToken(params: AgentTokenRequestParams, listener: Business.ResultListener<ThingAgentTokenInfo>) {
        val apiParams = ApiParams(params.api, params.apiVersion)
        apiParams.setSessionRequire(true)
        params.ownerId?.let { apiParams.putPostData("ownerId", it) }
        params.aiSolutionCode?.let { apiParams.putPostData("solutionCode", it) }
        apiParams.putPostData("extParams", params.extParams)
        val speaks = params.extParams["workflow"]?.endsWith("tts") == true
        Business().asyncRequest(apiParams, ThingAgentTokenInfo::class.java, object : Business.ResultListener<ThingAgentTokenInfo> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ThingAgentTokenInfo?, apiName: String?) =
                listener.onFailure(bizResponse, bizResult, apiName)

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ThingAgentTokenInfo?, apiName: String?) {
                bizResult?.agentToken?.takeIf { speaks }?.let { ttsTokens.add(it) }
                listener.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    fun createSession(
        bizTag: Long,
        tokenInfo: ThingAgentTokenInfo?,
        userData: String?,
        reuseDataChannel: Boolean,
        callback: SessionCallback
    ) {
        worker.execute {
            if (!isConnected() || tokenInfo?.agentToken.isNullOrEmpty()) {
                callback.onError(-1, if (isConnected()) "no agent token" else "not connected")
                return@execute
            }
            val sessionId = "session_" + UUID.randomUUID()
            sessions[sessionId] = Session(tts = ttsTokens.contains(tokenInfo?.agentToken))
            listener?.onSessionStateChanged(sessionId, 0, 0)
            callback.onSuccess(sessionId, mapOf("audio" to 1), mapOf("text" to 2, "audio" to 1))
        }
    }

    /** Starts an event on a session; the answers of the event go to [eventListener]. Returns the event id, or null. */
    fun startEvent(options: EventStartOptions, eventListener: ThingAiStreamListener?, callback: EventStartCallback): String? {
        if (!sessions.containsKey(options.sessionId)) {
            callback.onError(-1, "session ${options.sessionId} not found")
            return null
        }
        val eventId = options.eventId ?: UUID.randomUUID().toString()
        sessions[options.sessionId]?.eventListener = eventListener
        events[eventId] = options.sessionId
        callback.onSuccess(options.sessionId, eventId)
        return eventId
    }

    fun sendEventStart(options: EventStartOptions, callback: EventStartCallback) {
        startEvent(options, listener, callback)
    }

    fun sendAudioData(sessionId: String?, audio: StreamAudio, callback: StreamResultCallback) {
        worker.execute {
            val session = sessionId?.let { sessions[it] }
            if (session == null) {
                callback.onError(-1, "session $sessionId not found")
                return@execute
            }
            session.audioBytes.addAndGet((audio.payload?.size ?: 0).toLong())
            callback.onSuccess()
        }
    }

    /** Ends the event: the agent sends its answers, then the END event (type 2). */
    fun sendEventEnd(eventId: String?, sessionId: String?, userData: String?, callback: StreamResultCallback) {
        worker.execute {
            if (eventId == null || sessionId == null || events[eventId] != sessionId) {
                callback.onError(-1, "event $eventId not found")
                return@execute
            }
            callback.onSuccess()
            val session = sessions[sessionId]
            StandInCloud.call(EVENT_END_API, "1.0", mapOf<String, Any>("sessionId" to sessionId, "eventId" to eventId,
                "audioBytes" to (session?.audioBytes?.get() ?: 0L)), 0, true)
            val target = session?.eventListener ?: listener
            val replies = StandInCloud.data(REPLY_API, null)
            val texts = when (replies) {
                null -> emptyList()
                is List<*> -> replies.map { if (it is String) it else JSON.toJSONString(it) }
                else -> listOf(if (replies is String) replies else JSON.toJSONString(replies))
            }
            texts.forEach { target?.onTextReceived(StreamText(sessionId, it)) }
            if (session?.tts == true) speak(sessionId, texts, target)
            events.remove(eventId)
            val end = StreamEvent(sessionId, eventId, 2)
            listener?.onEventReceived(end)
            if (target !== listener) target?.onEventReceived(end)
        }
    }

    /** Speaks the NLG content of [texts]: a tone as long as the text, MP3 in packets of 1 KB. */
    private fun speak(sessionId: String, texts: List<String>, target: ThingAiStreamListener?) {
        val content = texts.mapNotNull { runCatching { JSON.parseObject(it) }.getOrNull() }
            .filter { it.getString("bizType") == "NLG" }
            .joinToString("") { it.getJSONObject("data")?.getString("content") ?: "" }
        if (content.isEmpty()) return
        val samples = content.length * 960
        val pcm = ByteArray(samples * 2)
        for (i in 0 until samples) {
            val v = (Math.sin(2 * Math.PI * 330 * i / 16000) * 8000).toInt()
            pcm[2 * i] = v.toByte()
            pcm[2 * i + 1] = (v shr 8).toByte()
        }
        val encoder = ThingMP3CodecManager.createMP3Encoder()
        encoder.initialize(16000, 1, 32000)
        val mp3 = (encoder.encodeFrame(pcm, pcm.size) ?: ByteArray(0)) + encoder.flush()
        encoder.destroy()
        val chunks = mp3.toList().chunked(1024)
        chunks.forEachIndexed { i, chunk ->
            val audio = StreamAudio(chunk.toByteArray(), streamFlag = if (i == chunks.lastIndex) 3 else 1)
            audio.sessionId = sessionId
            target?.onAudioReceived(audio)
        }
    }

    fun closeSession(sessionId: String?, callback: StreamResultCallback) {
        worker.execute {
            if (sessionId == null || sessions.remove(sessionId) == null) {
                callback.onError(-1, "session $sessionId not found")
                return@execute
            }
            events.entries.removeIf { it.value == sessionId }
            listener?.onSessionStateChanged(sessionId, 2, 0)
            callback.onSuccess()
        }
    }
}
