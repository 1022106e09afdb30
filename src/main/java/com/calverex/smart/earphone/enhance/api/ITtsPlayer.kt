/*
 * Declares a TTS player with a start, pause, resume, stop and destroy lifecycle, typed data
 * playback, and recording parameters.
 */
package com.calverex.smart.earphone.enhance.api

import java.util.HashMap

interface ITtsPlayer {
    fun start()

    fun stop()
    fun pause()
    fun resume()
    /**
     * The Int type is passed with each data chunk.
     */
    fun play(type: Int, data: ByteArray)
    fun setRecordParams(params: HashMap<Any, Any>)
    fun destroy()
}
