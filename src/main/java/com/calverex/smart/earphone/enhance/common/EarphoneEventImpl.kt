/*
 * Supplies the four event managers that AbsEarphoneEventService exposes: speech, note, cloud sync
 * and file import. Each property has a custom getter and no backing field, so the lookup runs
 * again on every access. None of them creates a new manager per call.
 */
package com.calverex.smart.earphone.enhance.common

import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.common.api.ICloudSyncEvent
import com.calverex.smart.earphone.enhance.common.api.IFileImportEvent
import com.calverex.smart.earphone.enhance.common.api.INoteEvent
import com.calverex.smart.earphone.enhance.common.api.ISpeechEvent
import com.calverex.smart.earphone.enhance.common.event.CloudSyncEvent
import com.calverex.smart.earphone.enhance.common.event.FileImportEventImpl
import com.calverex.smart.earphone.enhance.common.event.NoteEventImpl
import com.calverex.smart.earphone.enhance.common.event.SpeechEventManagerImpl

class EarphoneEventImpl : AbsEarphoneEventService() {
    /**
     * Speech is fetched through its getInstance accessor, while the other three properties return
     * the referenced objects by name.
     */
    override val speechEventManager: ISpeechEvent get() {
        return SpeechEventManagerImpl.getInstance()
    }

    override val noteEventManager: INoteEvent get() {
        return NoteEventImpl
    }

    override val cloudSyncManager: ICloudSyncEvent get() {
        return CloudSyncEvent
    }

    override val fileImportEventManager: IFileImportEvent get() {
        return FileImportEventImpl
    }
}
