/*
 * A start-up pipeline step that, only in the main process, registers the silent audio device and
 * then initialises the audio processor factory and the Ogg packer manager, in that order; other
 * processes only log.
 */
package com.calverex.smart.ai.audio

import com.calverex.smart.ai.audio.manager.AudioDeviceSilentRegister
import com.calverex.smart.ai.audio.utils.AudioProcessorFactory
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.api.start.LauncherApplicationAgent
import com.calverex.smart.oggpacker.ThingOggPackerManager

class AudioChannelRegisterPipeline: AbstractPipeLineRunnable() {
    val TAG: String = "AudioChannelRegisterPipeline"

    override fun run() {
        L.i(TAG, "AudioChannelRegisterPipeline run")
        if (LauncherApplicationAgent.getInstance().isMainProcess) {
            AudioDeviceSilentRegister.register()
            AudioProcessorFactory.init()
            ThingOggPackerManager.init()
        }
    }
}
