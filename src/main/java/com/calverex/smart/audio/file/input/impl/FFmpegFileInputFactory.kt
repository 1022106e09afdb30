/*
 * Holds one mutable codec config for the whole process and builds FFmpegFileInput instances from
 * it. create reads config.get() on every call, so setConfig only affects inputs created
 * afterwards.
 */
package com.calverex.smart.audio.file.input.impl

import com.calverex.smart.audio.file.input.util.FileInputOutputCodecConfig
import com.calverex.smart.earphone.enhance.api.IAudioFileImporterReceiver

import kotlin.jvm.JvmStatic

object FFmpegFileInputFactory {
    private var config = FileInputOutputCodecConfig()

    @JvmStatic
    fun getConfig(): FileInputOutputCodecConfig {
        return config;
    }

    @JvmStatic
    fun setConfig(newConfig: FileInputOutputCodecConfig) {
        config = newConfig
    }

    @JvmStatic
    fun create(filePath: String, receiver: IAudioFileImporterReceiver): FFmpegFileInput {
        return FFmpegFileInput(filePath, receiver, config.get())
    }
}
