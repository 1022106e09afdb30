/*
 * Pauses and resumes the current recording in response to audio focus changes on the voice call
 * stream. start builds the listener and requests focus. A transient loss pauses an active
 * recording and marks the pause as caused by focus, and a later gain resumes only such a pause.
 * end abandons focus and resets that state, so start must come before end.
 */
package com.calverex.smart.earphone.enhance.observer

import android.content.Context
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.devId
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.pause
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.recordId
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.recordParams
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.resume
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager.tailRecordExecutor
import com.calverex.smart.earphone.enhance.utils.RecordStatusNotificationUtils.Companion.showPauseNotification
import com.calverex.smart.earphone.enhance.utils.RecordStatusNotificationUtils.Companion.showResumeNotification

object AudioFocusObserver {
    private var onAudioFocusChangeListener: OnAudioFocusChangeListener? = null
    /**
     * True only between a pause caused by focus loss and the next gain, and null otherwise. This
     * keeps a gain from resuming a recording that was paused some other way.
     */
    private var pauseByFocusLoss: Boolean? = null

    fun start() {
        onAudioFocusChangeListener = OnAudioFocusChangeListener {
            L.d("earphone_enhance_AudioFocusObserver", "onAudioFocusChange $it")
            // Only AUDIOFOCUS_GAIN and AUDIOFOCUS_LOSS_TRANSIENT are handled. Other focus changes,
            // including permanent AUDIOFOCUS_LOSS, do nothing.
            when (it) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // 录音暂停中且为audioFocus暂停时才恢复
                    if (tailRecordExecutor?.currentRecordingState == RecordingState.PAUSING && pauseByFocusLoss == true) {
                        // 获得焦点
                        L.i("earphone_enhance_AudioFocusObserver", "gain, start resume")
                        // Cleared before the mode check, so in the excluded modes the pause is
                        // forgotten and a later gain will not resume it.
                        pauseByFocusLoss = null
                        // 无录音参数或为面对面翻译、按住说话模式时不恢复
                        if (recordParams == null || recordParams!!.recordMode in listOf(
                                RecordMode.FACE_TO_FACE_TRANSLATION.value,
                                RecordMode.FACE_TO_FACE_TRANSLATION_EARPHONE_PRO.value,
                                RecordMode.TALK_VIA_PHONE_AND_DEVICE.value
                            )
                        ) return@OnAudioFocusChangeListener
                        resume(devId, null)
                        showResumeNotification(recordId = recordId, businessType = recordParams?.businessType)
                    }
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // 暂时丢失焦点
                    if (tailRecordExecutor?.currentRecordingState == RecordingState.RECORDING) {
                        L.i("earphone_enhance_AudioFocusObserver", "loss, start pause")
                        pauseByFocusLoss = true
                        pause(devId, null)
                        showPauseNotification(recordId = recordId, businessType = recordParams?.businessType)
                    }
                }
            }
        }

        val audioManager =
            MicroContext.getApplication().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                ?: return
        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN)
    }

    fun end() {
        val audioManager =
            MicroContext.getApplication().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                ?: return
        onAudioFocusChangeListener?.let{ audioManager.abandonAudioFocus(it) }
        onAudioFocusChangeListener = null
        pauseByFocusLoss = null
    }
}
