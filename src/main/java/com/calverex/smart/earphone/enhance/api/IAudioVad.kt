/*
 * Declares a voice activity detector. Audio is fed in with putAudioData and processed segments
 * come out of processStream. It exposes cut-off limits, active and silent counts and its VadType,
 * and can create a ThingAudioProcessorInterface or be interrupted and restarted.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.earphone.enhance.bean.VadType

interface IAudioVad {
    fun init()
    fun type(): VadType
    fun maxCutOffLimit(): Int
    fun preCutOffLimit(): Int
    fun activeCount(): Int
    fun silentCount(): Int
    fun putAudioData(data: ByteArray)
    @Throws(InterruptedException::class)
    fun processStream(): ByteArray?
    fun onStop()
    fun onDestroy()
    fun initAudioProcessor(): ThingAudioProcessorInterface?
    fun interruptAndRestart()
}
