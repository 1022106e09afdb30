/*
 * Labels a chunk of 16-bit PCM as a listening environment. It decodes the bytes to samples,
 * measures their loudness (RMS) and zero-crossing rate, and matches these two numbers against
 * fixed thresholds.
 */
package unnamed

import kotlin.math.sqrt

object AudioEnvironmentDetector {
    enum class Environment(val desc: String) {
        QUIET("QUIET"),
        NORMAL("NORMAL"),
        NOISY("NOISY"),
        REVERB("REVERB"),
        ECHO("ECHO")
    }

    fun detectEnvironment(pcm: ByteArray, sampleRate: Int = 16000): Environment {

        // 16-bit little-endian PCM
        val samples = ShortArray(pcm.size / 2)
        for (i in samples.indices) {
            // Low byte is masked to 0..255, and the high byte keeps its sign when shifted, giving
            // a signed 16-bit sample.
            samples[i] = ((pcm[i * 2].toInt() and 0xFF) or (pcm[i * 2 + 1].toInt() shl 8)).toShort()
        }

        val rms = calcRMS(samples)
        val zcr = calcZeroCrossingRate(samples)

        // First match wins. For example, RMS 500 with ZCR 0.05 is NORMAL, while RMS 500 with ZCR
        // 0.25 is REVERB, because that check comes before ECHO.
        return when {
            rms < 100 -> Environment.QUIET
            rms < 1000 && zcr < 0.1 -> Environment.NORMAL
            rms in 1000.0.. Double.MAX_VALUE && zcr < 0.15 -> Environment.NOISY
            zcr >= 0.2 -> Environment.REVERB
            rms < 800 && zcr > 0.15 -> Environment.ECHO
            else -> Environment.NORMAL
        }
    }

    private fun calcRMS(samples: ShortArray): Double {
        var sum = 0.0
        for (s in samples) {
            // Short times Short yields an Int, and 32768 squared still fits, so this cannot
            // overflow.
            sum += (s * s).toDouble()
        }
        // Empty input divides 0 by 0 and gives NaN; every comparison then fails, and the result is
        // NORMAL.
        return sqrt(sum / samples.size)
    }

    private fun calcZeroCrossingRate(samples: ShortArray): Double {
        var cross = 0
        for (i in 1 until samples.size) {
            if ((samples[i - 1] >= 0 && samples[i] < 0) || (samples[i - 1] < 0 && samples[i] >= 0)) {
                cross++
            }
        }
        return cross.toDouble() / samples.size
    }
}
