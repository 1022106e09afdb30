/*
 * Wraps the cloud-to-local update for a single record as a flow. A null file yields a flow that
 * emits true, so callers treat having nothing to sync as success.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.db.entity.RecordFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class RecordMergeManagerSyncOneRecordAndUpdate2(
    private val syncDetailManager: RecordSyncDetailManager
) {
    suspend fun invoke(file: RecordFile?): Flow<Boolean> {
        return file?.let { syncDetailManager.updateLocalRecordWithCloudData(it) }
            ?: flowOf(true)
    }
}
