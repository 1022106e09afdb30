/*
 * Streams microphone audio to a speech-recognition service over a websocket channel and reports
 * recognized text to registered listeners. Calls go in the order init, create, startDetect, then
 * stopDetect or dispose: init registers for channel messages and starts the audio engine, and
 * create builds the voice detector. When the detector first hears voice, an ASR_START request with
 * a fresh request id is sent. Each audio chunk then goes out as ASR_MID, and after stopDetect an
 * ASR_END follows once a short grace period ends. Binary replies are parsed as Response, filtered
 * by code and request id, and passed on as partial or final text. Atomic flags track the session,
 * and destroy resets them; a main-looper handler runs the timeouts and detector stops.
 */
package com.calverex.smart.ws.channel

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.audioengine.ThingAudioEngineManager
import com.calverex.smart.audioengine.ThingVoiceDetectorManager
import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface
import com.calverex.smart.audioengine.callback.ThingAudioEngineListener
import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener
import com.calverex.smart.avlogger.ThingAvLoggerManager
import com.calverex.smart.ws.channel.api.IThingASRManager
import com.calverex.smart.ws.channel.api.IWSChannel
import com.calverex.smart.ws.channel.api.bean.WSChannelData
import com.calverex.smart.ws.channel.api.bean.WSChannelMessage
import com.calverex.smart.ws.channel.api.listener.IThingASRListener
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener
import com.calverex.smart.ws.channel.bean.Response
import java.nio.ByteBuffer
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class ThingASRManager : IThingASRManager, IWSChannelListener {

    companion object {
        const val TAG = "speech_wschannel_ThingASRManager"
        /**
         * Grace period after stopDetect. If no audio chunk arrives within it, the handler sends
         * ASR_END itself.
         */
        const val END_VAD_WAIT_TIMEOUT = 300L//ms
        /**
         * Deadline for the final result after the end is requested. It restarts on every partial
         * result; when it fires, the session is reset without notifying listeners.
         */
        const val END_MAX_WAIT_TIMEOUT = 30000L//ms
        const val MSG_END_VAD_WAIT_TIMEOUT = 1002
        const val MSG_END_MAX_WAIT_TIMEOUT = 1001

        const val VAD_LEVEL_HIGH = 3
        const val MAX_VOICE_IN_MS = 100
        const val NO_VOICE_IN_MS = 500

        const val RESPONSE_TYPE_ASR_MID = "ASR_MID"
        const val RESPONSE_TYPE_ASR_FINISH = "ASR_FINISH"
    }

    private var wsChannel: IWSChannel? = null
    /**
     * isWorking runs from a successful startDetect until destroy. isVad turns true once voice is
     * heard and ASR_START has gone out. isFinish marks that the end was requested. errorFinish
     * lets only one failure per session reach listeners, and destroy clears it so the next session
     * can report again.
     */
    private val isWorking = AtomicBoolean(false)
    private val isVad = AtomicBoolean(false)
    private val isFinish = AtomicBoolean(false)
    private val errorFinish = AtomicBoolean(false)
    private val isCreated = AtomicBoolean(false)
    /**
     * Being a set, the same listener is notified once even if added twice. Copy-on-write lets
     * callbacks add or remove listeners while the set is being iterated.
     */
    private val listenerMap = CopyOnWriteArraySet<IThingASRListener>()
    private var currentVADManager: ThingVoiceDetectorInterface? = null

    // 采样率
    private var sampleRate = 8000
    // 声道数
    private var channel = 1
    // codec 编解码器
    private var codec = 0

    //asr/identification option
    private var homeId: Long = 0
    /**
     * Replaced on every startDetect and sent only with ASR_START.
     */
    private val options = mutableMapOf<String, String>()
    /**
     * Null until voice is first detected. Until then, incoming responses are dropped.
     */
    private var requestId: String? = null

    override val isActive: Boolean
        get() = isWorking.get()

    override fun init(
        wsChannel: IWSChannel,
        homeId: Long,
        sampleRate: Int,
        channel: Int,
        codec: Int
    ) {
        L.i(TAG, "init(homeId:$homeId, sampleRate:$sampleRate, channel:$channel, codec:$codec)")
        this.wsChannel = wsChannel
        this.sampleRate = sampleRate
        this.channel = channel
        this.homeId = homeId
        this.codec = codec

        this.wsChannel?.add(this)

        initEngine()
    }

    override fun create(): Boolean {
        L.i(TAG, "create()")
        // Only the first call builds the detector; later calls return true without rebuilding. On
        // a nonzero initialize result or a missing detector, the flag is reset so a later call can
        // retry.
        if (isCreated.compareAndSet(false, true)) {
            ThingVoiceDetectorManager.getVoiceDetector()?.let { voiceInstance ->
                L.d(TAG, "voiceInstance.create() start.")
                voiceInstance.create()
                L.d(TAG, "voiceInstance.create() success.")
                val initialize = voiceInstance.initialize(
                    sampleRate,
                    channel,
                    codec,
                    VAD_LEVEL_HIGH,
                    MAX_VOICE_IN_MS,
                    NO_VOICE_IN_MS
                )
                L.d(TAG, "initialize:$initialize")
                return if (initialize != 0) {
                    L.e(TAG, "initialize:$initialize")
                    isCreated.set(false)
                    false
                } else {
                    currentVADManager = voiceInstance
                    true
                }
            } ?: run {
                L.e(TAG, "ThingVoiceDetectorManager.getVoiceDetector() is null")
                isCreated.set(false)
                return false
            }
        }
        return true
    }

    /**
     * Stops and destroys the detector and clears the created flag, so create must run again before
     * the next startDetect. Exceptions are logged rather than thrown.
     */
    override fun dispose() {
        L.i(
            TAG,
            "dispose() currentThread:${Thread.currentThread().name}"
        )
        try {
            stopVad()
            currentVADManager?.destroy()
            currentVADManager = null
            isCreated.set(false)
        } catch (e: Exception) {
            L.w(TAG, "dispose() Exception ex:${e.message}")
            e.printStackTrace()
        }
    }

    override fun startDetect(options: Map<String, String>): Boolean {
        L.i(TAG, "startDetect(options:$options)")
        // Options are stored before the channel check, so even a call that returns false replaces
        // them.
        this.options.clear()
        this.options.putAll(options)
        if (wsChannel == null) {
            L.w(TAG, "startDetect() first init()")
            return false
        }

        // Returns false if init was not called, a session is already running, or create has not
        // succeeded. In the last case, isWorking is rolled back.
        if (isWorking.compareAndSet(false, true)) {
            isFinish.set(false)
            if (currentVADManager == null) {
                L.d(TAG, "currentVADManager must create first.")
                isWorking.set(false)
                return false
            }
            L.i(TAG, "currentVADManager?.start() result:" + currentVADManager?.start(object :
                ThingVoiceDetectorListener {
                override fun onVoiceDetected() {
                    L.d(TAG, "onVoiceDetected()")
                    isVad.set(true)
                    // Each call makes a new request id, so replies tied to an earlier id stop
                    // matching.
                    requestFirst()
                }

                override fun onErrorHappened(error: Int) {
                    L.d(
                        TAG,
                        "onErrorHappened(error:$error) errorFinish:${errorFinish.get()}"
                    )
                    // Detector errors and send failures share this flag, so a session reports at
                    // most one failure.
                    if (errorFinish.compareAndSet(false, true)) {
                        destroy()
                        listenerMap.forEach {
                            it.asrDidFailure(error.toString(), "VoiceDetector error")
                        }
                    }
                }

                override fun onVoiceData(data: ByteArray?, voiceLength: Int, codec: Int) {
                    L.d(TAG, "onVoiceData(voiceLength:$voiceLength, codec:$codec)")
                    if (data == null) {
                        L.w(TAG, "onVoiceData data is null")
                        return
                    }
                    // Chunks are still sent after stop is requested. If the end is already
                    // pending, the grace timer is cancelled and ASR_END goes out right after this
                    // chunk.
                    requestMiddle(data)
                    if (isFinish.get()) {
                        L.d(TAG, "onVoiceData isFinish is true")
                        voiceHandler.removeMessages(MSG_END_VAD_WAIT_TIMEOUT)
                        requestEnd()
                    }
                }

                override fun onVoiceEnd() {
                    L.i(TAG, "onVoiceEnd()")
                }
            }))
            return true
        }
        L.i(TAG, "working")
        return false
    }

    override fun stopDetect() {
        L.i(
            TAG,
            "stopDetect() isWorking:${isWorking.get()} isVad:${isVad.get()} currentThread:${Thread.currentThread().name}"
        )
        if (isWorking.get()) {
            // Once voice was heard, the session ends gracefully through the timers. Otherwise
            // nothing reached the server, so the detector is stopped and state reset without
            // notifying listeners.
            if (isVad.get()) {
                doEndASR()
            } else {
                stopVad()
                destroy()
            }
        }
    }

    override fun addListener(listener: IThingASRListener) {
        L.i(TAG, "addListener()")
        listenerMap.add(listener)
    }

    override fun removeListener(listener: IThingASRListener) {
        L.i(TAG, "removeListener()")
        listenerMap.remove(listener)
    }

    override fun didReceiveMessage(message: WSChannelMessage) {
        L.d(TAG, "didReceiveMessage(message:$message)")
    }

    override fun didReceiveMessage(message: ByteBuffer?) {
        L.d(TAG, "didReceiveMessage(bytes:$message")
        if (errorFinish.get()) {
            L.w(TAG, "didReceiveMessage() errorFinish happened")
            return
        }
        if (message == null) {
            L.e(TAG, "didReceiveMessage() bytes is null")
            return
        }
        if (TextUtils.isEmpty(requestId)) {
            L.d(TAG, "didReceiveMessage() requestId is null")
            return
        }

        try {
            // Parses the buffer's backing array. A buffer without one throws, and the exception is
            // caught and logged below.
            val proto = Response.parseFrom(message.array())
            L.d(TAG, "didReceiveMessage() response:$proto")
            if ("200" != proto.code) {
                L.e(TAG, "didReceiveMessage() response code[${proto.code} != 200")
                return
            }
            // Replies for an earlier request id are ignored.
            if (proto.requestId != requestId) {
                L.d(
                    TAG,
                    "didReceiveMessage() response requestId[${proto.requestId}] != requestId[$requestId]"
                )
                return
            }
            if (proto.data == null) {
                L.e(TAG, "didReceiveMessage() response data is null")
                return
            }
            when (proto.data?.type) {
                RESPONSE_TYPE_ASR_MID -> {
                    val asrText = proto.data?.asr
                    L.d(TAG, "RESPONSE_TYPE_ASR_MID asrText:$asrText")
                    // Partial results that arrive after the end was requested push the deadline
                    // back, so a server still streaming text keeps the session alive.
                    if (isFinish.get()) {
                        refreshEndCountdown()
                    }
                    listenerMap.forEach {
                        it.asrDidDetected(asrText, false)
                    }
                }
                RESPONSE_TYPE_ASR_FINISH -> {
                    val asrText = proto.data?.asr
                    L.d(TAG, "RESPONSE_TYPE_ASR_FINISH asrText:$asrText")
                    // The session is reset before listeners hear the final text, so isActive is
                    // already false inside their callback.
                    destroy()
                    listenerMap.forEach {
                        it.asrDidDetected(asrText, true)
                    }
                }
            }
        } catch (e: Exception) {
            L.d(TAG, "didReceiveMessage() exception:${e.message}")
            e.printStackTrace()
        }

    }

    override fun statusChanged(status: Int, errorCode: String?, errorMsg: String?) {
        L.d(
            TAG,
            "statusChanged(status:$status, errorCode:$errorCode, errorMsg:$errorMsg"
        )
    }

    /**
     * Bound to the main looper, so timeouts and detector stops run on the main thread whichever
     * thread triggered them.
     */
    private val voiceHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            L.i(TAG, "voiceHandler handleMessage msg.what:${msg.what}")
            when (msg.what) {
                MSG_END_MAX_WAIT_TIMEOUT -> {
                    destroy()
                }
                MSG_END_VAD_WAIT_TIMEOUT -> {
                    requestEnd()
                }
            }
            super.handleMessage(msg)
        }
    }

    private fun requestFirst() {
        L.d(TAG, "requestFirst()")
        L.d(TAG, "requestFirst() language:${Locale.getDefault().language}")

        // For example, the id looks like "gpt_asr_" followed by a random UUID string.
        requestId = getRequestId()
        L.d(TAG, "requestFirst() requestId:$requestId")
        val data =
            WSChannelData(requestId.orEmpty(), null, "ASR_START", null, homeId, options)
        send(data)
    }

    private fun requestMiddle(data: ByteArray) {
        L.d(TAG, "requestMiddle()")
        val requestData =
            WSChannelData(requestId.orEmpty(), null, "ASR_MID", data, homeId, null)
        send(requestData)
    }

    private fun requestEnd() {
        L.d(TAG, "requestEnd() currentThread:${Thread.currentThread().name}")
        stopVad()
        val requestData =
            WSChannelData(requestId.orEmpty(), null, "ASR_END", null, homeId, null)

        send(requestData)
    }

    private fun send(requestData: WSChannelData) {
        L.d(TAG, "send()")
        val sendResult = wsChannel?.send(requestData)
        L.i(TAG, "send() sendResult:$sendResult")
        // A null result means init was never called. A failed send while the session is active
        // ends it with code 6770001.
        if (sendResult == null || !sendResult) {
            L.d(TAG, "send() errorFinish:${errorFinish.get()}")
            if (isWorking.get() && errorFinish.compareAndSet(false, true)) {
                destroy()
                listenerMap.forEach {
                    it.asrDidFailure("6770001", "send failure")
                }
            }
        }
    }

    private fun doEndASR() {
        L.i(TAG, "doEndASR() isFinish:${isFinish.get()}")
        // The compare-and-set keeps repeated stopDetect calls from restarting the timers. For
        // example, with stop at 0 ms, ASR_END is sent at 300 ms unless a chunk arrives first. The
        // session is reset at 30000 ms unless ASR_FINISH arrives or a partial result pushes the
        // deadline back.
        if (isFinish.compareAndSet(false, true)) {
            voiceHandler.removeMessages(MSG_END_VAD_WAIT_TIMEOUT)
            voiceHandler.sendEmptyMessageDelayed(MSG_END_VAD_WAIT_TIMEOUT, END_VAD_WAIT_TIMEOUT)

            refreshEndCountdown()
        }
    }

    /**
     * Removing the pending message first keeps only one deadline queued.
     */
    private fun refreshEndCountdown() {
        voiceHandler.removeMessages(MSG_END_MAX_WAIT_TIMEOUT)
        voiceHandler.sendEmptyMessageDelayed(MSG_END_MAX_WAIT_TIMEOUT, END_MAX_WAIT_TIMEOUT)
    }

    private fun initEngine() {
        L.i(TAG, "initEngine()")

        ThingAvLoggerManager.init()
        ThingAvLoggerManager.getInstance().setCacheFolder("/sdcard")
        ThingAvLoggerManager.getInstance().enableDebug(false)
        try {
            // Calls a static method named Builder through reflection and builds its result. If
            // that fails, the error is logged and engine setup continues.
            val method = ThingAudioEngineManager::class.java.getDeclaredMethod("Builder")
            val invoke = method.invoke(null)
            (invoke as ThingAudioEngineManager.Builder).build()
        } catch (e: Exception) {
            L.e(TAG, "initEngine() ThingAudioEngineManager builder build error:${e.message}")
            e.printStackTrace()
        }
        ThingAudioEngineManager.init(MicroContext.getApplication())

        val instance = ThingAudioEngineManager.getInstance()
        instance.initAudioEngine(object : ThingAudioEngineListener {
            override fun onError(error: Int) {
                L.d(TAG, "initEngine() onError : $error")
            }
        })
    }

    private fun getRequestId(): String {
        return "gpt_asr_${UUID.randomUUID()}"
    }

    /**
     * Removes only the max-wait timer. isFinish stays true until the next startDetect clears it,
     * and requestId is kept.
     */
    private fun destroy() {
        L.i(TAG, "destroy() currentThread:${Thread.currentThread().name}")
        voiceHandler.removeMessages(MSG_END_MAX_WAIT_TIMEOUT)
        isWorking.set(false)
        isVad.set(false)
        isFinish.set(true)
        errorFinish.set(false)
        stopVad()
    }

    private fun stopVad() {
        // Posted rather than run directly, so the detector stops later on the main thread and may
        // still deliver a chunk after this returns.
        voiceHandler.post {
            currentVADManager?.stop()
        }
    }

}
