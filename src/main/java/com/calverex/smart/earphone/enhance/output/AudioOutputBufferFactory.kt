/*
 * Maps an AudioOutputType to a buffer that collects output audio, to a JSON user-data attribute
 * string, and to a numeric codec id. Only PCM_MONO_16K and OPUS_MONO_16K get buffers, and create
 * throws IllegalArgumentException for any other type. The other two methods treat every type that
 * is not Opus as PCM.
 */
package com.calverex.smart.earphone.enhance.output

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.listener.IAudioOutputBuffer

object AudioOutputBufferFactory {

    private val TAG = "earphone_enhance_${AudioOutputBufferFactory::class.java.simpleName}"

    /**
     * Mutable shared value that starts as Opus; nothing in this object reads it.
     */
    var upAudioOutputType = AudioOutputType.OPUS_MONO_16K

    fun create(type: AudioOutputType): IAudioOutputBuffer {
        return when (type) {
            AudioOutputType.PCM_MONO_16K -> PcmMonoAudioOutputBuffer()
            AudioOutputType.OPUS_MONO_16K -> OpusMonoAudioOutputBuffer()
            else -> throw IllegalArgumentException("Unsupported audio output type: $type")
        }
    }

    fun createUserDataAttribute(type: AudioOutputType): String {
        val isOpus = (type == AudioOutputType.OPUS_MONO_16K)
        // Both payloads list mono, 16-bit, 16000 Hz; only the non-Opus one adds "container":"pcm".
        val tts = if (isOpus)
            "{\n    \"tts.order.supports\": [{\"channels\":1,\"bitDepth\":\"16\",\"bitRate\":\"32000\",\"format\":\"mp3\",\"sampleRate\":16000}]\n}"
        else
            "{\n    \"tts.order.supports\": [{\"container\":\"pcm\",\"channels\":1,\"bitDepth\":\"16\",\"bitRate\":\"32000\",\"format\":\"mp3\",\"sampleRate\":16000}]\n}       "
        // trimIndent runs after interpolation, so the tts lines that start at column 0 make the
        // common indent zero; the outer lines keep their spaces and only the blank first and last
        // lines are dropped.
        return """
            {
                "attributeType": 1004,
                "payloadType": 6,
                "payloadValue": $tts
            }
        """.trimIndent()

    }

    fun getAudioOutputCodec(type: AudioOutputType): Int {
        val finalType = type
        // 111: Opus 16k codec, 101: PCM codec
        val result = if (finalType == AudioOutputType.OPUS_MONO_16K) {
            111
        } else {
            101
        }
        L.d(
            TAG,
            "getAudioOutputCodec method input type: $type, finalType: $finalType"
        )
        return result
    }

}
