/*
 * Builds audio processors from a shared processor manager and chooses which algorithms each one
 * runs. The manager is initialised once, when the object is first touched. A caller may set
 * audio3AConfig before calling newInstance; otherwise the flags passed to newInstance are used.
 * Each processor returned belongs to the caller, who hands it back to destroy.
 */
package com.calverex.smart.earphone.enhance.utils

import com.calverex.smart.api.MicroContext
import com.calverex.smart.audioprocess.ThingAudioProcessorManager
import com.calverex.smart.audioprocess.api.ThingAudioProcessorInterface
import com.calverex.smart.avlogger.ThingAvLoggerManager
import com.calverex.smart.earphone.enhance.api.bean.Audio3AConfig

object AudioProcessorFactory {
  val avLoggerEnable: Boolean = false

  /**
   * Shared mutable setting read on each newInstance call, so changing it affects only processors
   * created afterwards.
   */
  var audio3AConfig: Audio3AConfig? = null

  init {
    ThingAudioProcessorManager.init(MicroContext.getApplication())
    // With avLoggerEnable fixed at false, this returns at its first check.
    enableDebugLog()
  }

  fun enableDebugLog() {
    if (!avLoggerEnable) return
    ThingAvLoggerManager.init()
    ThingAvLoggerManager.getInstance().enableDebug(avLoggerEnable)
    ThingAvLoggerManager.getInstance().enableLogReport(avLoggerEnable)
    ThingAvLoggerManager.getInstance().setFileDumpFolder(fileOutputDir().absolutePath)
    ThingAvLoggerManager.getInstance().enableFileDump(avLoggerEnable)
  }

  /**
   * ancEnable feeds the Rnnoise key, not anc. Example: with no config, enable3A=true,
   * ancEnable=true, agcEnable=false and aecEnable=true, the string sent is Rnnoise true, anc false
   * at level 2, agc false, aec true. With no config and enable3A=false, no algorithm string is
   * sent at all.
   */
  fun newInstance(sampleRate:Int, channel:Int, enable3A: Boolean, ancEnable: Boolean,agcEnable: Boolean,aecEnable: Boolean) : ThingAudioProcessorInterface {
    val tapi = ThingAudioProcessorManager.createAudioProcessor(sampleRate,channel)
    // a set config takes precedence over the passed flags
    val config = audio3AConfig
    if (config != null) {
      // ansEnable must be non-null here or the !! throws. It drives Rnnoise, and anc is
      // always off at level 2.
      tapi.enableAudioArichmetic("{\"Rnnoise\":{\"Enable\":${config.ansEnable!!}},\"anc\":{\"Enable\":false,\"Level\":2},\"agc\":{\"Enable\":${config.agcEnable}},\"aec\":{\"Enable\":${config.aecEnable}}}")
    } else if (enable3A) {
      tapi.enableAudioArichmetic("{\"Rnnoise\":{\"Enable\":${ancEnable}},\"anc\":{\"Enable\":false,\"Level\":2},\"agc\":{\"Enable\":${agcEnable}},\"aec\":{\"Enable\":${aecEnable}}}")
    }
    return tapi
  }

  fun destroy(instance: ThingAudioProcessorInterface) {
    instance.destroy()
  }
}
