/*
 * Gives empty default bodies to the five OnAudioStatusListener speech callbacks, so an implementer
 * overrides only the ones it needs.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.android.ble.api.audio.OnAudioStatusListener
import com.calverex.smart.android.ble.api.audio.ThingLEAudioProvideArgs
import com.calverex.smart.android.ble.api.audio.ThingLEAudioStartArgs

interface OnAudioStatusListenerAbs : OnAudioStatusListener {
    /**
     * Every default ignores its arguments, so any event that is not overridden is dropped
     * silently.
     */
    override fun onAudioStartSpeech(version: Int, devId: String, startArgs: ThingLEAudioStartArgs) {
    }

    override fun onAudioRecognitionResult(version: Int, devId: String, dialogId: String, code: Int) {
    }


    override fun onAudioEndpointSpeech(version: Int, devId: String, dialogId: String) {
    }

    override fun onAudioProvideSpeech(version: Int, devId: String, provideArgs: ThingLEAudioProvideArgs) {
    }

    override fun onAudioStopSpeech(version: Int, devId: String, dialogId: String) {
    }


}
