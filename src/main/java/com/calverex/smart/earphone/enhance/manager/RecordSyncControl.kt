/*
 * Each read of recordDataSyncService repeats the lookup by class name and the nullable cast, so no
 * instance is held here.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.api.MicroContext

/**
 * Finds the record data sync service; null when none is registered.
 */
internal class RecordSyncControl {
    val recordDataSyncService: RecordDataSyncService?
        get() = MicroContext.findServiceByInterface(RecordDataSyncService::class.java.name) as RecordDataSyncService?
}
