/*
 * Declares an audio input source. It reports its codec and current RecordingState, and takes
 * optional receive, connection and state listeners. It follows an init, start or start-directly,
 * pause/resume, stop and destroy lifecycle, configured through a strategy string and extra params.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.RecordingState
import java.util.HashMap

interface IAudioInput {

    fun audioCodec(): AudioCodec

    fun init(): Boolean

    fun onStart()

    /**
     * The three listener setters accept null.
     */
    fun onReceiveListener(listener: IAudioReceiver?)

    fun onConnectionListener(listener: IConnectionListener?)

    /**
     * Takes an untyped HashMap, so keys and values are checked only by the implementation.
     */
    fun setExtraParams(params: HashMap<Any, Any>)
    fun onStateChangedListener(listener: IAudioInputStateChangedListener?)

    fun onStop()

    /**
     * A second way to start, declared next to onStart.
     */
    fun onStartDirectly()

    fun onDestroy()

    fun currentState(): RecordingState

    fun strategy(strategy: String)
    fun onPause()
    fun onResume()
}
