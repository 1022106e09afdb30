/*
 * Supplies VadTask with frames through a 100 ms queue poll, builds a processor with voice
 * detection enabled at the high level, and re-enables detection every 6000 frames just before a
 * frame is classified.
 */
package com.calverex.smart.ai.audio.impl.vad

import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioprocess.api.ThingAudioProcessConstants
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.VadType

import java.util.concurrent.TimeUnit

/**
 * WebRTC VAD 检测任务实现
 */
class WebRTCVadTask(
    var _sampleRate: Int,
    _channels: Int,
    var resultListener: IVadResultListener?
) : VadTask(_sampleRate, _channels, resultListener) {

    val TAG = "WebRTCVadTask"

    override fun type(): VadType {
        return VadType.VAD_TYPE_WEBRTC
    }

    /**
     * 从缓存队列取出音频数据，最多等待100ms
     * @return 取出的音频数据，超时为null
     */
    override fun processStream(): ByteArray? {

        // A timeout returns null, which the loop skips, so cancellation and isInit are re-checked
        // at least every 100 ms; an interrupt while waiting throws InterruptedException, which
        // ends the loop.
        return originAudioBytes.poll(100, TimeUnit.MILLISECONDS)

    }

    override fun activeCount(): Int {
        return 3
    }

    override fun silentCount(): Int {
        return 20
    }

    override fun initAudioProcessor(): ThingAudioProcessorInterface? {
        L.d(TAG, "vad init sampleRate：$sampleRate" + ",channels:$channels")
        // 创建并返回ThingAudioProcessorInterface对象
        val vadImpl = AudioProcessorFactory.newInstance(
            sampleRate,
            channels,
            false,
            false,
            false,
            false
        )

        vadImpl.setVadLevel(ThingAudioProcessConstants.VAD_LEVEL.VAD_LEVEL_HIGH)

        // The enable result is only logged; the processor is returned whatever the code is.
        val enableVad = vadImpl.enableVad(true)
        L.i(TAG, "vad enableCode:$enableVad")
        return vadImpl

    }

    override fun vadAudio(data: ByteArray): Boolean {

        // Runs before detection, so a re-enabled detector classifies the current frame.
        resetVad()

        return super.vadAudio(data)
    }

    // 每6000帧重置一次Vad
    private fun resetVad() {
        // speakCount has already been incremented when this runs, so the first frame, index 0,
        // also triggers it; at 20 ms per frame, 6000 frames are 120 s.
        if (speakCount % 6_000 == 0) {
            vadImpl?.enableVad(false)
            vadImpl?.enableVad(true)
        }
    }
}
