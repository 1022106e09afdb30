/*
 * Splits a continuous stream of audio frames into speech segments with a frame-level voice
 * detector, and reports each segment's start, audio and end to an optional listener. Callers hand
 * frames to putAudioData, which queues them. init starts an IO coroutine that pulls frames through
 * the subclass's processStream, classifies each one with vadAudio, and drives a four-state
 * machine: IDLE, SPEAKING, POSSIBLE_END and WINDING_DOWN. interruptAndRestart only sets an atomic
 * flag, which the coroutine acts on at its next frame. init must run before putAudioData accepts
 * data, and onDestroy stops the loop and releases the processor once the coroutine has finished.
 */
package com.calverex.smart.ai.audio.impl.vad

import com.calverex.smart.ai.audio.channel.R
import com.calverex.smart.ai.audio.utils.string
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.api.IAudioVad
import com.calverex.smart.earphone.enhance.debug.api.AbsEarphoneEnhanceDebugService
import com.calverex.smart.earphone.enhance.trace.CounterTag
import com.calverex.smart.earphone.enhance.trace.TraceUtil

import java.util.ArrayDeque
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Vad Task, for detect single sentence
 * only process audio to phases: active & deactivate
 * Active phase is owned by vad task start and vad task stop
 * Between this two phase the audio is published to onSpeeching
 *
 * status of VAD
 * 0. IDLE: buffers audio until enough active frames confirm the speech start
 * 1. SPEAKING：on audio vad
 * 2. POSSIBLE_END：silence observed, speech ends if no voice is reported during the confirm period
 * 3. Max cut-off: maxCutOffLimit (18000 ms by default) finishes slicing
 * 4. WINDING_DOWN: after preCutOffLimit, speech stops earlier once CUTOFF_SILENCE_FRAMES silent frames are reported
 */
abstract class VadTask(
        val sampleRate: Int,
        val channels: Int,
        private val resultListener: IVadResultListener?
) : IAudioVad {

    private val TAG = "VadTask"

    /**
     * Unbounded hand-off queue between putAudioData, called from any thread, and the audio
     * coroutine, which drains it through processStream; onDestroy clears frames left unprocessed.
     */
    val originAudioBytes = LinkedBlockingQueue<ByteArray>()

    /** 音频后处理器 */
    var vadImpl: ThingAudioProcessorInterface? = null

    /** 当前持续活跃的音频帧数量 */
    private var continuousActiveFrames = 0

    /** 当前持续非活跃的音频帧数量 */
    private var continuousInactiveFrames = 0

    /** 当前语音段的总帧数 */
    private var speechFramesCount = 0

    /** 表示是否初始化结束 */
    @Volatile
    var isInit = false

    /**
     * Looked up lazily on the first log call; the nullable cast leaves it null when no such
     * service is found, and every use goes through ?. so logging works either way.
     */
    private val earphoneDebugService by lazy {
        MicroContext.findServiceByInterface(AbsEarphoneEnhanceDebugService::class.java.name) as AbsEarphoneEnhanceDebugService?
    }

    /**
     * 非IDLE状态下音频通过onSpeeching发布；
     * Idle：积累语音，确认开始后触发onStartSpeech
     **/
    private var speakStatus = Status.IDLE

    /** 已处理的音频帧计数 */
    var speakCount = -1

    /** 外部中断请求标志 */
    private val interruptRequest = AtomicBoolean(false)

    /**
     * These thresholds are counts of processed frames; the millisecond figures in the trailing
     * comments assume 20 ms per frame, the same factor used for every listener offset.
     */
    private val MIN_SPEECH_FRAMES = 5                // 最小语音帧数
    private val ACTIVE_CONFIRM_FRAMES = 3            // 确认开始需要的活跃帧数
    private val MAX_SILENCE_FRAMES = 10              // 进入可能结束状态的静音帧数 10*20 =200 ms
    private val INACTIVE_CONFIRM_FRAMES = 15         // 结束确认阶段需要的帧数
    private val PRE_BUFFER_FRAMES = 50               // Idle阶段预缓存的帧数 50*20 = 1000 ms
    private val CUTOFF_SILENCE_FRAMES = 10           // cut off阶段，第二次语音结束条件
    /**
     * Pre-roll ring filled only while IDLE and flushed to onSpeeching when speech is confirmed, so
     * the listener also receives up to 50 frames from before the confirmed start.
     */
    private val audioBuffer = ArrayDeque<ByteArray>()

    override fun init() {
        L.d(TAG, "VadTask initialized")

        /** 初始化后处理 */
        vadImpl = this.initAudioProcessor()

        // Set before the coroutine is launched because the loop condition needs it; until this
        // point putAudioData drops incoming audio.
        this.isInit = true

        // The loop ends when the scope is cancelled or onDestroy clears isInit; a null or empty
        // frame, such as a poll timeout, is skipped so the conditions are re-checked. Interruption
        // and cancellation end the loop without logging.
        audioJob = audioScope.launch {
            try {
                while (isActive && isInit) {
                    val bytes = this@VadTask.processStream()
                    if (bytes?.isNotEmpty() == true) {
                        TraceUtil.beginSection("VadTask::audioVadCheck")
                        audioVadCheck(bytes)
                        TraceUtil.endSection()
                    }
                }
            } catch (ex: InterruptedException) {
            } catch (ex: CancellationException) {
            }
        }
    }

    override fun onStop() {
        this.stop()
        // Cancelling the scope ends the audio coroutine, so no further frames are processed after
        // onStop.
        audioScope.cancel()
    }

    override fun putAudioData(data: ByteArray) {
        // Frames are dropped before init and after onDestroy, and empty arrays never enter the
        // queue.
        if (isInit && data.isNotEmpty()) {
            originAudioBytes.offer(data)
        }
    }

    private fun audioVadCheck(data: ByteArray) {

        // speakCount starts at -1, so the first frame gets index 0; each offset sent to the
        // listener is this index times 20, e.g. index 150 gives 3000 ms.
        speakCount++

        // 检查外部中断请求
        if (interruptRequest.getAndSet(false) && speakStatus != Status.IDLE) {
            // Reached only when a request was pending and a segment is open; getAndSet has already
            // cleared the flag, so a request made while IDLE is dropped. After the reset, this
            // frame is still classified and handled from IDLE.
            log("Interrupt requested by external call.")
            resultListener?.onSpeechEnd(speakCount * 20)
            resetState()
        }

        val isActive = vadAudio(data)

        /**
         * 所有状态处理逻辑都在 handleStateTransition 中统一处理
         */
        handleStateTransition(isActive, data)

    }

    /**
     * 中断方法，供外部调用
     */
    override fun interruptAndRestart() {
        log("Interrupt requested by external call.")
        // The audio coroutine acts on this flag at its next frame, so the resulting onSpeechEnd is
        // sent from that coroutine, not from the caller.
        interruptRequest.set(true)
    }

    private fun handleStateTransition(isActive: Boolean, data: ByteArray) {

        /**
         * WINDING_DOWN状态优先处理，不受正常状态机限制
         */
        if (speakStatus == Status.WINDING_DOWN) {
            // WINDING_DOWN is routed here before the when, so the when's else branch never
            // receives it.
            handleWindingDownState(isActive, data)
            return
        }

        when (speakStatus) {

            Status.IDLE -> {
                TraceUtil.beginSection("VadTask::handleIdleState")
                handleIdleState(isActive, data)
                TraceUtil.endSection()
            }

            Status.SPEAKING -> {
                TraceUtil.beginSection("VadTask::handleSpeakingState")
                handleSpeakingState(isActive, data)
                TraceUtil.endSection()
            }

            Status.POSSIBLE_END -> {
                TraceUtil.beginSection("VadTask::handleSpeakingState")
                handlePossibleEndState(isActive, data)
                TraceUtil.endSection()
            }

            else -> {}
        }
    }

    private fun handleIdleState(isActive: Boolean, data: ByteArray) {
        // 存储音频数据
        if (audioBuffer.size >= PRE_BUFFER_FRAMES) {
            // At 50 stored frames the oldest is dropped before the new one is added, so the buffer
            // never exceeds PRE_BUFFER_FRAMES.
            audioBuffer.poll()
        }
        audioBuffer.offer(data)

        if (isActive) {
            // Counts consecutive active frames only; an inactive frame resets it to 0 in the else
            // branch.
            continuousActiveFrames++
            // 连续活跃达到要求才确认语音开始
            if (continuousActiveFrames >= ACTIVE_CONFIRM_FRAMES) {
                // Speech is confirmed on the third active frame in a row; the segment count starts
                // at 3, not 0, so those frames count toward both cut-off limits.
                speakStatus = Status.SPEAKING
                speechFramesCount = continuousActiveFrames
                // The start offset points at the first confirming frame: with speakCount 10 and 3
                // active frames, (10 - 3 + 1) * 20 = 160 ms.
                log(string(R.string.audio_channel_vad_detected))

                // 回放buffer中的预录制音频
                resultListener?.onStartSpeech((speakCount - continuousActiveFrames + 1) * 20, object : IVadResultCallback {
                    override fun onVadResult(result: Boolean) {
                        // Any call releases the wait, whatever the result value; the latch starts
                        // at 1, so only the first call per segment has an effect.
                        countDownLatch.countDown()
                    }

                })
                try {
                    // If the listener invoked the callback synchronously inside onStartSpeech, the
                    // count is already 0 and nothing waits; otherwise the coroutine blocks for up
                    // to 1 s while new frames pile up in originAudioBytes.
                    if(countDownLatch.count > 0) { // 检查计数器是否大于0
                        val completed = countDownLatch.await(1, TimeUnit.SECONDS) // 最多等待1秒
                        if (!completed) {
                            log("Warning: countDownLatch await timeout after 1 seconds")
                        }
                    }

                    // The flush runs even after a timeout, oldest frame first, and includes the
                    // current frame because it was offered above.
                    while (audioBuffer.isNotEmpty()) {
                        val frame = audioBuffer.poll()
                        resultListener?.onSpeeching(frame)
                    }

                } catch (_: InterruptedException) {
                }
            }
        } else {
            continuousActiveFrames = 0
        }
    }

    private fun handleSpeakingState(isActive: Boolean, data: ByteArray) {
        // The frame is counted and forwarded before the cut-off check, so the frame that triggers
        // WINDING_DOWN is still published.
        speechFramesCount++
        resultListener?.onSpeeching(data)

        // With preCutOffLimit 13000 this fires at speechFramesCount 650; the inactive counter is
        // cleared so earlier silence does not count toward the early stop.
        if (speechFramesCount * 20 >= preCutOffLimit()) {
            log(string(R.string.audio_channel_vad_almost_reach_threshold))
            // 进入窗口期，等待语音停止或达到最大阈值
            speakStatus = Status.WINDING_DOWN
            continuousInactiveFrames = 0
            return
        }

        if (isActive) {
            // 重置非活跃计数
            continuousInactiveFrames = 0
        } else {
            // Ten silent frames in a row move to POSSIBLE_END; the counter keeps its value there,
            // so POSSIBLE_END needs only 15 more silent frames to reach its total of 25.
            continuousInactiveFrames++
            // 达到最小静音帧数才转入可能结束状态
            if (continuousInactiveFrames >= MAX_SILENCE_FRAMES) {
                speakStatus = Status.POSSIBLE_END
                log(string(R.string.audio_channel_vad_observe_period))
            }
        }
    }

    private fun handlePossibleEndState(isActive: Boolean, data: ByteArray) {
        // POSSIBLE_END does not check preCutOffLimit; the count keeps growing, and the check
        // resumes once speech returns to SPEAKING.
        speechFramesCount++

        resultListener?.onSpeeching(data)

        if (isActive) {
            // An active frame cancels the pending end and restarts the silence run from zero.
            continuousInactiveFrames = 0
            // 如果在可能结束状态期间又检测到活跃，回到说话状态
            speakStatus = Status.SPEAKING
            log(string(R.string.audio_channel_vad_back_to_speech))
        } else {
            continuousInactiveFrames++
            // 达到足够的不活跃帧数才确认结束
            if (continuousInactiveFrames >= MAX_SILENCE_FRAMES + INACTIVE_CONFIRM_FRAMES) {
                // The count includes silent frames, because every frame in SPEAKING and
                // POSSIBLE_END increments it.
                if (speechFramesCount >= MIN_SPEECH_FRAMES) {
                    log(string(R.string.audio_channel_vad_end))
                    resultListener?.onSpeechEnd(speakCount * 20)
                } else {
                    log("Speech too short ($speechFramesCount frames < $MIN_SPEECH_FRAMES), discarded")
                }

                // Clears the counters, the pre-roll buffer and the latch, so the next frame starts
                // a new search in IDLE.
                resetState()
            }
        }
    }

    private fun handleWindingDownState(isActive: Boolean, data: ByteArray) {
        // With maxCutOffLimit 18000 the hard stop comes at frame count 900, at most 250 frames
        // after entering WINDING_DOWN at 650; it is checked before the silence rule, so it takes
        // effect first on the same frame.
        speechFramesCount++
        resultListener?.onSpeeching(data)

        // 检查是否达到绝对最大时长 → 立即停止
        if (speechFramesCount * 20 >= maxCutOffLimit()) {
            log(string(R.string.audio_channel_vad_reach_threshold))
            resultListener?.onSpeechEnd(speakCount * 20)
            // Unlike the other end paths, this one leaves audioBuffer as it is.
            resetCounters()

            return
        }

        if (isActive) {
            continuousInactiveFrames = 0
        } else {
            // Ten silent frames in a row end the segment here, fewer than the 25 needed through
            // POSSIBLE_END.
            continuousInactiveFrames++
            // 连续静音达到阈值 → 认为说话真正结束（提前结束）
            if (continuousInactiveFrames >= CUTOFF_SILENCE_FRAMES) {
                log(string(R.string.audio_channel_vad_stop_while_reach_threshold))
                resultListener?.onSpeechEnd(speakCount * 20)
                resetState()
                return
            }
        }
    }

    private fun resetCounters() {
        // 只重置计数器，保持 audioBuffer
        speakStatus = Status.IDLE
        continuousActiveFrames = 0
        continuousInactiveFrames = 0
        speechFramesCount = 0

        // A CountDownLatch cannot be re-armed, so a fresh one with count 1 makes the next
        // onStartSpeech wait again for its own callback.
        countDownLatch = CountDownLatch(1)
    }

    private fun resetState() {
        speakStatus = Status.IDLE
        continuousActiveFrames = 0
        continuousInactiveFrames = 0
        speechFramesCount = 0
        audioBuffer.clear()

        countDownLatch = CountDownLatch(1)
    }

    /**
     * Released by the onStartSpeech callback and replaced after each segment by resetCounters or
     * resetState.
     */
    private var countDownLatch = CountDownLatch(1)

    private fun log(msg: String) {
        L.d(TAG, msg)
        earphoneDebugService?.onVadProgress(msg)
    }

    open fun vadAudio(data: ByteArray): Boolean {
        TraceUtil.beginSection("VadTask::vadAudio")

        // A missing processor yields 0, so every frame counts as silence; any positive voiceDetect
        // result counts as voice.
        val result = vadImpl?.voiceDetect(data, data.size) ?: 0

        // Counts voiced frames for the ratio logged in onDestroy.
        if (result > 0) vadAudioFrame.incrementAndGet()

        TraceUtil.setCounter(CounterTag.VALID_VAD.value, if (result > 0) 1L else 0L)

        TraceUtil.endSection()

        return result > 0

    }

    /**
     * Uses the IO dispatcher because the loop can block, for example on the latch wait.
     */
    private val audioScope = CoroutineScope(Dispatchers.IO)

    private var audioJob: Job? = null

    private var vadAudioFrame = AtomicInteger(0)

    fun stop() {
        // Only an open segment is closed, at the offset of the last processed frame; in IDLE the
        // pre-roll buffer is kept.
        if (speakStatus != Status.IDLE) {
            resultListener?.onSpeechEnd(speakCount * 20)
            resetState()
        }

        earphoneDebugService?.onVadProgress("VAD STOP")
    }

    override fun onDestroy() {
        // Clearing isInit ends the loop at its next check and makes putAudioData drop new frames.
        this.isInit = false
        // Released only once the audio coroutine has left voiceDetect and the pre-buffer.
        audioJob?.invokeOnCompletion {
            this.vadImpl?.destroy()
            audioBuffer.clear()
        }
        // Cancellation completes the job, which then runs the release block registered above.
        audioScope.cancel()
        // loop and todo task clear
        originAudioBytes.clear()

        // The ratio divides voiced frames by speakCount, which is the last frame index; it is 0.0
        // when fewer than two frames were processed.
        L.i(
            TAG,
            "valid audio frame is :${vadAudioFrame.get()},totalFrame is $speakCount" +
                    " ,  ratio is ${if (speakCount > 0) vadAudioFrame.get() / speakCount.toDouble() else 0.0}"
        )
    }

    /**
     * Passed to onStartSpeech; calling onVadResult with either value lets the audio coroutine
     * continue past its wait.
     */
    interface IVadResultCallback {
        fun onVadResult(result: Boolean)
    }

    /**
     * Offsets are in ms, frame index times 20; the buffered pre-roll frames reach onSpeeching
     * right after onStartSpeech, before the live frames.
     */
    interface IVadResultListener {
        fun onStartSpeech(offset: Int, callback: IVadResultCallback)

        fun onSpeeching(data: ByteArray)

        fun onSpeechEnd(offset: Int)
    }

    /**
     * In ms, which is 900 frames at 20 ms; the absolute end of a segment.
     */
    override fun maxCutOffLimit() = 18000

    /**
     * In ms; reaching 650 frames switches SPEAKING to WINDING_DOWN.
     */
    override fun preCutOffLimit() = 13000

    private enum class Status {
        IDLE, SPEAKING, POSSIBLE_END, WINDING_DOWN
    }

}
