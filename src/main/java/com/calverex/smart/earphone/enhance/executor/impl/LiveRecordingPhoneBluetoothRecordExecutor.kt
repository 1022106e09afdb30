/*
 * Records Bluetooth audio through the phone using the mono 16K PCM executor. Base frame handling
 * is followed by a quality check, and TTS parameters are forwarded with audioInputSource 1.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.impl.task.LiveRecordingPhoneBluetoothRecordTask
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.ability.RecordQualityAbility
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.executor.AbsMonoPcm16KRecordExecutor

class LiveRecordingPhoneBluetoothRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2,
) : AbsMonoPcm16KRecordExecutor(devId, recordParams) {
    /**
     * The second argument is 1 here, versus 2 in the face-to-face executor.
     */
    private val recordQualityAbility by lazy { RecordQualityAbility(16000, 1) }
    override fun createRecordTask(): IRecordTask {
        return LiveRecordingPhoneBluetoothRecordTask(
            devId,
            this
        )
    }


    override fun TAG(): String {
        return "LiveRecordingPhoneBluetoothRecordExecutor"
    }

    /**
     * The base handling runs before the quality check sees the frame.
     */
    override suspend fun onReceive(bytes: ByteArray) {
        super.onReceive(bytes)
        recordQualityAbility.put(bytes)
    }

    override fun setRecordTaskParams(params: HashMap<Any, Any>?) {
        super.setRecordTaskParams(params)
        checkTTSChange(params)
    }

    /**
     * Any needTts value other than null or Boolean false gets through. The caller's map is then
     * changed in place before it goes to the TTS player.
     */
    private fun checkTTSChange(params: HashMap<Any, Any>?) {
        val needTTS = params?.get("needTts")
        if (needTTS == null || needTTS == false) {
            L.d(TAG(), "checkTTSChange--- needTts:$needTTS")
            return
        }
        params?.put("audioInputSource", 1)
        ttsPlayer?.setRecordParams(params)
    }

    /**
     * The quality checker is cleared only after the base cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        recordQualityAbility.clear()
    }

}
