/*
 * Declares one file import job: its input, its transformer, its output parameters and its
 * start/stop lifecycle.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.FileOutputAudioParams

interface IFileImportTask {
    fun outputParams(): FileOutputAudioParams
    /**
     * Turns one input chunk into output bytes synchronously.
     */
    fun transfer(data: ByteArray): ByteArray
    fun createInput(): IAudioFileImport
    fun createAudioTransformer(): IAudioTransformer
    fun start()
    fun stop()

}
