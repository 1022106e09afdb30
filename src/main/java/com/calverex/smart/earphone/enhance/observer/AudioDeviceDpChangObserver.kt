/*
 * Forwards device-triggered record start, stop and offline events from AudioDeviceSilentRegister
 * to RecordExecutorManager. init registers the single listener this object holds, and none of its
 * callbacks run before that call. A start request resolves the audio source from the category and
 * codec, then wraps it with the mode value in RecordParamsV2. Outcomes are logged only on error,
 * and the success callbacks do nothing.
 */
package com.calverex.smart.earphone.enhance.observer

import com.calverex.smart.ai.audio.manager.AudioDeviceSilentRegister
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.utils.getAudioSource
import com.calverex.smart.sdk.api.IResultCallback

object AudioDeviceDpChangObserver {

    val TAG = "AudioDeviceDpChangObserver"

    private val audioChannelRecordListener = object : AudioDeviceSilentRegister.IAudioChannelRecordListener {

        override fun startByDevice(devId: String, deviceCategory: AudioDeviceCategory, audioCodec: AudioCodec, mode: RecordMode) {
            L.i(TAG, "startByDevice devId:$devId deviceCategory:$deviceCategory audioCodec:$audioCodec mode:$mode")
            // When no source resolves, -1 is used and still passed on as both the source and the
            // only list entry.
            val audioSource = getAudioSource(deviceCategory, audioCodec)?.value ?: -1
            RecordExecutorManager.startRecord(
                devId,
                RecordParamsV2(
                    audioSource = audioSource,
                    audioSourceList = listOf(audioSource),
                    recordMode = mode.value
                ),
                0,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        L.e(TAG, "startRecord error: $code, $error")
                    }

                    override fun onSuccess() {
                    }
                })
        }

        override fun stopByDevice(devId: String, deviceCategory: AudioDeviceCategory) {
            L.i(TAG, "stopByDevice devId:$devId deviceCategory:$deviceCategory")
            // Stopping is keyed by device id alone; deviceCategory is only logged.
            RecordExecutorManager.stopDirectly(
                devId,
                object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        L.e(TAG, "stop error: $code, $error")
                    }

                    override fun onSuccess() {
                    }
                })
        }

        override fun onDeviceOffline(devId: String) {
            // disconnect
            L.i(TAG, "onDeviceOffline devId:$devId")
            // Offline handling takes no callback, so its outcome is not logged here.
            RecordExecutorManager.onDeviceOfflineEvent(devId)
        }

    }

    fun init() {
        // Must run before AudioDeviceSilentRegister can deliver start, stop or offline calls to
        // this listener.
        AudioDeviceSilentRegister.addListener(audioChannelRecordListener)
    }
}
