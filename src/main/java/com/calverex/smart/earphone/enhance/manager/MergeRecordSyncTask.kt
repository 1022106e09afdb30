/*
 * Invoking the task asks RecordSyncManager to find records and upload them.
 */
package com.calverex.smart.earphone.enhance.manager

internal class MergeRecordSyncTask {

    suspend operator fun invoke() {
        RecordSyncManager.findAndUploadRecords()
    }

}
