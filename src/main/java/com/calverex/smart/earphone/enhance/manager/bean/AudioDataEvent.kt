/*
 * Immutable event carrying a tag, device id, UUID and nullable audio data arguments.
 */
package com.calverex.smart.earphone.enhance.manager.bean

import com.calverex.smart.android.ble.api.audio.ThingLEAudioDataArgs

data class AudioDataEvent(
    val tag: Int,
    val deviceId: String,
    val uuid: String,
    val audioDataArgs: ThingLEAudioDataArgs?)
