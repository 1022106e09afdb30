/*
 * Creates audio processors with noise suppression, gain control and echo cancellation settings,
 * and keeps one shared voice detector and one channel listener. Call init first: it sets up the
 * processor manager with the application and, only when GlobalConfig.DEBUG is true, the AV logger
 * with file dumps. newInstance uses audio3AConfig instead of its own flags whenever that config is
 * set, and ansAlgorithmType decides which noise algorithm the noise flag turns on.
 * destroyVoiceDetector clears both the detector and the listener.
 */
package com.calverex.smart.ai.audio.utils

import com.calverex.smart.api.MicroContext
import com.calverex.smart.audioengine.ThingVoiceDetectorManager
import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface
import com.calverex.smart.audioprocess.ThingAudioProcessorManager
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.avlogger.ThingAvLoggerManager
import com.calverex.smart.earphone.enhance.api.bean.Audio3AConfig
import com.calverex.stencil.app.GlobalConfig
import java.io.File

object AudioProcessorFactory {
    /**
     * 音频处理工厂
     */
    val TAG = "AudioProcessorFactory"
    /**
     * 0 sends the noise flag to Rnnoise and 1 sends it to anc; any other value turns both off.
     */
    var ansAlgorithmType: Int = 0
    var audio3AConfig: Audio3AConfig? = null

    var listener: PreferenceChannelListener? = null

    interface PreferenceChannelListener {
        fun onChannelChanged(type: Int, channel: Int)
    }

    @Volatile
    var voiceDetectorInstance: ThingVoiceDetectorInterface? = null
    val avLoggerEnable = GlobalConfig.DEBUG
    fun init() {
        ThingAudioProcessorManager.init(MicroContext.getApplication())
        enableDebugLog()
    }

    fun enableDebugLog() {
        if (!avLoggerEnable) return
        ThingAvLoggerManager.init()

        ThingAvLoggerManager.getInstance().enableDebug(avLoggerEnable)
        ThingAvLoggerManager.getInstance().enableLogReport(avLoggerEnable)
        ThingAvLoggerManager.getInstance().setFileDumpFolder(
            fileOutputDir().absolutePath
        );
        ThingAvLoggerManager.getInstance().enableFileDump(avLoggerEnable);
    }

    fun fileOutputDir(): File {
        return File(
            MicroContext.getApplication().getExternalFilesDir("LocalAudioFiles/AvLogger"), ""
        )
    }

    fun newInstance(
        sampleRate: Int,
        channel: Int,
        enable3A: Boolean,
        ancEnable: Boolean,
        agcEnable: Boolean,
        aecEnable: Boolean,
        ancLevel: Int? = 1
    ): ThingAudioProcessorInterface {

        val tapi =
            ThingAudioProcessorManager.createAudioProcessor(sampleRate, channel)
        // When audio3AConfig is set, its ans, agc and aec flags and its level replace all four
        // arguments.
        audio3AConfig?.let { audio3a ->
            tapi.enable3A(
                audio3a.ansEnable,
                audio3a.agcEnable,
                audio3a.aecEnable,
                audio3a.ansLevel
            )
        } ?: run {
            tapi.enable3A(ancEnable, agcEnable, aecEnable, ancLevel)
        }
        return tapi
    }


    fun ThingAudioProcessorInterface.enable3A(
        ancEnable: Boolean,
        agcEnable: Boolean,
        aecEnable: Boolean,
        ancLevel: Int? = 1
    ) {
        // Example: with ancEnable true, ansAlgorithmType 1 and level 1, the JSON has Rnnoise false
        // and anc true with Level 1. A null level is written as null.
        enableAudioArichmetic("{\"Rnnoise\":{\"Enable\":${ancEnable && ansAlgorithmType == 0}},\"anc\":{\"Enable\":${ancEnable && ansAlgorithmType == 1},\"Level\":$ancLevel},\"agc\":{\"Enable\":${agcEnable}},\"aec\":{\"Enable\":${aecEnable}}}")
    }

    fun destroy(instance: ThingAudioProcessorInterface) {
        instance.destroy()
    }

    fun getAndInitVoiceDetector(): ThingVoiceDetectorInterface {
        // The detector is created and create() is called on first use. Later calls return the same
        // instance until destroyVoiceDetector runs.
        if (voiceDetectorInstance == null) {
            voiceDetectorInstance = ThingVoiceDetectorManager.getVoiceDetector().apply {
                create()
            }
        }
        return voiceDetectorInstance!!
    }

    fun registerListener(listener: PreferenceChannelListener) {
        this.listener = listener
    }

    fun onChannelChanged(type: Int, channel: Int) {
        listener?.onChannelChanged(type, channel)
    }

    fun destroyVoiceDetector() {
        voiceDetectorInstance?.destroy()
        voiceDetectorInstance = null
        // This also drops the channel listener, so a listener must be registered again after a new
        // detector is made.
        listener = null
    }
}
