/*
 * Takes face-to-face recordings from the phone microphone on top of the double-channel executor.
 * Each frame from onReceive is counted, may be routed to one VAD task, measured for amplitude and
 * written to the shared recording file in stereo. The frame is then fed to a quality checker.
 * onReceive2 drops its frames. Parameter updates may also be forwarded to the TTS player.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.impl.task.LiveRecordingPhoneMicRecordTask
import com.calverex.smart.ai.audio.impl.transform.MonoPcmToStereoAudioTransformer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.ability.RecordQualityAbility
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.executor.AbsDoubleChannelRecordExecutor
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.utils.fileHandle

open class FaceToFacePhoneMicRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) : AbsDoubleChannelRecordExecutor(devId, recordParams) {

    //将单声道转立体声
    val monoPcmToStereoAudioTransformer = MonoPcmToStereoAudioTransformer()

    private val recordQualityAbility by lazy { RecordQualityAbility(16000, 2) }

    override fun TAG(): String {
        return "FaceToFacePhoneMicRecordExecutor"
    }

    override fun createRecordTask(): IRecordTask {
        return LiveRecordingPhoneMicRecordTask(devId, this)
    }


    override fun setRecordTaskParams(params: HashMap<Any, Any>?) {
        super.setRecordTaskParams(params)
        checkBudsOnlineChange(params)
    }

    /**
     * Any needTts value other than null or Boolean false gets through, even the string "false".
     * The caller's map is then changed in place: audioInputSource is set to 2 before the map is
     * handed to the TTS player.
     */
    private fun checkBudsOnlineChange(params: HashMap<Any, Any>?) {
        val needTTS: Any? = params?.get("needTts")
        if (needTTS == null || needTTS == false) {
            L.d(TAG(), "checkBudsOnlineChange--- needTts:$needTTS")
            return
        }
        params?.put("audioInputSource", 2)
        ttsPlayer?.setRecordParams(params)
    }

    override suspend fun onReceive(bytes: ByteArray) {
        RecordExecutorManager.frameCount.incrementAndGet()
        if (needAsr()) {
            // f2fChannel 为 0 时送入左声道 VAD，否则送入右声道 VAD
            if (recordParams.f2fChannel != null && recordParams.f2fChannel == 0) {
                leftVadTask?.putAudioData(bytes)
            } else {
                rightVadTask?.putAudioData(bytes)
            }
        }
        calculateAmplitude(bytes, 1)
        // Nothing is written while no recording file is set. If the transformer returns null, the
        // raw mono bytes are written instead.
        RecordExecutorManager.recordingFile?.let { file ->
            fileHandle?.writeFile(
                FileType.MP3,
                file,
                this.monoPcmToStereoAudioTransformer.input(bytes) ?: bytes,
                InputFormat.PCM
            )
        }
        updateFileRecordDb()
        recordQualityAbility.put(bytes)
    }

    /**
     * Frames on the second channel are ignored.
     */
    override suspend fun onReceive2(bytes: ByteArray) {
    }

    override fun onDestroy() {
        super.onDestroy()
        recordQualityAbility.clear()
    }
}
