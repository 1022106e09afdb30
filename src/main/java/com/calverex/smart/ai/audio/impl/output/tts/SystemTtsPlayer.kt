/*
 * Plays streamed TTS audio through the voice detector, feeding the engine's playback callback from
 * a deque of queued chunks. pcmStream appends chunks, and initTtsPlayer picks an output device
 * from extraParams, sets it and registers a ThingPlayerListener. initTtsPlayer runs at
 * construction and after every setRecordParams, but only acts when the device, isBudsOnline or
 * needTts changed, as tracked by the last* fields. ttsStart is shared with the callback and stops
 * the draining once destroy clears it.
 */
package com.calverex.smart.ai.audio.impl.output.tts

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.audioengine.ThingAudioEngineManager
import com.calverex.smart.audioengine.callback.ThingAudioEngineListener
import com.calverex.smart.audioengine.callback.ThingPlayerListener
import com.calverex.smart.earphone.enhance.bean.AudioInitConfig
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * 系统tts播放器
 *
 */
class SystemTtsPlayer(
    deviceId: String,
    sampleRate: Int,
    channel: Int,
    bitRate: Int,
    private val needInitSdk: Boolean = false,
    defaultOutput: Int
) : BaseMp3TtsPlayer(
) {
    val TAG = "earphone_enhance_SystemTtsPlayer"

    //tts缓存数据
    var ttsAudioData = LinkedBlockingDeque<ByteArray>()

    var initialize = -1

    /**
     * null means no device has been set yet, which forces initTtsPlayer to act; destroy resets it
     * to null.
     */
    var lastOutput: Int? = null;

    var lastBudsOnline: Boolean? = null;

    var lastNeedTts: Boolean? = null;

    /**
     * Output device used whenever buds are not reported online.
     */
    val defaultOutput = defaultOutput;

    /**
     * initSdk, when requested, runs before initTtsPlayer so that the device choice and listener
     * target the freshly initialized detector.
     */
    init {
        if (needInitSdk) {
            initSdk()
        }
        initTtsPlayer()
    }

    /**
     * Re-evaluates the output once the base class has taken the new params; unchanged settings
     * skip re-registration.
     */
    override fun setRecordParams(params: HashMap<Any, Any>) {
        super.setRecordParams(params)
        initTtsPlayer()
    }

    /**
     * Same bring-up sequence as the cached player, but the detector config is a serialized default
     * AudioInitConfig. On failure, it tears down the detector and engine and returns false.
     */
    private fun initSdk(): Boolean {
        try {
            val builderClass = ThingAudioEngineManager::class.java.getDeclaredMethod("Builder")
            val builder = builderClass.invoke(null) as ThingAudioEngineManager.Builder
            builder.build()
        } catch (e: Exception) {
            L.e(TAG, "initEngine() ThingAudioEngineManager builder build error:" + e.message)
            e.printStackTrace()
        }
        ThingAudioEngineManager.init(MicroContext.getApplication())
        val audioEngine = ThingAudioEngineManager.getInstance()
        audioEngine.initAudioEngine(object : ThingAudioEngineListener {})
        //初始化 VAD
        val detectorClient = AudioProcessorFactory.getAndInitVoiceDetector()
        val audioInitConfig = AudioInitConfig()
        val initialize = detectorClient.initialize(JSON.toJSONString(audioInitConfig))
        if (initialize != 0) {
            AudioProcessorFactory.destroyVoiceDetector()
            ThingAudioEngineManager.getInstance().deInitAudioEngine()
            return false
        }
        L.i(TAG, "initialize:$initialize")
        return true
    }

    /**
     * putLast on this unbounded deque does not block the producer, and empty chunks are dropped.
     */
    override fun pcmStream(tag: Int, pcm: ByteArray) {
        if (pcm.isEmpty()) return

        ttsAudioData.putLast(pcm)
    }

    /**
     * Drops only the queued audio: the listener stays registered, so later chunks still play.
     */
    override fun pause() {
        ttsAudioData.clear()
    }

    fun preferenceOutput(): Int {

        // Only a Boolean true counts; a missing key or any other value falls back to
        // defaultOutput.
        val isBudsOnline = extraParams?.get("isBudsOnline") == true

        //耳机在线时，切换到耳机播放
        return if (isBudsOnline) 3 else defaultOutput
    }

    private fun initTtsPlayer() {
        val extraParams = extraParams ?: return
        val preferenceOutput = preferenceOutput()
        // Raw map values are compared with the stored Booleans. A missing isBudsOnline or needTts
        // key reads as null and never matches the stored false, so the device is set again.
        if (lastOutput != null && lastOutput == preferenceOutput
            && lastBudsOnline == extraParams["isBudsOnline"]
            && lastNeedTts == extraParams["needTts"]
        ) {
            L.i(TAG, "same output with last time,skip setPreferredOutputDevice:$lastOutput")
            return
        }
        L.w(
            TAG,
            "lastOutput:${lastOutput} - $preferenceOutput" +
                    "  lastBudsOnline:${lastBudsOnline} - ${extraParams["isBudsOnline"]}" +
                    "  lastNeedTts:${lastNeedTts} - ${extraParams["needTts"]}"
        )
        L.i(TAG, "SystemTtsPlayer setPreferredOutputDevice：$preferenceOutput")
        AudioProcessorFactory.getAndInitVoiceDetector().setPreferredOutputDevice(preferenceOutput)
        AudioProcessorFactory.onChannelChanged(1, preferenceOutput)

        // Stored after the device is set so the next call can detect a change.
        lastOutput = preferenceOutput;
        lastBudsOnline = extraParams["isBudsOnline"] == true;
        lastNeedTts = extraParams["needTts"] == true
        ttsStart = true
        // A new listener is registered on every change, and every one reads the same deque.
        AudioProcessorFactory.getAndInitVoiceDetector()
            .startPlayback(object : ThingPlayerListener {
                override fun onGetPlayerAudioData(playAudio: ByteBuffer?, len: Int): Int {
                    // Copies from the deque into a pooled buffer until len bytes are filled, the
                    // deque empties or ttsStart is cleared. An unread chunk tail goes back to the
                    // head. Example: len 640 with queued chunks of 300 and 500 copies 300, then
                    // 340, and pushes the last 160 bytes back.
                    if (playAudio != null && len > 0) {
                        val buf = ByteArrayPool.getInstance().obtainBuffer(len)
                        var offset = 0
                        var bufferLen = len
                        // Because of the isEmpty check, the 100 ms poll seldom waits; a dry queue
                        // ends the loop with offset below len.
                        while (ttsStart && bufferLen > 0 && !ttsAudioData.isEmpty()) {
                            ttsAudioData.poll(100, TimeUnit.MILLISECONDS)?.let {
                                val length = minOf(it.size, bufferLen)
                                System.arraycopy(it, 0, buf, offset, length)
                                offset += length
                                bufferLen -= length
                                if (length < it.size) {
                                    ttsAudioData.putFirst(it.copyOfRange(length, it.size))
                                }
                            }
                        }
                        playAudio.clear()
                        // Exactly len bytes of buf are handed over, however many were filled from
                        // the queue, and buf.size is returned.
                        playAudio.put(buf, 0, len)
                        playAudio.flip()
                        // The buffer returns to the pool only after its bytes are copied into
                        // playAudio.
                        ByteArrayPool.getInstance().returnBuf(buf)
                        return buf.size
                    }
                    return 0
                }
            })
    }


    override fun destroy() {
        super.destroy()
        // Clearing ttsStart stops any running callback's loop. Resetting lastOutput makes a later
        // initTtsPlayer set the device again.
        ttsStart = false
        lastOutput = null
        ttsAudioData.clear()
        // Tears down the detector and engine when needInitSdk was set or initialize holds 0.
        if (initialize == 0 || needInitSdk) {
            AudioProcessorFactory.destroyVoiceDetector()
            ThingAudioEngineManager.getInstance().deInitAudioEngine()
        }
    }
}
