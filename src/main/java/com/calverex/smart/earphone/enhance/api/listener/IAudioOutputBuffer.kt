/*
 * Contract for an audio output byte buffer: data is added with put, read with getBuffer, cleared
 * by reset and released by destroy.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType

interface IAudioOutputBuffer {

    fun getBuffer(): ByteArray?

    fun type(): AudioOutputType

    fun isReady(): Boolean

    fun put(bytes: ByteArray): Boolean

    fun reset()

    fun destroy()

}
