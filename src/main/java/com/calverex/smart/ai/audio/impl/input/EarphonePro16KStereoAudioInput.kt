/*
 * Open earphone-pro input fixed to a stereo 16 kHz Opus codec, passing the device mode's value to
 * the base class.
 */
package com.calverex.smart.ai.audio.impl.input

import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.DeviceMode

open class EarphonePro16KStereoAudioInput(devId: String, mode: DeviceMode) : AbsEarphoneProAudioInput(devId, AudioCodec.OPUS_STEREO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY, mode.modeValue){
    override fun TAG(): String = "EarphonePro16KStereoAudioInput"
}
