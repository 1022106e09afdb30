/*
 * Estimates recording quality from 20 ms PCM frames with a WADA_SNR detector and reports poor
 * quality through NativeAbilityManager. Construction initializes the detector with a one-second
 * callback interval and decides, from the shared manager's flags and a stored timestamp, whether
 * detection is allowed at all. put() waits for a frame count that lands on a five-minute boundary
 * and then feeds each frame. The detector's callback passes scores to calculate(), which averages
 * them in groups of five. A low average disables detection, saves the time and notifies listeners;
 * clear() releases the buffer and detector.
 */
package com.calverex.smart.earphone.enhance.ability

import com.calverex.smart.ai.audio.utils.toTwoDecimals
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioengine.ThingQualityDetectorManager
import com.calverex.smart.audioengine.api.QualityDetectionMethod
import com.calverex.smart.audioengine.api.QualityDetectionParams
import com.calverex.smart.audioengine.callback.QualityScoresCallback
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordQualityInfo
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import java.nio.ByteBuffer

class RecordQualityAbility(sampleRate: Int, channels: Int) {

    companion object {
        private const val TAG = "RecordQualityAbility"
        /**
         * Five minutes in ms, compared against frame count × 20 ms.
         */
        private const val DETECTION_INTERVAL = 5 * 60 * 1000
        private const val KEY_QUALITY_DETECT_LAST_SHOW_TIMESTAMP =
            "keyQualityDetectLastShowTimestamp"
        /**
         * Number of scores averaged per decision; with 1000 ms callbacks that is about five
         * seconds of audio.
         */
        private const val MAX_DELETE_COUNT = 5
    }

    private val qualityDetector by lazy {
        ThingQualityDetectorManager.createQualityDetector()
    }

    private val abilityManager by lazy {
        NativeAbilityManager.getInstance()
    }

    private var startDetect = false
    private var buffer: ByteBuffer? = null
    private var lastShowTimestamp = 0L
    /**
     * For example, 16000 Hz / 50 gives 320 samples per frame.
     */
    private var samples = sampleRate / 50		// 20ms采样率数据
    private val deleteScores = mutableListOf<Float>()
    private var initResult = false
    /**
     * Once set to false, nothing in this class sets it back to true.
     */
    private var enableDetect = true

    private val callback = object : QualityScoresCallback {
        override fun onQualityScores(
            scores: MutableMap<QualityDetectionMethod, Float>,
            timestamp: Long
        ) {
            calculate(scores[QualityDetectionMethod.WADA_SNR])
        }
    }

    init {
        val params = QualityDetectionParams()
        params.sampleRate = sampleRate
        params.channels = channels
        params.methods.clear()
        params.methods.add(QualityDetectionMethod.WADA_SNR)
        params.callbackIntervalMs = 1000
        val ret = qualityDetector.initialize(params, callback)
        // When init fails, put ignores all data.
        initResult = ret == 0
        if (!initResult) {
            L.d(TAG, "initResult: $initResult")
        }
        lastShowTimestamp =
            PreferencesUtil.getLong(KEY_QUALITY_DETECT_LAST_SHOW_TIMESTAMP, 0L)
        // The manager's flags are read once here, so later device changes do not affect this
        // object.
        checkNeedDetect()
    }

    // 有Pro耳机或录音卡时不检测,提示过后一天内也不再检测
    private fun checkNeedDetect() {
        if (abilityManager.hasProEarphone || abilityManager.hasNoteCard) {
            enableDetect = false
            return
        }
        // A stored 0 means no prompt was ever shown, so detection stays enabled.
        if (lastShowTimestamp == 0L) {
            return
        }
        // 24 h is 86,400,000 ms, so a prompt shown 10 h ago keeps detection off.
        if (System.currentTimeMillis() - lastShowTimestamp < 24 * 60 * 60 * 1000) {
            enableDetect = false
            return
        }
    }

    fun put(bytes: ByteArray) {
        if (!initResult) {
            return
        }

        if (!enableDetect) {
            return
        }

        if (!startDetect) {
            // Frames are 20 ms, so this holds when frameCount is a multiple of 15,000 (15,000 × 20
            // = 300,000), including 0. Once startDetect is true, every later frame is fed until a
            // low score resets it.
            if (RecordExecutorManager.frameCount.get() * 20 % DETECTION_INTERVAL == 0) {
                startDetect = true
            } else {
                return
            }
        }

        if (buffer == null) {
            // Two bytes per sample, so 320 samples need 640 bytes; the buffer is allocated once
            // and reused.
            buffer = ByteBuffer.allocateDirect(samples * 2)
        }
        buffer?.let {
            // Clearing resets the position so each frame is written from the start; put throws
            // BufferOverflowException if bytes exceed the capacity.
            it.clear()
            it.put(bytes)
            qualityDetector.addAudioData(it, samples, null, 0)
        }
    }

    fun calculate(score: Float?) {
        if (score == null) {
            return
        }
        deleteScores.add(score)
        // Exactly five scores trigger a decision, and the list is cleared afterward, so each batch
        // is independent.
        if (deleteScores.size == MAX_DELETE_COUNT) {
            val averageScore = deleteScores.average()
            val finalScore = averageScore.toTwoDecimals()
            L.d(TAG, "average score: $finalScore")
            // For example, scores of 0.2, 0.25, 0.3, 0.35 and 0.3 average 0.28, which is below
            // 0.3, so listeners get a poor-quality report.
            if (finalScore < 0.3f) {
                enableDetect = false
                startDetect = false
                lastShowTimestamp = System.currentTimeMillis()
                // Persisted so the next instance's checkNeedDetect suppresses detection for a day.
                PreferencesUtil.set(
                    KEY_QUALITY_DETECT_LAST_SHOW_TIMESTAMP,
                    lastShowTimestamp
                )
                abilityManager.notifyRecordQuality(
                    RecordQualityInfo(
                        true,
                        finalScore
                    )
                )
            }
            deleteScores.clear()
        }
    }

    fun clear() {
        buffer?.clear()
        buffer = null
        // Exceptions from destroy are printed rather than rethrown, so clear always completes.
        try {
            qualityDetector.destroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
