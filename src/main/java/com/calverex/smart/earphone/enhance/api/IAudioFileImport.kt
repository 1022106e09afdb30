/*
 * Declares an audio source for file import with an init, start and stop lifecycle, plus the audio
 * parameters it outputs.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.FileOutputAudioParams

interface IAudioFileImport {
    /**
     * The Boolean lets callers skip start when initialisation fails.
     */
    fun init(): Boolean
    fun start()
    fun stop()

    fun outputParams(): FileOutputAudioParams

}
