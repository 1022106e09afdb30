/*
 * Records a talk session on two audio channels and merges them into one stereo recording. The
 * first task delivers frames to this executor's onReceive as the left channel; the optional second
 * task delivers through audioReceiver2 to onReceive2 as the right channel. Each channel feeds its
 * voice activity task when ASR is needed, a raw PCM debug file in debug builds, and a shared
 * stereo merger whose callback writes combined frames to the manager's recording file. The merger
 * is started in init and stopped in onStop, which also finishes the debug files.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.smart.ai.audio.channel.getFileHandle
import com.calverex.smart.ai.audio.impl.task.LiveRecordingPhoneMicRecordTask
import com.calverex.smart.ai.audio.impl.task.TalkViaPhoneAndEarphoneProRecordTask
import com.calverex.smart.ai.audio.impl.transform.PcmEnhanceTransformer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.common.api.FileType
import com.calverex.smart.earphone.enhance.common.api.InputFormat
import com.calverex.smart.earphone.enhance.common.event.CounterTag
import com.calverex.smart.earphone.enhance.executor.AbsDoubleChannelRecordExecutor
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.strategy.statechange.IStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Idle2RecordingByTimesStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.Init2RecordingByTimesStrategy
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import com.calverex.smart.earphone.enhance.utils.DoubleChannelPcmToStereoUtil
import com.calverex.smart.earphone.enhance.utils.getFileHandle as getWearFileHandle
import com.calverex.stencil.app.GlobalConfig

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

class TalkViaPhoneAndEarphoneProRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) : AbsDoubleChannelRecordExecutor(devId, recordParams) {

    override fun TAG(): String {
        return "TalkViaPhoneAndEarphoneProRecordExecutor"
    }

    internal val stereoPcmEnhanceTransformer: PcmEnhanceTransformer? = null

    override fun createRecordTask(): IRecordTask {
        val audioSourceList = recordParams.audioSourceList
        // Only the first source decides the first task: the earphone pro value picks the earphone
        // task, while a null list or any other value falls back to the phone mic task. Either way
        // this executor is the receiver, so frames arrive in onReceive.
        if (audioSourceList != null && audioSourceList[0] == AudioSource.EARPHONE_PRO_16K_MONO.value) {
            return TalkViaPhoneAndEarphoneProRecordTask(devId, this)
        } else {
            // 否则使用手机mic
            return LiveRecordingPhoneMicRecordTask(
                devId,
                this
            )
        }
    }

    override fun rightLang(): Pair<String?, String?> {
        return this.recordParams.targetLanguage to this.recordParams.originalLanguage
    }

    /**
     * Each channel counts down from this value on its own, so each logs one line every 100 frames.
     */
    val MAX_PRINT_FRAME_COUNT = 100
    val framePrintInterval1 = AtomicInteger(MAX_PRINT_FRAME_COUNT)
    val framePrintInterval2 = AtomicInteger(MAX_PRINT_FRAME_COUNT)

    /**
     * Both stay null unless GlobalConfig.DEBUG is set and the file handle returns a file; when
     * null, the raw writes and the finish calls are skipped.
     */
    var leftPcmFile: File? = null
    var rightPcmFile: File? = null

    /**
     * These are held as fields so createStateChangedStrategy returns the same instances and can
     * read their counters.
     */
    internal val init2Recording = Init2RecordingByTimesStrategy(2, this.devId)
    val idle2Recording = Idle2RecordingByTimesStrategy(2, this.devId)

    /**
     * 主要是pcm右左声道合成
     */
    val stereoWavBodyWriter: DoubleChannelPcmToStereoUtil

    init {
        // 调试模式下分别保存左右声道的原始pcm
        if (GlobalConfig.DEBUG) {
            // One timestamp is shared so the left and right debug files get matching names.
            val timestamp = System.currentTimeMillis()
            this.leftPcmFile = getFileHandle()?.createFile(
                type = FileType.PCM,
                name = "left_${devId}_${timestamp}.pcm",
                recordId = devId
            )

            this.rightPcmFile = getFileHandle()?.createFile(
                type = FileType.PCM,
                name = "right_${devId}_${timestamp}.pcm",
                recordId = devId
            )
        }
        // The callback gets each merged stereo frame. It counts the frame globally and writes it
        // to RecordExecutorManager.recordingFile only when that file is set. It also updates the
        // amplitude and the file record database even when no file is set.
        val wavByteWriter =
            DoubleChannelPcmToStereoUtil(640) { data ->
                RecordExecutorManager.frameCount.incrementAndGet()
                RecordExecutorManager.recordingFile?.let {
                    getWearFileHandle()?.writeFile(
                        FileType.MP3,
                        it,
                        stereoPcmEnhanceTransformer?.input(data) ?: data,
                        InputFormat.PCM
                    )
                }
                this.calculateAmplitude(data, 2)
                updateFileRecordDb()
            }
        // Started here, before any channel can offer data; onStop stops it.
        wavByteWriter.start()

        this.stereoWavBodyWriter = wavByteWriter
    }

    override fun setRecordTaskParams(taskParams: HashMap<Any, Any>?) {
        super.setRecordTaskParams(taskParams)
        // Runs after super, so the audioInputSource entry added in checkBudsOnlineChange reaches
        // only the TTS players and not the base class.
        checkBudsOnlineChange(taskParams)//处理tts播放参数
    }

    /**
     * 处理从初始状态到录制中状态的转场
     */
    override fun createStateChangedStrategy(
        devId: String,
        from: RecordingState,
        to: RecordingState
    ): IStateChangedStrategy? {
        // 切到停止状态时，若计数尚未清零则不使用转场策略
        if (to == RecordingState.STOPPED &&
            (this.idle2Recording.getTimesCount_2() != 0 || this.init2Recording.getTimesCount_2() != 0)
        ) {
            // While either strategy still has a non-zero count, stopping gets no transition
            // strategy.
            return null
        }
        // Only the IDLE to RECORDING and INITIALIZED to RECORDING transitions get a strategy;
        // every other pair gets null.
        if (from == RecordingState.IDLE && to == RecordingState.RECORDING) {
            return this.idle2Recording
        }
        if (from == RecordingState.INITIALIZED && to == RecordingState.RECORDING) {
            return this.init2Recording
        }
        return null
    }

    private fun checkBudsOnlineChange(taskParams: HashMap<Any, Any>?) {
        val needTTS = taskParams?.get("needTts")
        // Returns early when the map is null, the key is missing or the value is Boolean false;
        // any other value goes on.
        if (taskParams == null || needTTS == null || needTTS == false) {
            L.d(TAG(), "checkBudsOnlineChange--- needTts:${needTTS}")
            return
        }

        // This changes the caller's map in place, and both players then get the same map.
        taskParams.put("audioInputSource", 2)

        this.ttsPlayer?.setRecordParams(taskParams)
        this.ttsPlayer2?.setRecordParams(taskParams)
    }

    // 第二路录音的数据都交给执行器的 onReceive2
    val audioReceiver2: IAudioReceiver = object : IAudioReceiver {
        override suspend fun onReceive(bytes: ByteArray) {
            // Sends second-task frames into the executor's onReceive2 so they become the right
            // channel; this receiver's own onReceive2 does nothing.
            this@TalkViaPhoneAndEarphoneProRecordExecutor.onReceive2(bytes)
        }

        override suspend fun onReceive2(bytes: ByteArray) {
        }

        override fun onError(errorCode: String, errorMsg: String) {
            L.e(TAG(), "createRecordTask2-- onError code:${errorCode}  msg:${errorMsg}")
        }
    }

    /**
     * A second task is built only when exactly two sources are set, and index 1 picks its type;
     * otherwise recording stays on one channel.
     */
    override fun createRecordTask2(): IRecordTask? {
        // 仅在配置了两个音源时创建第二路录音任务
        return if (this.recordParams.audioSourceList != null &&
            this.recordParams.audioSourceList!!.size == 2
        ) {
            val task = if (this.recordParams.audioSourceList!!
                    .get(1) == AudioSource.EARPHONE_PRO_16K_MONO.value
            ) {
                // 耳机
                TalkViaPhoneAndEarphoneProRecordTask(
                    devId,
                    audioReceiver2
                ).also { task ->
                    stateChangedListener?.let { task.onStateChangedListener(it) }
                    // The second task does not use the executor as its receiver, so the executor's
                    // state and connection listeners are attached here when they are set.
                    connectionListener?.let { task.onConnectionListener(it) }
                }
            } else {
                // 手机
                LiveRecordingPhoneMicRecordTask(
                    devId,
                    audioReceiver2
                ).also { task ->
                    stateChangedListener?.let { task.onStateChangedListener(it) }
                    connectionListener?.let { task.onConnectionListener(it) }
                }
            }
            task
        } else {
            null
        }
    }

    // 第一路（左声道）数据
    override suspend fun onReceive(bytes: ByteArray) {
        if (framePrintInterval1.decrementAndGet() == 0) {
            L.d(TAG(), "[earphone] channel bytes: ${bytes.size}")
            framePrintInterval1.set(MAX_PRINT_FRAME_COUNT)
        }
        // utterance
        if (this.needAsr()) {
            // Left-channel frames go only to the left VAD task.
            this.leftVadTask?.putAudioData(bytes)
        }
        // 耳机独立录音存档
        this.leftPcmFile?.let {
            getWearFileHandle()?.writeFile(FileType.PCM, it, bytes, InputFormat.PCM)
        }
        // The merger pairs these left frames with the right frames from onReceive2.
        this.stereoWavBodyWriter?.offerLeft(
            bytes
        )
    }

    override suspend fun onReceive2(bytes: ByteArray) {
        if (framePrintInterval2.decrementAndGet() == 0) {
            L.d(TAG(), "[phone] channel bytes: ${bytes.size}")
            framePrintInterval2.set(MAX_PRINT_FRAME_COUNT)
        }
        // utterance
        if (this.needAsr()) {
            // Right-channel frames go only to the right VAD task.
            this.rightVadTask?.putAudioData(bytes)
        }
        // 手机独立录音存档
        this.rightPcmFile?.let {
            getWearFileHandle()?.writeFile(FileType.PCM, it, bytes, InputFormat.PCM)
        }
        this.stereoWavBodyWriter?.offerRight(
            bytes
        )
    }

    override fun onTTSUpdate(requestId: String, tag: Int, ttsData: ByteArray) {
        // Records the byte size of each TTS chunk before playback.
        TraceUtil.setCounter(CounterTag.TTS_AUDIO.value, ttsData.size.toLong())
        // Tag 0 plays on the first player; any other tag plays on the second.
        if (tag == 0) {
            this.ttsPlayer?.play(tag, ttsData)
        } else {
            this.ttsPlayer2?.play(tag, ttsData)
        }
    }

    override fun onStop() {
        // Base cleanup runs first. The debug files are finished next, and the merger is stopped
        // last.
        super.onStop()
        this.leftPcmFile?.let {
            getWearFileHandle()?.finish(FileType.PCM, it)
        }
        this.rightPcmFile?.let {
            getWearFileHandle()?.finish(FileType.PCM, it)
        }
        this.stereoWavBodyWriter?.stop()
    }
}
