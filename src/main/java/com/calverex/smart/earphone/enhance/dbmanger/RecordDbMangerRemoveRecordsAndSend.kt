/*
 * Deletes record rows by id under the manager's mutex and reports success or failure as a Boolean
 * on a producer channel.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException

import com.calverex.smart.earphone.enhance.manager.RecordFileDeleteManager
import com.calverex.smart.earphone.enhance.utils.Logger

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.sync.withLock

suspend fun RecordDbManger.removeRecordsAndSend(
    ids: MutableList<Long>,
    scope: ProducerScope<Boolean>,
) = mutex.withLock {
    try {
        // File deletion is requested before the rows are removed, so the request has already been
        // made even if the removal fails.
        RecordFileDeleteManager.deleteFilesAsync(ids)
        Logger.i("earphone_enhance_RecordDbManger", "remove id:" + ids)
        getCurrentUidDao().forceRemoveRecordList(ids)
        Logger.i("earphone_enhance_RecordDbManger", "db remove success")
        // trySend does not suspend, and its result is ignored, so a closed or full channel drops
        // the value.
        scope.trySend(true)
    } catch (e: SQLiteException) {
        Logger.e("earphone_enhance_RecordDbManger", "remove $e")
        e.printStackTrace()
        scope.trySend(false)
    }
}
