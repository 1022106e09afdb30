/*
 * Holds one optional listener and passes audio-inject-end events for a device id to it.
 */
package com.calverex.smart.ai.audio.utils

object AudioInjectEventManager {

    interface OnAudioInjectEndListener {
        fun onAudioInjectEnd(deviceId: String)
    }

    /**
     * Volatile so a listener set on one thread is seen by notifying threads.
     */
    @Volatile
    private var listener: OnAudioInjectEndListener? = null

    fun setOnAudioInjectEndListener(listener: OnAudioInjectEndListener?) {
        this.listener = listener
    }

    internal fun notifyAudioInjectEnd(deviceId: String) {
        listener?.onAudioInjectEnd(deviceId)
    }
}
