/*
 * Looks up the audio sync service in MicroContext by its interface class name; a null or
 * other-typed result makes the cast throw.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.audio.sync.AbsAudioSyncService
import com.calverex.smart.api.MicroContext

private object AudioSyncServiceProvider : () -> AbsAudioSyncService {

    override fun invoke(): AbsAudioSyncService {
        return MicroContext.findServiceByInterface(AbsAudioSyncService::class.java.name) as AbsAudioSyncService
    }

}
