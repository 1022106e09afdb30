/*
 * Turns a chunk of audio bytes into a single amplitude value.
 */
package com.calverex.smart.earphone.enhance.api

interface IAudioAmplitude {
    /**
     * Takes the channel count with the data and returns a Float, or null when no value is produced
     * for this chunk.
     */
    fun putAudioData(data: ByteArray, channels: Int): Float?
}
