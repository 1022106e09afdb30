/*
 * Records live audio from the AI note device as mono Opus and forwards each received buffer
 * unsplit to the base task. Along the way it notes the time of the first buffer and counts
 * buffers. In debug builds it also writes the raw bytes to a file. onDestroy closes that file and
 * logs the elapsed time against the frame count, then tears down the base task.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.impl.input.AINote16KStereoAudioInput
import com.calverex.smart.ai.audio.impl.transform.OpusToPcmAudioTransformer
import com.calverex.smart.ai.audio.task.fileOutputDir
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.stencil.app.GlobalConfig

import java.io.BufferedOutputStream
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class LiveRecordingAINoteRecordTask(devId: String, audioReceiver: IAudioReceiver) :
    AbsRecordTask(devId, audioReceiver) {

    /**
     * Zero means no buffer has arrived yet; the first onReceive sets it.
     */
    var startTime = 0L

    override fun start() {
        super.start()
    }

    override fun createAudioInput(): IAudioInput {
        return AINote16KStereoAudioInput(deviceId, AudioCodec.OPUS_MONO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY, 1)
    }

    override fun outputCodec(): AudioCodec {
        return AudioCodec.OPUS_MONO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY
    }

    override fun createAudioTransformer(): IAudioTransformer {
        return OpusToPcmAudioTransformer(SAMPLE_RATE_16000, 1, SAMPLE_RATE_32000, 1)
            .apply {
                strategy(false, 1, true, false)
            }
    }

    var originOggFos: BufferedOutputStream? = null
    /**
     * Counts calls to onReceive, one per buffer, since buffers here are not split.
     */
    val frameCount = AtomicInteger(0)

    override suspend fun onReceive(bytes: ByteArray) {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
        originOggFos?.write(bytes)
        frameCount.incrementAndGet()
        super.onReceive(bytes)
    }

    override fun onDestroy() {
        val currentTimeMillis = System.currentTimeMillis()
        // If onReceive never ran, startTime is still 0 and this equals the full current epoch
        // time.
        val timeConsumed = currentTimeMillis - startTime
        originOggFos?.close()
        originOggFos = null
        // Elapsed time is in milliseconds, so dividing by 20 gives the expected number of 20 ms
        // frames; for example, 10000 ms gives 500.
        L.i(
            TAG(),
            "Time Consumed: $timeConsumed s, frameCount should be: ${timeConsumed / 20},real frameCount is : ${frameCount.get()}"
        )
        super.onDestroy()
    }

    /**
     * This block must stay below the originOggFos declaration, because Kotlin runs initializers in
     * order and the field's null initializer would otherwise overwrite the stream.
     */
    init {
        if (GlobalConfig.DEBUG) {
            // Raw Opus bytes are written with no container, one write per received buffer.
            originOggFos = File(fileOutputDir(), "note_${devId}_${System.currentTimeMillis()}.opus").outputStream().buffered()
        }
    }

    override fun TAG() = "LiveRecordingAINoteRecordTask"

}
