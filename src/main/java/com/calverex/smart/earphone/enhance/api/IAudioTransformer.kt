/*
 * Converts audio from an origin codec to a target codec. It handles mono chunks through input and
 * stereo chunks through inputStereo. Noise, gain and echo options are set with strategy, and
 * resources are released in onDestroy.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.AudioCodec
import kotlin.Pair

interface IAudioTransformer {


    fun origin(): AudioCodec

    fun target(): AudioCodec

    fun input(input: ByteArray): ByteArray

    fun strategy(ancEnable:Boolean,ancLevel:Int,agcEnable:Boolean,aecEnable:Boolean)

    fun onDestroy()

    /**
     * Accepts a null array, and either half of the returned Pair may be null.
     */
    fun inputStereo(data: ByteArray?): Pair<ByteArray?, ByteArray?>
}
