/*
 * The getter repeats the lookup by interface name and the cast on every read. Nothing is cached,
 * so a service registered later is still found.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.audio.sync.AbsAudioSyncService
import com.calverex.smart.api.MicroContext

/**
 * Finds the audio upload/download service; null when none is registered.
 */
internal class AudioSyncUtils {
    val audioSyncService: AbsAudioSyncService?
        get() = MicroContext.findServiceByInterface(AbsAudioSyncService::class.java.name) as AbsAudioSyncService?
}
