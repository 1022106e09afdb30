/*
 * Soft-deletes a list of record ids under the manager's mutex and reports the outcome to a flow
 * producer as true or false. Each id goes in turn to the current uid dao's removeRecordFile, and
 * the finally block releases the mutex on every exit path.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun softDeleteRecordsBlock(
    receiver: RecordDbManger,
    ids: List<Long>,
    producerScope: ProducerScope<Boolean>
): ChannelResult<Unit> {
    val mutex = receiver.mutex
    mutex.lock()
    try {
        Logger.i(
            "earphone_enhance_RecordDbManger",
            "soft delete ids:$ids"
        )
        // An empty list skips the loop and still sends true.
        for (i in ids) {
            receiver.currentUidDao.removeRecordFile(i)
        }
        Logger.i(
            "earphone_enhance_RecordDbManger",
            "soft delete success"
        )
        // trySend does not suspend, and its ChannelResult is returned so the caller can see
        // whether the value was accepted.
        return producerScope.trySend(true)
    } catch (e: SQLiteException) {
        Logger.e(
            "earphone_enhance_RecordDbManger",
            "soft delete error: $e"
        )
        e.printStackTrace()
        return producerScope.trySend(false)
    } finally {
        mutex.unlock()
    }
}
