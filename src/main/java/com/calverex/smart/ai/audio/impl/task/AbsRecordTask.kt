/*
 * Base record task that wraps a single audio input and passes its lifecycle calls straight through
 * to it. The input is created lazily and registers this task as its receiver. Its bytes then
 * arrive on onReceive or onReceive2, run through the first or second transformer, reach a subclass
 * hook, and finally go to the outer audioReceiver. Subclasses supply the tag, output codec, input
 * and first transformer. The second transformer defaults to an EmptyAudioTransformer for the
 * output codec. The task counts as complete once its input reports DESTROYED.
 */
package com.calverex.smart.ai.audio.impl.task

import com.calverex.smart.ai.audio.impl.transform.EmptyAudioTransformer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IAudioInputStateChangedListener
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.trace.TraceUtil

abstract class AbsRecordTask(val deviceId: String, val audioReceiver: IAudioReceiver) :
    IRecordTask, IAudioReceiver {

    /**
     * The first access from any source builds the input and attaches this task as its listener.
     * That can be setExtraParams, start or a listener setter, so parameters set before start apply
     * to the same instance.
     */
    val audioInput by lazy {
        createAudioInput().apply {
            onReceiveListener(this@AbsRecordTask)
        }
    }
    val audioTransformer by lazy {
        createAudioTransformer()
    }
    /**
     * Built with createAudioTransformer2, so the second stream has its own instance and state.
     */
    val audioTransformer2 by lazy {
        createAudioTransformer2()
    }


    abstract fun TAG(): String

    abstract override fun outputCodec(): AudioCodec

    override fun createAudioTransformer2(): IAudioTransformer = EmptyAudioTransformer(outputCodec())

    override fun priority(): Int = 0

    override fun next(): IRecordTask? = null

    override fun downgrade() {

    }

    override fun setExtraParams(params: HashMap<Any, Any>) {
        audioInput.setExtraParams(params)
    }

    fun initialize() {

    }

    override fun start() {
        initialize()
        audioInput.onStart()
    }

    override fun startDirectly() {
        initialize()
        audioInput.onStartDirectly()
    }

    override fun onStateChangedListener(listener: IAudioInputStateChangedListener?) {
        audioInput.onStateChangedListener(listener)
    }

    override fun onConnectionListener(listener: IConnectionListener?) {
        audioInput.onConnectionListener(listener)
    }

    override fun pause() {
        audioInput.onPause()
    }

    override fun resume() {
        audioInput.onResume()
    }

    override fun stop() {
        audioInput.onStop()
    }

    override fun onDestroy() {
        audioInput.onDestroy()
    }

    /**
     * This is true only while the input's current state is DESTROYED, not merely after stop or
     * pause.
     */
    override fun isComplete(): Boolean = audioInput.currentState() == RecordingState.DESTROYED

    override fun onTransformedAudioReceive1(bytes: ByteArray) {

    }

    /**
     * The trace sections nest, with the outer "poll" section wrapping the transform and the hook.
     * Each beginSection is closed by a matching endSection in reverse order, so a return or throw
     * in between leaves sections open.
     */
    override suspend fun onReceive(bytes: ByteArray) {
        TraceUtil.beginSection("${TAG()}::poll")
        TraceUtil.beginSection("${TAG()}::AudioTransformer::input")
        val transformedBytes = audioTransformer.input(bytes)
        TraceUtil.endSection()
        TraceUtil.beginSection("${TAG()}::onTransformedAudioReceive1")
        onTransformedAudioReceive1(transformedBytes)
        TraceUtil.endSection()
        // The outer receiver gets the transformed bytes, not the raw input bytes.
        audioReceiver.onReceive(transformedBytes)
        TraceUtil.endSection()
    }

    override fun onTransformedAudioReceive2(bytes: ByteArray) {

    }

    /**
     * This mirrors onReceive for the second stream, using audioTransformer2, the second hook and
     * audioReceiver.onReceive2. It reuses the same trace labels.
     */
    override suspend fun onReceive2(bytes: ByteArray) {
        TraceUtil.beginSection("${TAG()}::poll")
        TraceUtil.beginSection("${TAG()}::AudioTransformer::input")
        val transformedBytes = audioTransformer2.input(bytes)
        TraceUtil.endSection()
        TraceUtil.beginSection("${TAG()}::onTransformedAudioReceive2")
        onTransformedAudioReceive2(transformedBytes)
        TraceUtil.endSection()
        audioReceiver.onReceive2(transformedBytes)
        TraceUtil.endSection()
    }

    /**
     * Errors are only logged here and do not change the task's state.
     */
    override fun onError(errorCode: String, errorMsg: String) {
        L.e(TAG(), "onError----errorCode:" + errorCode + ", errorMsg:" + errorMsg)
    }
}
