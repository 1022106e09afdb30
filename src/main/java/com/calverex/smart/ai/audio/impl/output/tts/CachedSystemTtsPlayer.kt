/*
 * Plays streamed TTS audio through the audio engine's voice detector. Incoming chunks are buffered
 * in a deque, and the engine's playback callback pulls from it. Producers call pcmStream to append
 * chunks, while start registers a ThingPlayerListener whose callback drains the deque through
 * consumeBufferedAudio. The deque and the isPlaybackStarted flag are shared between the producing
 * thread and the callback thread. initSdk brings up the engine and detector first when needInitSdk
 * is set, or when params carry reinit.
 */
package com.calverex.smart.ai.audio.impl.output.tts

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.audioengine.ThingAudioEngineManager
import com.calverex.smart.audioengine.callback.ThingAudioEngineListener
import com.calverex.smart.audioengine.callback.ThingPlayerListener
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 系统tts播放器，带缓存队列 适用于播放流式mp3数据
 *
 * 播放时机说明：
 * - 接收到第一帧TTS数据时，缓存数据到队列中
 * - 底层回调时，消费队列中的数据进行播放
 * - 支持连续播放多段TTS，实现无缝流式播放
 */
class CachedSystemTtsPlayer(private val needInitSdk: Boolean = false) : BaseMp3TtsPlayer() {

    val TAG = "earphone_enhance_SystemTtsPlayer"

    // tts缓存数据队列
    private val ttsAudioData = LinkedBlockingDeque<ByteArray>()

    // 标识是否是启动
    private val isPlaybackStarted = AtomicBoolean(false)

    /**
     * With needInitSdk, the existing voice detector is destroyed first, so initSdk works on a
     * detector obtained after the old one is torn down.
     */
    init {
        if (needInitSdk) {
            AudioProcessorFactory.destroyVoiceDetector()
            initSdk()
        }
        ttsStart = true
    }

    // 在 init 之后赋值，构造完成后始终为 -1
    var initializeResult = -1

    /**
     * When params carry reinit == true, the engine is rebuilt and initializeResult takes the
     * detector's result. start is then called every time, but it only registers a listener once
     * per started state.
     */
    override fun setRecordParams(params: HashMap<Any, Any>) {
        super.setRecordParams(params)

        L.d(TAG, "setRecordParams  ${JSON.toJSONString(params)}")
        if (params?.get("reinit") == true) {
            initSdk()
        }
        start()
    }

    /**
     * Brings up the engine, then initializes the voice detector with a JSON config. If initialize
     * reports non-zero, it tears both down and returns false. A failure in the reflective Builder
     * step is only logged, so setup continues regardless.
     */
    private fun initSdk(): Boolean {
        try {
            val builderClass = ThingAudioEngineManager::class.java.getDeclaredMethod("Builder")
            val builder = builderClass.invoke(null) as ThingAudioEngineManager.Builder
            builder.build()
        } catch (e: Exception) {
            L.e(TAG, "initSdk error:" + e.message)
            e.printStackTrace()
        }
        ThingAudioEngineManager.init(MicroContext.getApplication())
        val audioEngine = ThingAudioEngineManager.getInstance()
        audioEngine.initAudioEngine(object : ThingAudioEngineListener {})

        //初始化 VAD
        val detectorClient = AudioProcessorFactory.getAndInitVoiceDetector()
        // Uses extraParams' audioInputSource only when it is an Int, else 2. The value goes into
        // the config and also picks the output device below.
        val value = extraParams?.get("audioInputSource") as? Int ?: 2
        val serverConfig = "{ \"sampleRate\": 16000," +
                "\"channels\": 1," +
                "\"codec\": 0," +
                "\"level\": 4," +
                "\"maxVoiceInMS\": 20," +
                "\"noVoiceInMs\": 500," +
                "\"audioInputSource\": " + value + "," +
                "\"playMode\": false," +
                "\"systemMode\":3" +
                "}"
        // Kept in the field so destroy can tell whether this player must tear the engine down; 0
        // means success.
        initializeResult = detectorClient.initialize(serverConfig)
        if (initializeResult != 0) {
            AudioProcessorFactory.destroyVoiceDetector()
            ThingAudioEngineManager.getInstance().deInitAudioEngine()
            return false
        }
        // Input source 1 maps to output device 3; any other value, including the default 2, maps
        // to 1.
        val output = if (value == 1) 3 else 1
        detectorClient.setPreferredOutputDevice(output)
        L.i(TAG, "initSDK config:$serverConfig  outputDevice:$output")
        return true
    }

    override fun start() {
        // The flag makes start idempotent: only the first call after construction or destroy
        // registers a playback listener.
        if (isPlaybackStarted.get()) {
            L.w(TAG, "Player is already started.")
            return
        }

        L.i(TAG, "Starting Playback... audioData.size:${ttsAudioData.size}  $this")
        isPlaybackStarted.set(true)
        ttsStart = true

        AudioProcessorFactory.getAndInitVoiceDetector().startPlayback(object : ThingPlayerListener {
            override fun onGetPlayerAudioData(playAudio: ByteBuffer?, len: Int): Int {
                // Returns 0 bytes once stopped, or when the engine passes no buffer or a
                // non-positive length, so a callback after destroy reads nothing.
                return if (isPlaybackStarted.get() && playAudio != null && len > 0) {
                    consumeBufferedAudio(playAudio, len)
                } else {
                    0
                }
            }
        })
    }

    /**
     * Empty chunks are dropped so the consumer never takes a zero-length block. offer on this
     * unbounded deque does not block the producer.
     */
    override fun pcmStream(tag: Int, pcm: ByteArray) {
        if (pcm.isEmpty()) return

        try {
            ttsAudioData.offer(pcm)
            L.v(
                TAG,
                "Buffered pcm data, current queue size: ${ttsAudioData.size}  $this"
            )
        } catch (e: Exception) {
            L.e(TAG, "pcmStream error: ${e.message}")
        }
    }

    /**
     * 从队列消费音频数据
     */
    private fun consumeBufferedAudio(playAudio: ByteBuffer, targetLen: Int): Int {
        // Fills playAudio with up to targetLen bytes, waiting at most 5 ms per chunk. If no chunk
        // arrives in time, it stops early, so the result can be below targetLen, or 0 on an empty
        // queue. Example: targetLen 640 with queued chunks of 400 and 400 copies 400, then 240,
        // pushes the last 160 bytes back and returns 640.
        var totalProvided = 0
        // clear puts the position at 0 so writing starts at the buffer's beginning. The flip after
        // the loop makes exactly the written bytes readable.
        playAudio.clear()
        while (totalProvided < targetLen) {
            try {
                val data = ttsAudioData.poll(5, TimeUnit.MILLISECONDS) ?: break
                val copyLen = minOf(data.size, targetLen - totalProvided)
                playAudio.put(data, 0, copyLen)
                totalProvided += copyLen

                // 单个数据块未完全消费完，剩余部分重新放回
                if (copyLen < data.size) {
                    val remaining = data.copyOfRange(copyLen, data.size)
                    // addFirst keeps the leftover ahead of newer chunks, so playback order is
                    // preserved.
                    ttsAudioData.addFirst(remaining)
                }
            } catch (e: Exception) {
                L.e(TAG, "consumeBufferedAudio error: ${e.message}")
                break
            }
        }

        playAudio.flip()
        if (totalProvided > 0) {
            L.d(
                TAG,
                "Provided audio data: $totalProvided bytes, remaining in queue: ${ttsAudioData.size}  ${AudioProcessorFactory.getAndInitVoiceDetector()}"
            )
        }
        return totalProvided
    }


    /**
     * Does nothing: queued audio stays in place and the callback keeps draining it.
     */
    override fun pause() {
    }

    override fun destroy() {
        super.destroy()

        // The flag is cleared before the queue is emptied, so any later callback returns 0 instead
        // of reading.
        isPlaybackStarted.set(false)
        ttsStart = false

        ttsAudioData.clear()
        L.i(TAG, "onDestroy---")

        // Tears the engine down when needInitSdk was set or a reinit left initializeResult at 0.
        if (initializeResult == 0 || needInitSdk) {
            AudioProcessorFactory.destroyVoiceDetector()
            ThingAudioEngineManager.getInstance().deInitAudioEngine()
        }
    }
}
