/*
 * Declares one recording task. It has a priority, a fallback via downgrade and next, a
 * start/pause/resume/stop lifecycle, and a completion flag. It builds its own audio input and two
 * transformers, and accepts transformed audio through two receive methods.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.AudioCodec
import java.util.HashMap

interface IRecordTask {
    fun start()
    fun priority(): Int
    fun startDirectly()
    fun stop()
    fun pause()
    fun resume()

    fun outputCodec(): AudioCodec
    fun downgrade()
    /**
     * Returns the following task, or null.
     */
    fun next(): IRecordTask?
    fun setExtraParams(params: HashMap<Any, Any>)
    fun onStateChangedListener(listener: IAudioInputStateChangedListener?)
    fun onConnectionListener(listener: IConnectionListener?)
    fun isComplete(): Boolean

    fun onDestroy()
    fun createAudioInput(): IAudioInput
    /**
     * The task has two separate transformer factories and two separate receive callbacks for
     * transformed audio.
     */
    fun createAudioTransformer(): IAudioTransformer
    fun createAudioTransformer2(): IAudioTransformer
    fun onTransformedAudioReceive1(bytes: ByteArray)
    fun onTransformedAudioReceive2(bytes: ByteArray)
}
