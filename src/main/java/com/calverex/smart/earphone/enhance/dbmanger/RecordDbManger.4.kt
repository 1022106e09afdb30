package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SimpleSQLiteQuery
import com.calverex.smart.ai.db.entity.RecordAsr
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.earphone.enhance.api.bean.CountFilesParam
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.manager.RecordFileDeleteManager
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RecordDbManger private constructor() {
    private val TAG = "earphone_enhance_RecordDbManger"

    //用于涉及到文件操作时加锁，保证文件操作的原子性
    private val mutex = Mutex()

    /**
     * Any exception is logged and mapped to null, so null means either no matching row or a failed
     * query.
     */
    suspend fun getFileByRecordId(recordId: String): RecordFile? =
        withContext(Dispatchers.IO) {
            try {
                return@withContext getCurrentUidDao().getFileByRecordId(recordId)
            } catch (e: Exception) {
                Logger.e(TAG, "getFileByRecordId exception: ${e.message}")
                return@withContext null
            }
        }

    /**
     * Runs on the caller's thread with no exception handling, unlike getFileByRecordId.
     */
    fun getRecordAsrByRequestId(requestId: String): RecordAsr? {
        return getCurrentUidDao().getAsrResult(requestId)
    }

    fun getRecordAsrById(id: Int): RecordAsr? {
        return getCurrentUidDao().getAsrResultById(id)
    }


    suspend fun countFile(params: CountFilesParam, callback: IRecordCallBack<Int>) {
        withContext(Dispatchers.IO) {
            // Shares the mutex with remove, so a count never runs while a removal under the same
            // lock is in progress.
            mutex.withLock {
                // 动态构建查询条件
                val conditions = mutableListOf<String>()
                val args = mutableListOf<Any>()
                // 处理目录ID
                params.directoryId?.let {
                    conditions.add("directoryId = ?")
                    args.add(it)
                }
                // 处理记录类型
                params.recordType?.let {
                    conditions.add("recordType = ?")
                    args.add(it)
                }
                // 处理设备ID
                params.deviceId?.let {
                    conditions.add("deviceId = ?")
                    args.add(it)
                }
                // 处理来源
                params.source?.let {
                    conditions.add("source = ?")
                    args.add(it)
                }
                // 处理是否删除
                params.remove?.let {
                    conditions.add("remove = ?")
                    args.add(it)
                }

                // Placeholders bind by position, so each arg must be added in the same order as
                // its condition.
                val whereClause = args.toTypedArray()
                // Null when no filter is set, which leaves out the WHERE and counts every row in
                // record_file.
                val condString = conditions.takeIf { it.isNotEmpty() }?.joinToString(" AND ")
                val sqlBuilder = StringBuilder("SELECT COUNT(*) FROM record_file")
                condString?.let {
                    sqlBuilder.append(" WHERE ").append(it)
                }
                val sql = sqlBuilder.toString()
                val query = SimpleSQLiteQuery(sql, whereClause)

                try {
                    Logger.i(TAG, "countFile $query")
                    val result = getCurrentUidDao().countFile(query)
                    callback.onSuccess(result)
                    Logger.i(TAG, "countFile success:$result")
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "countFile $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    suspend fun remove(id: Long, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    Logger.i(TAG, "remove id:$id")
                    // File deletion is requested before the row is force-removed, all while
                    // holding the mutex.
                    RecordFileDeleteManager.deleteFilesAsync(id)
                    getCurrentUidDao().forceRemoveRecordFile(id)
                    Logger.i(TAG, "db remove success")
                    callback.onSuccess()
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "remove $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * Emits exactly one value, then closes. Rows are removed one by one with no transaction, so on
     * a mid-list failure the earlier ids stay removed and false is sent.
     */
    fun removeRecordsFromDatabase(ids: List<Long>): Flow<Boolean> = callbackFlow {
        withContext(Dispatchers.IO) {
            try {
                ids.forEach { getCurrentUidDao().forceRemoveRecordFile(it) }
                trySend(true)
            } catch (e: SQLiteException) {
                Logger.e(TAG, "removeRecordsFromDatabase $e")
                trySend(false)
            }
        }
        // Closing before awaitClose lets the collector finish after the single value instead of
        // waiting forever.
        close()
        awaitClose()
    }


    /**
     * Same one-shot flow as removeRecordsFromDatabase, but each row is only marked as removed.
     */
    fun softDeleteRecords(ids: List<Long>): Flow<Boolean> = callbackFlow {
        withContext(Dispatchers.IO) {
            // 软删除：只标记记录为已删除
            try {
                ids.forEach { getCurrentUidDao().removeRecordFile(it) }
                trySend(true)
            } catch (e: SQLiteException) {
                Logger.e(TAG, "softDeleteRecords $e")
                trySend(false)
            }
        }
        close()
        awaitClose()
    }


}
