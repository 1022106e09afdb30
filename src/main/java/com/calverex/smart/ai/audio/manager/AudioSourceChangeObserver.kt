/*
 * Wraps the application's AudioManager so callers can subscribe to audio device changes and check
 * whether a Bluetooth output is present.
 */
package com.calverex.smart.ai.audio.manager

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.calverex.smart.api.MicroContext

object AudioSourceChangeObserver {
    val TAG = "AudioSourceChangeObserver"
    /**
     * Fetched once, from the application context, when the object is first initialised.
     */
    val audioManager = MicroContext.getApplication()
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun register(callback: AudioDeviceCallback) {
        // Callbacks are delivered on the main thread, whatever thread registers them.
        audioManager.registerAudioDeviceCallback(callback, Handler(Looper.getMainLooper()))
    }

    fun unRegister(callback: AudioDeviceCallback) {
        audioManager.unregisterAudioDeviceCallback(callback)
    }

    fun isHeadsetConnected(): Boolean {
        val devices: Array<AudioDeviceInfo> =
            audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        for (device in devices) {
            // Only Bluetooth SCO or A2DP outputs count, so wired headsets return false.
            if (device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
            ) {
                return true
            }
        }
        return false
    }
}
