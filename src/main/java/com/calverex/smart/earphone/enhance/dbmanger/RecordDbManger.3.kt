package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.common.util.AmplitudeProcessUtil
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.getFileByEarphoneDir
import com.calverex.smart.earphone.enhance.utils.processWavFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RecordDbManger {

    private val TAG = "earphone_enhance_RecordDbManger"
    private val mutex = Mutex()


    fun clearAllConvertCache() {
        RecordFileConvertCache.clearAllCache()
    }

    fun getCacheStats(): String {
        return RecordFileConvertCache.getCacheStats()
    }

    /**
     * Processes single file: converts RecordFile to RecordTransferResultBean with cache
     */
    private fun convertAndCacheRecordFile(item: RecordFile): RecordTransferResultBean? {
        return try {
            val fileId = item.fileId ?: return null

            // Check cache first
            val dataVersion = item.hashCode() // Use object hash as version
            val cachedResult = RecordFileConvertCache.getCacheIfValid(fileId, dataVersion)
            if (cachedResult != null) {
                return cachedResult
            }

            // Perform conversion
            item.amplitudes = ""
            item.filePath = if (item.filePath.isNullOrEmpty()) {
                ""
            } else {
                EarphoneUtils.getFilePath(item.filePath)
            }
            item.wavFilePath = if (item.wavFilePath.isNullOrEmpty()) {
                ""
            } else {
                EarphoneUtils.getFilePath(item.wavFilePath)
            }

            val result = RecordTransferResultBean()
            EarphoneUtils.convertObject(item, result)
            result.recordTransferId = fileId
            result.needTranslate = item.needTranslate == 1

            // Parse attribute bits
            parseAttributeBit(result, item)

            // Cache the result
            RecordFileConvertCache.putCache(fileId, result, dataVersion)

            result
        } catch (e: Exception) {
            Logger.w(TAG, "Error converting record item: ${e.message}")
            null
        }
    }

    /**
     * Preload the current user's files to warm up the cache
     */
    fun preloadFiles() {
        // This scope is not tied to any lifecycle, so the preload keeps running after the caller
        // is gone. Only SQLiteException is caught here; conversion errors are already swallowed
        // per file.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                // A null user id binds NULL, and "uid = NULL" matches no row in SQL, so nothing is
                // preloaded then.
                val files = getCurrentUidDao().getFilesByParams(
                    SimpleSQLiteQuery(
                        "SELECT * FROM record_file WHERE uid = ?",
                        arrayOf(EarphoneUtils.getUserId())
                    )
                )

                var cachedCount = 0
                for (file in files) {
                    if (convertAndCacheRecordFile(file) != null) {
                        cachedCount++
                    }
                }

                Logger.i(TAG, "Preload completed: $cachedCount files cached, total: ${files.size}")
            } catch (e: SQLiteException) {
                Logger.e(TAG, "Preload failed: ${e.message}")
                e.printStackTrace()
            }
        }
    }


    private fun getFilesByParams(
        directoryId: Long?,
        recordType: Int?,
        deviceId: String?,
        source: Int?,
        removed: Boolean?,
        transfer: Int?,
        attr: String,
        sort: Int?,
        size: Int?,
        fileId: Int?
    ): SupportSQLiteQuery {
        // Each clause added to selection must push its value to args in the same order, because
        // placeholders are bound by position.
        val selection = mutableListOf<String>()
        val args = mutableListOf<Any?>()
        val sortKey = attr

        val userId = EarphoneUtils.getUserId()
        userId?.let {
            selection += "uid = ?"
            args += userId
        }
        Logger.i(TAG, "getFilesByParams userId:$userId")
        directoryId?.let {
            selection += "directoryId = ?"
            args += it
        }

        recordType?.let {
            selection += "recordType = ?"
            args += it
        }

        deviceId?.let {
            Logger.i(TAG, "selection.add(\"deviceId = ?\")")
            selection += "deviceId = ?"
            args += it
        }

        source?.let {
            selection += "source = ?"
            args += it
        }

        // The remove clause is always added, so the WHERE clause is never empty.
        if (removed == true) {
            selection += "remove = ?"
            args += true
        } else {
            selection += "(remove IS NULL OR remove = 0)"
        }

        transfer?.let {
            selection += "transfer = ?"
            args += it
        }



        // sort and paging
        val isAsc = (sort ?: 0) != 0
        val sortOrder = if (isAsc) "ASC" else "DESC"
        fileId?.let {
            if (isAsc) {
                selection += "fileId > ?"
            } else {
                selection += "fileId < ?"
            }
            args += fileId
        }


        val whereClause = if (selection.isNotEmpty()) selection.joinToString(" AND ") else null

        // construct query sql
        val baseQuery = StringBuilder("SELECT * FROM record_file")
        whereClause?.let {
            baseQuery.append(" WHERE ").append(it)
        }
        // attr is concatenated into the SQL text, because column names cannot be bound as
        // arguments.
        if (sortKey.isNotEmpty()) {
            baseQuery.append(" ORDER BY ").append(sortKey)
        }
        baseQuery.append(" ").append(sortOrder)
        if (size != null) {
            baseQuery.append(" LIMIT ? ")
        }

        // LIMIT is the last placeholder, so size goes after all filter arguments. With user "u1",
        // sort 1, fileId 100, size 20 and attr "fileId", this builds "... WHERE uid = ? AND
        // (remove IS NULL OR remove = 0) AND fileId > ? ORDER BY fileId ASC LIMIT ?" with args
        // [u1, 100, 20].
        val finalArgs = if (size != null) {
            (args + size).toTypedArray()
        } else {
            args.toTypedArray()
        }
        Logger.i(TAG, "baseQuery: $baseQuery Args: ${finalArgs}")
        return SimpleSQLiteQuery(baseQuery.toString(), finalArgs)

    }


    suspend fun getFile(
        fileId: Long,
        amplitudeMaxCount: Int,
        callback: IRecordCallBack<RecordTransferResultBean>
    ) {
        return withContext(Dispatchers.IO) {
            // The lock serializes the read, rebuild and write-back of amplitudes, so two calls on
            // one file cannot interleave.
            mutex.withLock {
                try {
                    Logger.i(TAG, "getFile fileId:$fileId")
                    val file = getCurrentUidDao().getRecordFileById(fileId)
                    if (null != file) {


                        // No amplitude waveform yet: build it from the wav file
                        val recordType = file.recordType
                        val wavFilePath = file.wavFilePath
                        // The waveform is rebuilt only when amplitudes is an empty string, not
                        // null, and only for recordType 2 with a wav path.
                        if (file.amplitudes?.isEmpty() == true && recordType == 2 && wavFilePath != null) {
                            val wavFile = getFileByEarphoneDir(wavFilePath)
                            wavFile?.let {
                                val name = wavFile.name
                                Logger.i(TAG, "wavFilePath:$name")
                                //check wav file
                                if (wavFile.exists()) {
                                    val amplitudesList = processWavFile(wavFile)
                                    Logger.i(TAG, "amplitudesList:$amplitudesList")

                                    if (amplitudesList.isNotEmpty()) {
                                        file.amplitudes = amplitudesList.joinToString(",")
                                        Logger.i(TAG, "file.amplitudes:${file.amplitudes}")
                                    }
                                } else {
                                    Logger.e(TAG, "wavFile is not exists")
                                    file.amplitudes = ""
                                }

                            }
                        }


                        // Amplitudes kept in a file: take the path from the "file://" uri
                        val filePath: String? =
                            file.amplitudes?.let {
                                if (it.startsWith("file://")) {
                                    it.split("://")[1]
                                } else {
                                    null
                                }
                            }

                        filePath?.let {
                            file.amplitudes = readTextFile(it)
                        }

                        //Format parsing
                        file.amplitudes = AmplitudeProcessUtil.processAmplitudeForDisplay(
                            file.amplitudes, amplitudeMaxCount
                        )

                        // File-backed amplitudes are written back to that file and the row is left
                        // unchanged. Inline amplitudes are saved to the row instead.
                        file.amplitudes?.let { amplitudes ->
                            filePath?.let {
                                writeToFile(it, amplitudes)
                            } ?: getCurrentUidDao().updateRecordFile(file)
                        }

                        // Paths are rewritten only after the row update above, so the stored row
                        // keeps the unconverted paths.
                        if (!file.filePath.isNullOrEmpty()) {
                            file.filePath = EarphoneUtils.getFilePath(file.filePath)
                        }

                        if (!file.wavFilePath.isNullOrEmpty()) {
                            file.wavFilePath = EarphoneUtils.getFilePath(file.wavFilePath)
                        }


                        val rtr = RecordTransferResultBean()
                        EarphoneUtils.convertObject(file, rtr)
                        rtr.recordTransferId = fileId
                        rtr.needTranslate = file.needTranslate == 1
                        rtr.isFromCloud = file.isFromCloud
                        parseAttributeBit(rtr, file)


                        callback.onSuccess(rtr)
                        Logger.i(TAG, "success file:$file")
                        Logger.i(TAG, "success result:$rtr")
                    } else {
                        // A missing row is reported through the callback and does not throw.
                        callback.onError("10212", "file not exist")
                    }
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "getFile $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * RecordTransferResultBean  Add attribute parsing
     */
    private fun parseAttributeBit(
        result: RecordTransferResultBean,
        recordFile: RecordFile
    ) {
        result.transcriptionStatus = recordFile.transcriptionStatusByAttr
        result.transfer = recordFile.transferStateByAttr
        result.summary = recordFile.summaryStateByAttr
        result.translateState = recordFile.translateStateByAttr
        result.isFromCloud = recordFile.isFromCloud
        result.cloudSyncStatus = recordFile.cloudSyncStatus
        result.linkShared = recordFile.shareStateByAttr
        result.noteFileConvertState = recordFile.noteOfflineConvertState
    }

    fun readTextFile(path: String): String? {
        val file = File(path)
        // This throws if the file is missing. The text is read as UTF-8.
        return file.readText()
    }

    suspend fun getFileById(id: Long): RecordFile? {
        return withContext(Dispatchers.IO) {
            try {
                getCurrentUidDao().getRecordFileById(id)
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is logged and then rethrown, so callers still see the failure.
                throw e
            }
        }
    }


}
