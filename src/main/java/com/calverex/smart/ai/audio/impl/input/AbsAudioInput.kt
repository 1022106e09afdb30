/*
 * Buffers one device's audio on two separate channels and hands each chunk to a single receiver
 * from background coroutines. Producers call putAudioData or putAudioData2, which add to unbounded
 * blocking queues. Two consumer loops start at construction and poll each queue every 20 ms. Each
 * loop records the chunk size as a trace counter, or zero when nothing arrived, and forwards the
 * chunk to onReceive or onReceive2. State changes go through onStateChanged, which notifies the
 * listener before storing the new state. releaseAudioScope cancels the scopes, and the loops only
 * start in the constructor, so they do not come back on this instance.
 */
package com.calverex.smart.ai.audio.impl.input

import android.os.Process
import android.os.Process.THREAD_PRIORITY_URGENT_AUDIO
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioInputStateChangedListener
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.trace.CounterTag
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 *   @desc : 音频输入的基类，处理麦克风输入部分逻辑
 */
abstract class AbsAudioInput(val deviceId: String) :
    IAudioInput {

    var connectionListener: IConnectionListener? = null
    var onStateChangedListener: IAudioInputStateChangedListener? = null
    var audioReceiver: IAudioReceiver? = null
    var strategy: String? = null
    var params: HashMap<Any, Any>? = null
    /**
     * Shared with subclasses: they set it after a successful init and clear it on release, so the
     * next init redoes setup.
     */
    var initialized = AtomicBoolean(false)
    var currentState: RecordingState = RecordingState.IDLE

    /**
     * Each channel has its own scope on the Default dispatcher, so each loop can be cancelled and
     * traced on its own.
     */
    val audioScope1: CoroutineScope = CoroutineScope(Dispatchers.Default)
    val audioScope2: CoroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * The queues are unbounded, so put never blocks. If the receiver is slower than the producers,
     * chunks pile up in memory.
     */
    val channel1AudioDataQueue = LinkedBlockingQueue<ByteArray>()
    val channel2AudioDataQueue = LinkedBlockingQueue<ByteArray>()
    var consumerJob1: Job? = null
    var consumerJob2: Job? = null

    /**
     * Consumers run from construction on, even before a receiver is set. A chunk polled while
     * audioReceiver is null is dropped.
     */
    init {
        consumerJob1 = audioScope1.launch {
            // poll blocks instead of suspending, so this coroutine stays on one worker thread.
            // That thread keeps the raised priority until the loop ends.
            Process.setThreadPriority(THREAD_PRIORITY_URGENT_AUDIO)
            while (isActive) {
                // The 20 ms timeout wakes the loop regularly, so isActive is checked again soon
                // after cancellation even when no audio arrives.
                val byteArray = channel1AudioDataQueue.poll(20, TimeUnit.MILLISECONDS)
                if (byteArray == null) {
                    // An idle channel shows as 0 in the trace, not as the size of the last chunk.
                    TraceUtil.setCounter(
                        CounterTag.AUDIO_INPUT_SIZE_CHANNEL_1.value + "#" + TAG(), 0
                    )
                    continue
                }
                TraceUtil.setCounter(
                    CounterTag.AUDIO_INPUT_SIZE_CHANNEL_1.value + "#" + TAG(),
                    byteArray.size.toLong()
                )
                // The receiver is read on every chunk, so a new one from onReceiveListener takes
                // effect on the next chunk.
                audioReceiver?.onReceive(byteArray)
            }
        }
        consumerJob2 = audioScope2.launch {
            Process.setThreadPriority(THREAD_PRIORITY_URGENT_AUDIO)
            while (isActive) {
                val byteArray = channel2AudioDataQueue.poll(20, TimeUnit.MILLISECONDS)
                if (byteArray == null) {
                    TraceUtil.setCounter(
                        CounterTag.AUDIO_INPUT_SIZE_CHANNEL_2.value + "#" + TAG(), 0
                    )
                    continue
                }
                TraceUtil.setCounter(
                    CounterTag.AUDIO_INPUT_SIZE_CHANNEL_2.value + "#" + TAG(),
                    byteArray.size.toLong()
                )
                audioReceiver?.onReceive2(byteArray)
            }
        }
        L.d(TAG(), "init-----audioScope1:$audioScope1  consumerJob1:$consumerJob1")
    }

    override fun onReceiveListener(audioReceiver: IAudioReceiver?) {
        this.audioReceiver = audioReceiver
    }

    fun putAudioData(data: ByteArray) {
        channel1AudioDataQueue.put(data)
    }

    fun putAudioData2(data: ByteArray) {
        channel2AudioDataQueue.put(data)
    }

    override fun setExtraParams(params: HashMap<Any, Any>) {
        this.params = params
    }

    /**
     * Here this is the same as onStart. Subclasses put the real start logic in onStart.
     */
    override fun onStartDirectly() {
        onStart()
    }

    override fun strategy(strategy: String) {
        this.strategy = strategy
    }

    override fun onPause() {
    }

    /**
     * Ends both consumers and drops every chunk still queued. It also empties the params map.
     */
    override fun onStop() {
        releaseAudioScope()
    }

    override fun onDestroy() {
        L.d(TAG(), "onDestroy---")
    }

    override fun currentState(): RecordingState {
        return currentState
    }

    /**
     * The listener is called before the field changes, so currentState() inside the callback still
     * returns the old state.
     */
    open fun onStateChanged(currentState: RecordingState) {
        L.i(TAG(), "Recording State changed from ${this.currentState.desc} to ${currentState.desc}")
        onStateChangedListener?.onStateChanged(deviceId, this.currentState, currentState)
        this.currentState = currentState
    }

    override fun onConnectionListener(listener: IConnectionListener?) {
        this.connectionListener = listener
    }

    /**
     * Stores only the reference in setExtraParams, so params?.clear() also empties the caller's
     * own map. A chunk already taken by poll can still be delivered after the queues are cleared.
     */
    internal fun releaseAudioScope() {
        consumerJob1?.cancel()
        consumerJob2?.cancel()
        consumerJob1 = null
        consumerJob2 = null
        params?.clear()
        if (audioScope1.isActive) {
            audioScope1.cancel()
        }

        if (audioScope2.isActive) {
            audioScope2.cancel()
        }

        channel1AudioDataQueue.clear()
        channel2AudioDataQueue.clear()
    }

    override fun onStateChangedListener(listener: IAudioInputStateChangedListener?) {
        this.onStateChangedListener = listener
    }

    abstract override fun init(): Boolean

    abstract override fun audioCodec(): AudioCodec

    abstract fun TAG(): String
}
