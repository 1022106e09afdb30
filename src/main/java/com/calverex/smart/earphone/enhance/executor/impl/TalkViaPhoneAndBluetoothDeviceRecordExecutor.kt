/*
 * Runs a conversation in which a record task captures mono 16 kHz audio. Each frame goes to one of
 * two VAD instances chosen by f2fChannel, is measured for amplitude, and is written as MP3 after
 * mono-to-stereo conversion while a recording file is set. A speech end on either side pauses
 * recording, and each pause pushes new input-source parameters to the TTS player; resuming stops
 * both TTS players. onStart creates the TTS player once and pauses it straight away. The
 * speech-end and pause paths do nothing once the state is STOPPED.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.impl.output.tts.CachedSystemTtsPlayer
import com.calverex.smart.ai.audio.impl.task.LiveRecordingPhoneBluetoothRecordTask
import com.calverex.smart.ai.audio.impl.task.LiveRecordingPhoneMicRecordTask
import com.calverex.smart.ai.audio.impl.transform.MonoPcmToStereoAudioTransformer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.VadTaskFactory
import com.calverex.smart.earphone.enhance.api.IAudioVad
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.ITtsPlayer
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.executor.AbsDoubleChannelRecordExecutor
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.utils.getFileHandle

/**
 * 手机作为麦克风+双通道的蓝牙耳机喇叭进行对话
 */
class TalkViaPhoneAndBluetoothDeviceRecordExecutor(devId: String, recordParams: RecordParamsV2) : AbsDoubleChannelRecordExecutor(devId, recordParams) {
    /**
     * One converter instance is reused for every frame written to the recording file.
     */
    val monoPcmToStereoAudioTransformer = MonoPcmToStereoAudioTransformer()
    override fun createRecordTask(): IRecordTask {
        val audioSource = recordParams.audioSource
        // Only an explicit 0 selects the Bluetooth task; null or any other value, such as 1, uses
        // the phone microphone task.
        if(audioSource == null || audioSource != 0) {
            return LiveRecordingPhoneMicRecordTask(devId, this)
        }else {
            return LiveRecordingPhoneBluetoothRecordTask(devId, this)
        }
    }
    override fun onStart() {
        recordTask
        val params = HashMap<Any, Any>()
        params["playMode"] = false
        params.put("SYSTEM_MODE", 3)
       setRecordTaskParams(params)
        super.onStart()
        getOrCreateTtsPlayer()
        ttsPlayer?.pause()
    }
    fun getOrCreateTtsPlayer(): ITtsPlayer? {
        // An existing player is returned as is, so repeated starts keep a single instance.
        if(ttsPlayer != null) {
            return ttsPlayer
        }
        ttsPlayer = CachedSystemTtsPlayer(false)
        L.d(TAG(), "getOrCreateTtsPlayer  ttsPlayer:$ttsPlayer")
        return ttsPlayer
    }

    override fun onLeftSpeechEnd() {
        L.d(TAG(), "onLeftSpeechEnd")
        // The check comes before the base call, so a VAD callback arriving after stop neither
        // reaches the base handling nor triggers onPause.
        if(currentRecordingState == RecordingState.STOPPED) {
          return
        }
        super.onLeftSpeechEnd()
        onPause()
    }
    override fun onRightSpeechEnd() {
        L.d(TAG(), "onRightSpeechEnd")
        if(currentRecordingState == RecordingState.STOPPED) {
          return
        }
        super.onRightSpeechEnd()
        onPause()
    }

    override fun onPause() {
        if(currentRecordingState == RecordingState.STOPPED) {
          return
        }
        super.onPause()
        notifyTtsParamsChanged()
    }

    override fun onResume() {
        super.onResume()
        ttsPlayer?.stop()
        ttsPlayer2?.stop()
    }
    override fun createLeftVad(startLiving: Boolean): IAudioVad {
       // Both sides use the same factory arguments (3, 16000, 1) and differ only in their result
       // listener. init runs before the VAD is returned.
       return VadTaskFactory.get(3, 16000, 1, createLeftVadResultListener()).apply {
            init()
        }
    }

    override fun createRightVad(startLiving: Boolean): IAudioVad {
      return  VadTaskFactory.get(3, 16000, 1, createRightVadResultListener()).apply {
            init()
        }
    }

    override suspend fun onReceive(bytes: ByteArray) {
        RecordExecutorManager.frameCount.incrementAndGet()
        // Each mono frame reaches exactly one VAD: f2fChannel 0 feeds the left one, and any other
        // value feeds the right one.
        if(recordParams.f2fChannel == 0) {
            leftVadTask?.putAudioData(bytes)
        }else {
            rightVadTask?.putAudioData(bytes)
        }
        calculateAmplitude(bytes,1)
        RecordExecutorManager.recordingFile?.let {
            // If the transformer yields null, the original mono bytes are written instead.
            getFileHandle()?.writeFile(FileType.MP3, it, monoPcmToStereoAudioTransformer?.input(bytes)?: bytes, InputFormat.PCM)
        }
        // The record database entry is updated on every frame, whether or not a file was written.
        updateFileRecordDb()
    }

    override suspend fun onReceive2(bytes: ByteArray) {
    }

    override fun TAG(): String {
        return "TalkViaPhoneAndBluetoothDeviceRecordExecutor"
    }

    private fun notifyTtsParamsChanged() {
        val params = HashMap<Any, Any>()
        // Bluetooth 16 kHz mono maps to input source 2 and every other source maps to 1. reinit is
        // always true, and only the first TTS player receives these parameters.
        val audioInputSource = if (recordParams.audioSource == AudioSource.SYSTEM_BLUETOOTH_16K_MONO.value) 2 else 1
        params["audioInputSource"] = audioInputSource
        params["reinit"] = true
        L.d(TAG(),JSON.toJSONString(params))
        ttsPlayer?.setRecordParams(params)
    }

    override fun setRecordTaskParams(params: HashMap<Any, Any>?) {

    }
    override fun checkNeedTtsChange(oldParams: RecordParamsV2?, newParams: RecordParamsV2) {

    }
    override fun onDestroy() {
        super.onDestroy()
    }
}
