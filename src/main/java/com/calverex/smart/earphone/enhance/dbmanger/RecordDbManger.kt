package com.calverex.smart.earphone.enhance.dbmanger

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.entity.Directory
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.ai.db.entity.RecordAsr
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.entity.RecordSummaryResult
import com.calverex.smart.ai.db.entity.RecordTransferResult
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.CountFilesParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoriesParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoryCreateParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoryResult
import com.calverex.smart.earphone.enhance.api.bean.DirectoryUpdateParam
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.bean.FileTransferItem
import com.calverex.smart.earphone.enhance.api.bean.FileUpdateParam
import com.calverex.smart.earphone.enhance.api.bean.FilesParam
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferRealTimeResult
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.dbmanger.addFileSync as addFileSyncBlock
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.earphone.enhance.common.util.AmplitudeProcessUtil
import com.calverex.smart.earphone.enhance.common.util.AudioFileUtils
import com.calverex.smart.earphone.enhance.manager.RecordFileDeleteManager
import com.calverex.smart.earphone.enhance.manager.RecordSyncManager
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.getCurrentGid
import com.calverex.smart.earphone.enhance.utils.getFileByEarphoneDir
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir
import com.calverex.smart.earphone.enhance.utils.processWavFile
import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Access to the record room db for directories and files
 */
class RecordDbManger private constructor(val context: Context) {
    private var recordDaoMap: HashMap<String, RecordDao> = HashMap<String, RecordDao>()

    @get:JvmName("currentUidDao")
    val currentUidDao: RecordDao
        get() = DaoFactory.getRecordDao()

    /**
     * Function form of the same accessor; both return DaoFactory.getRecordDao(), and the methods
     * of this class use the two forms interchangeably.
     */
    fun getCurrentUidDao(): RecordDao = currentUidDao

    /**
     * Serialises the suspend database methods: each one enters withLock after switching to
     * Dispatchers.IO, so their read-modify-write steps (load a row, change it, save it) do not
     * interleave. A kotlinx Mutex is not reentrant, so code that already holds it must not call
     * another method here that locks it again, or it suspends forever. Being internal, it can be
     * reached by other code in the module, such as top-level extensions in this package.
     */
    internal  val mutex: Mutex = Mutex()

    companion object {
        const val TAG = "earphone_enhance_RecordDbManger"
        // Written only inside synchronized(this) in getInstance; @Volatile makes the published
        // instance visible to other threads.
        @Volatile
        private var instance: RecordDbManger? = null

        /**
         * Get instance record db manger
         */
        fun getInstance(context: Context): RecordDbManger {
            // Every call takes the companion's lock, and only the first call creates the manager,
            // so the Context passed then is the one kept and later contexts are ignored.
            return synchronized(this) {
                instance ?: RecordDbManger(context).also { instance = it }
            }
        }
    }

    /**
     * Get directory list
     */
    suspend fun getDirectoryList(params: DirectoriesParam, callBack: IRecordCallBack<List<DirectoryResult>>) {
        // Runs the query on Dispatchers.IO under the shared mutex and hands the whole
        // records_folders table, sorted, to callBack. The query has no WHERE clause, so
        // directories are not filtered by user here. Example: orderBy = null and asc = 1 give "id
        // ASC"; orderBy = 1 and asc = null give "create_at DESC".
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // Column and direction go into one ORDER BY clause
                val queryBuilder = SupportSQLiteQueryBuilder.builder("records_folders")
                    .orderBy(
                        (if ((params.orderBy ?: 0) == 0) "id" else "create_at") + " " +
                            (if ((params.asc ?: 0) == 0) "DESC" else "ASC")
                    )

                val query = queryBuilder.create()

                try {
                    // Each Directory is copied field by field into a DirectoryResult by
                    // EarphoneUtils.convertObject, then directoryId is assigned from directory.id
                    // after the copy, so it holds the row id whatever convertObject did.
                    val directoryList = currentUidDao.getDirectoryList(query)
                        .map { directory ->
                            DirectoryResult().apply {
                                EarphoneUtils.convertObject(directory, this)
                                directoryId = directory.id
                            }
                        }
                    // onSuccess runs on the IO thread while the mutex is still held, so a callback
                    // that blocks delays every other locked method.
                    callBack.onSuccess(directoryList)
                } catch (e: SQLiteException) {
                    Logger.i(TAG, "getDirectoryList " + e.toString())
                    e.printStackTrace()
                    callBack.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * Add directory
     */
    suspend fun addDirectory(param: DirectoryCreateParam, callBack: IResultCallback) {
        // Builds a new Directory for EarphoneUtils.getUserId() with createAt and updateAt set to
        // the same second-based timestamp, inserts it, and reports success or "10001" with the
        // exception text. No id is passed to the constructor, and the new row id is not returned
        // to the caller.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val timeSecond = EarphoneUtils.getTimeSecond()
                val directory = Directory(
                    name = param.name,
                    uid = EarphoneUtils.getUserId(),
                    color = param.color,
                    icon = param.icon,
                    createAt = timeSecond,
                    updateAt = timeSecond
                )
                try {
                    Logger.i(TAG, "addDirectory directory:${directory}")
                    currentUidDao.addDirectory(directory)
                    Logger.i(TAG, "addDirectory Success")
                    callBack.onSuccess()
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "addDirectory " + e.toString())
                    e.printStackTrace()
                    callBack.onError("10001", e.toString())
                }

            }
        }
    }

    /**
     * Update directory
     */
    suspend fun updateDirectory(param: DirectoryUpdateParam, callBack: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // A missing id ends the lock block early after onError, so no update runs and
                // onSuccess is never called for that request.
                val directory = currentUidDao.getDirectoryById(param.directoryId) ?: run {
                    Logger.e(TAG, "updateDirectory directory not exist id:${param.directoryId}")
                    callBack.onError("10001", "directory not exist")
                    return@withLock
                }
                // name is always overwritten from the param, while color and icon change only when
                // the param carries a non-null value; updateAt is refreshed in seconds, the unit
                // addDirectory also uses.
                directory.name = param.name
                param.color?.let { directory.color = it }
                param.icon?.let { directory.icon = it }
                directory.updateAt = EarphoneUtils.getTimeSecond()
                try {
                    Logger.i(TAG, "updateDirectory ${directory}")
                    currentUidDao.updateDirectory(directory)
                    Logger.i(TAG, "updateDirectory Success")
                    callBack.onSuccess()
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "updateDirectory " + e.toString())
                    e.printStackTrace()
                    callBack.onError("10001", e.toString())
                }

            }
        }
    }

    /**
     * Delete directory by id
     */
    suspend fun deleteDirectoryById(id: Long, callBack: IResultCallback) {
        // Deletes one directory row by id through the DAO; success is reported before the log
        // line, and only SQLiteException is turned into error "10001".
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    Logger.i(TAG, "deleteDirectoryById id:$id")
                    currentUidDao.deleteDirectoryById(id)
                    callBack.onSuccess()
                    Logger.i(TAG, "deleteDirectoryById success")
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "deleteDirectoryById " + e.toString())
                    e.printStackTrace()
                    callBack.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * Maps an order type to the file column used for sorting
     */
    fun getOrderByStr(orderBy: Int?): String {
        // Maps FilesParam.orderBy to a record_file column: 0 gives "id", 1 gives "recordTime", 2
        // gives "update_at", and null or any other value falls back to "id". getFilesByParams
        // concatenates this string into ORDER BY, and it is only fed from here, so only these
        // fixed names reach the SQL.
        when (orderBy) {
            0 -> {
                return "id"
            }

            1 -> {
                return "recordTime"
            }

            2 -> {
                return "update_at"
            }

            else -> {
                return "id"
            }
        }
    }

    /**
     * Replaces any existing content at path, writing with Kotlin's default UTF-8 charset; the
     * parent directory must already exist.
     */
    fun writeToFile(path: String, content: String) {
        File(path).writeText(content)
    }

    /**
     * Adds content to the end of the file and creates the file when it is absent; java.io raises
     * FileNotFoundException when the file cannot be opened, for example when its directory is
     * missing, and the annotation declares that for Java callers.
     */
    @Throws(FileNotFoundException::class)
    fun appendToFile(path: String, content: String) {
        File(path).appendText(content)
    }

    /**
     * Add file
     */
    suspend fun addFile(file: FileCreateParam, callBack: IResultCallback) {
        // Overload that only signals success or failure; the insert itself is done by the
        // addFileAndNotify extension, run on Dispatchers.IO.
        withContext(Dispatchers.IO) {
            (this@RecordDbManger).addFileAndNotify(file, callBack)
        }
    }

    /**
     * Add file
     */
    suspend fun addFile(file: FileCreateParam, callBack: IRecordCallBack<Long>) {
        // Overload whose callback receives the new file's id as a Long; the work is delegated to
        // the addFileReturningId extension on Dispatchers.IO. Kotlin picks between the two
        // overloads by the callback's type.
        withContext(Dispatchers.IO) {
            (this@RecordDbManger).addFileReturningId(file, callBack)
        }
    }


    /**
     * 更新文件时长、波形 多参数。
     */
    suspend fun updateDurationAndAmplitudes(
        fileId: Long,
        duration: Long,
        amplitudes: String?,
        needAsr: Boolean? = true,
        needTranslate: Boolean? = true
    ) {
        // Stores the final duration and the ASR and translation flags on the row, then appends an
        // amplitude chunk to its waveform file. runCatching wraps the whole locked block, so any
        // failure, whether from the DAO or the file, is only printed and the caller gets no
        // signal. A missing row changes nothing.
        withContext(Dispatchers.IO) {
            runCatching {
                mutex.withLock {
                    val file = getCurrentUidDao().getRecordFileById(fileId)
                    file?.let {  
                        val attributeBitmap = AttributeBitmap(it.extAttribute)
                        // needAsr == true sets transcription state 2 in the bitmap and
                        // transferType 1; false or null sets 0 for both. The bitmap is rebuilt
                        // from the stored extAttribute, so its other bits are kept.
                        attributeBitmap.setTranscriptionState(if (needAsr == true) 2 else 0)
                        it.extAttribute = attributeBitmap.value
                        it.duration = duration
                        it.transferType = if (needAsr == true) 1 else 0
                        it.needTranslate = if (needTranslate == true) 1 else 0
                        getCurrentUidDao().updateRecordFile(it)
                        if (!amplitudes.isNullOrEmpty()) {
                            file.amplitudes?.removePrefix("file://")?.let { path -> appendToFile(path, amplitudes) }
                        }
                    }

                    file
                }
            }.onFailure { it.printStackTrace() }
        }
    }

    /**
     * Returns the inserted RecordFile directly instead of through a callback. The aliased import
     * addFileSyncBlock lets this member call the top-level addFileSync of the same name; a plain
     * call would resolve to this member itself.
     */
    suspend fun addFileSync(file: FileCreateParam): RecordFile = withContext(Dispatchers.IO) {
        addFileSyncBlock(file)
    }

    /**
     * Applies a partial update: each non-null field of FileUpdateParam overwrites its column, and
     * null fields keep the stored value. Two fields change names: fileName goes to filePath and
     * wavFileName to wavFilePath. The row is read and written under the mutex, so concurrent
     * updates to the same file do not drop each other's fields.
     */
    suspend fun updateFile(fileUpdateParam: FileUpdateParam, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val file = getCurrentUidDao().getRecordFileById(fileUpdateParam.fileId)

                file?.apply {
                    fileUpdateParam.directoryId?.let { this.directoryId = it }
                    fileUpdateParam.name?.let { this.name = it }
                    fileUpdateParam.fileName?.let { this.filePath = it }
                    fileUpdateParam.wavFileName?.let { this.wavFilePath = it }
                    fileUpdateParam.status?.let { this.status = it }
                    fileUpdateParam.visit?.let { this.visit = it }
                    fileUpdateParam.remove?.let { this.remove = it }
                    fileUpdateParam.storageKey?.let { this.storageKey = it }
                    fileUpdateParam.transfer?.let { this.transfer = it }


                }
                try {
                    Logger.i(TAG, "updateFile $file")
                    //更新数据库
                    file?.let { getCurrentUidDao().updateRecordFile(it) }

                    callback.onSuccess()
                    Logger.i(TAG,"updateFile success")
                } catch (e: SQLiteException) {
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 更新 RecordFile 对象
     *
     * @param recordFile 要更新的 RecordFile 对象
     */
    suspend fun updateRecordFile(recordFile: RecordFile) {
        // Writes a caller-built RecordFile as it is, then drops its entry from
        // RecordFileConvertCache so the next list conversion rebuilds the bean from the new data.
        // Unlike the callback methods, a SQLiteException is logged and rethrown to the caller; a
        // null fileId skips the cache step.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    Logger.i(TAG, "updateRecordFile fileId=${recordFile.fileId}")
                    getCurrentUidDao().updateRecordFile(recordFile)
                    recordFile.fileId?.let { clearFileCache(it) }
                    Logger.i(TAG, "updateRecordFile success")
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "updateRecordFile failed: ${e.message}")
                    throw e
                }
            }
        }
    }

    /**
     * Builds the paged query from FilesParam, runs it under the mutex on Dispatchers.IO and
     * converts each row with convertAndCacheRecordFile. Rows whose conversion fails or whose
     * fileId is null are dropped by mapNotNull, so the list can be shorter than pageSize.
     */
    suspend fun getFiles(params: FilesParam, callback: IRecordCallBack<List<RecordTransferResultBean>>) = withContext(
        Dispatchers.IO
    ) {
        mutex.withLock {
            val data: SupportSQLiteQuery = getFilesByParams(
                params.directoryId,
                params.recordType,
                params.deviceId,
                params.source,
                params.remove,
                params.transfer,
                getOrderByStr(params.orderBy),
                params.asc,
                params.pageSize,
                params.lastFileId
            )
            try {
                val filesByParams = getCurrentUidDao().getFilesByParams(data)
                 val result = filesByParams.mapNotNull { convertAndCacheRecordFile(it) }.toMutableList()
                callback.onSuccess(result)
            } catch (e: SQLiteException) {
                e.printStackTrace()
                callback.onError("10001", e.toString())
            }
        }
    }

    private fun clearFileCache(fileId: Long) {
        RecordFileConvertCache.removeCache(fileId)
    }

    /**
     * Empties RecordFileConvertCache entirely, so the next getFiles or preloadFiles converts every
     * row again.
     */
    fun clearAllConvertCache() {
        RecordFileConvertCache.clearAllCache()
    }

    /**
     * Returns the text produced by RecordFileConvertCache.getCacheStats unchanged.
     */
    fun getCacheStats(): String {
        return RecordFileConvertCache.getCacheStats()
    }

    /**
     * Processes single file: converts RecordFile to RecordTransferResultBean with cache
     */
    private fun convertAndCacheRecordFile(item: RecordFile): RecordTransferResultBean? {
        // Turns one row into a list bean and reuses a cached bean when the cache accepts the
        // current version. The version is item.hashCode(), taken before any field below is
        // changed, so it describes the row as read from the database. Any exception during
        // conversion is logged and yields null, which getFiles and preloadFiles treat as a skipped
        // row.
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
            // The list bean never carries waveform data, because amplitudes is blanked first.
            // Stored paths are expanded by EarphoneUtils.getFilePath, and null or empty paths
            // become "", so the bean never holds null in these fields. These changes are made on
            // the RecordFile object itself.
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

            // Fields are copied by convertObject, then recordTransferId is set to the row id, and
            // needTranslate is turned from the stored Int into a Boolean where only 1 counts as
            // true.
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
        // Starts a fire-and-forget coroutine on a new IO scope and returns at once; nothing awaits
        // or cancels it. It reads every record_file row for the current uid, including
        // soft-removed ones, without taking the mutex, and converts each row to fill
        // RecordFileConvertCache. Only SQLiteException is caught here, because conversion errors
        // are already absorbed by convertAndCacheRecordFile.
        CoroutineScope(Dispatchers.IO).launch {
            try {

                val files = getCurrentUidDao().getFilesByParams(
                    SimpleSQLiteQuery(
                        "SELECT * FROM record_file WHERE uid = ?",
                        arrayOf(EarphoneUtils.getUserId())
                    )
                )

                // Counts successful conversions, including those served from the cache.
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


    /**
     * Builds the dynamic SELECT used by getFiles. Each non-null filter adds one "column = ?"
     * clause and appends its argument in the same step, which keeps placeholders and arguments
     * aligned. attr is the column name from getOrderByStr, and size becomes LIMIT.
     */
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
        val selection = mutableListOf<String>()
        val args = mutableListOf<Any?>()
        val sortKey = attr

        val userId = EarphoneUtils.getUserId()
        // The uid filter is added only when a user id is available; without one, rows of all users
        // match.
        userId?.let {
            selection += "uid = ?"
            args += userId
        }
        Logger.i(TAG, "getFilesByParams userId:$userId")
        directoryId?.let {
            selection += "directory_id = ?"
            args += it
        }

        recordType?.let {
            selection += "recordType = ?"
            args += it
        }

        deviceId?.let {
            Logger.i(TAG, "selection.add(\"deviceId = ?\")")
            selection += "did = ?"
            args += it
        }

        source?.let {
            selection += "source = ?"
            args += it
        }

        // removed = true selects only rows with remove = 1, because SimpleSQLiteQuery binds true
        // as 1. false or null selects rows where remove is NULL or 0, so a never-set value counts
        // as not removed.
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
        // sort null or 0 means descending; any other value means ascending.
        val sortOrder = if (isAsc) "ASC" else "DESC"
        // lastFileId acts as a cursor on id: ascending pages ask for id > cursor and descending
        // pages for id < cursor. Example: sort = 0 and fileId = 50 add "id < ?" bound to 50, so
        // the next page starts below the last id seen. The cursor compares ids even when the ORDER
        // BY column is recordTime or update_at.
        fileId?.let {
            if (isAsc) {
                selection += "id > ?"
            } else {
                selection += "id < ?"
            }
            args += fileId
        }


        // Clauses are joined with AND. The remove condition is always added above, so the list is
        // never empty here and a WHERE is always written.
        val whereClause = if (selection.isNotEmpty()) selection.joinToString(" AND ") else null

        // construct query sql
        val baseQuery = StringBuilder("SELECT * FROM record_file")
        whereClause?.let {
            baseQuery.append(" WHERE ").append(it)
        }
        if (sortKey.isNotEmpty()) {
            baseQuery.append(" ORDER BY ").append(sortKey)
        }
        baseQuery.append(" ").append(sortOrder)
        // LIMIT is bound as the last argument, after all filter arguments, matching its place at
        // the end of the SQL. Example: uid "u1", directoryId 5, removed null, orderBy 1, sort 1,
        // fileId 20 and size 10 give WHERE uid = ? AND directory_id = ? AND (remove IS NULL OR
        // remove = 0) AND id > ? ORDER BY recordTime ASC LIMIT ? with args [u1, 5, 20, 10].
        if (size != null) {
            baseQuery.append(" LIMIT ? ")
        }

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
            mutex.withLock {
                try {
                    Logger.i(TAG, "getFile fileId:$fileId")
                    val file = getCurrentUidDao().getRecordFileById(fileId)
                    if (null != file) {


                        // No amplitude waveform yet: build it from the wav file
                        val recordType = file.recordType
                        val wavFilePath = file.wavFilePath
                        // Only an empty string triggers generation; a null amplitudes value is
                        // left alone. When the wav file resolves but does not exist, amplitudes
                        // stays "", and an empty list from processWavFile leaves the value
                        // unchanged.
                        if (file.amplitudes?.isEmpty() == true && recordType == 2 && wavFilePath != null) {
                            val wavFile = getFileByEarphoneDir(wavFilePath)
                            wavFile?.let {
                                val name = wavFile.name
                                Logger.i(TAG, "wavFilePath:$name")
                                //check wav file
                                if (wavFile.exists()) {
                                    // processWavFile reads the wav file while the mutex is held,
                                    // so a long file delays every other locked method. The values
                                    // are stored as one comma-separated string.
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
                            // If the file is gone, amplitudes becomes null before the display
                            // processing.
                            file.amplitudes = try {
                                readTextFile(it)
                            } catch (e: FileNotFoundException) {
                                Logger.e(TAG, "amplitude file is not exists")
                                null
                            }
                        }

                        //Format parsing
                        file.amplitudes = AmplitudeProcessUtil.processAmplitudeForDisplay(
                            file.amplitudes, amplitudeMaxCount
                        )

                        // Inline amplitudes are saved to the row. File-backed amplitudes keep their
                        // file, and the row is left unchanged.
                        if (filePath == null) {
                            // Only a non-null processed value is written, so a generated or
                            // reshaped inline waveform is kept in the row, and later calls that
                            // find it non-empty skip the wav scan. The write happens before the
                            // path fields are expanded below, so the row keeps its stored filePath
                            // and wavFilePath.
                            file.amplitudes?.let { getCurrentUidDao().updateRecordFile(file) }
                        }

                        if (!file.filePath.isNullOrEmpty()) {
                            file.filePath = EarphoneUtils.getFilePath(file.filePath)
                        }

                        if (!file.wavFilePath.isNullOrEmpty()) {
                            file.wavFilePath = EarphoneUtils.getFilePath(file.wavFilePath)
                        }


                        // Unlike list conversion, this bean keeps its amplitudes and is not
                        // cached. isFromCloud is set here and again by parseAttributeBit with the
                        // same call.
                        val rtr = RecordTransferResultBean()
                        EarphoneUtils.convertObject(file, rtr)
                        rtr.recordTransferId = fileId
                        rtr.needTranslate = file.needTranslate == 1
                        rtr.isFromCloud = file.isFromCloud()
                        parseAttributeBit(rtr, file)


                        callback.onSuccess(rtr)
                        Logger.i(TAG, "success file:$file")
                        Logger.i(TAG, "success result:$rtr")
                    } else {
                        // 10212 is the code this class uses for a missing file row, next to 10001
                        // for SQLite failures.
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
        // Copies the values of RecordFile's attribute accessors into the bean: transcription,
        // transfer, summary, translate, cloud origin, cloud sync, share and note conversion
        // states. The decoding is done by RecordFile; this method only assigns the results.
        result.transcriptionStatus = recordFile.getTranscriptionStatusByAttr()
        result.transfer = recordFile.getTransferStateByAttr()
        result.summary = recordFile.getSummaryStateByAttr()
        result.translateState = recordFile.getTranslateStateByAttr()
        result.isFromCloud = recordFile.isFromCloud()
        result.cloudSyncStatus = recordFile.getCloudSyncStatus()
        result.linkShared = recordFile.getShareStateByAttr()
        result.noteFileConvertState = recordFile.getNoteOfflineConvertState()
    }

    /**
     * Reads the whole file into one String with Kotlin's default UTF-8 charset. A missing file
     * throws FileNotFoundException, which the callers catch and turn into null or empty text, so
     * the nullable return type is never null from this body.
     */
    fun readTextFile(path: String): String? {
        val file = File(path)
        return file.readText()
    }

    /**
     * Runs on Dispatchers.IO without the mutex; returns null when no row matches and rethrows any
     * exception after printing it.
     */
    suspend fun getFileById(id: Long): RecordFile? {
        return withContext(Dispatchers.IO) {
            try {
                getCurrentUidDao().getRecordFileById(id)
            } catch (e: Exception) {
                e.printStackTrace()
                throw e
            }
        }
    }

    /**
     * Any exception is logged and turned into null, so callers cannot tell a failed query from a
     * missing recordId.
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
     * Plain, non-locking lookups on the caller's thread. updateAsrResult and
     * updateTransferRealTimeResult call them while already holding the mutex, which works because
     * these do not lock it again.
     */
    fun getRecordAsrByRequestId(requestId: String): RecordAsr? {
        return getCurrentUidDao().getAsrResult(requestId)
    }

    fun getRecordAsrById(id: Int): RecordAsr? {
        return getCurrentUidDao().getAsrResultById(id)
    }


    /**
     * Counts record_file rows that match the given filters. The filters are built like those of
     * getFilesByParams but with no uid filter, no paging and no default exclusion of removed rows:
     * remove is filtered only when params.remove is set. With no filters the SQL is plain "SELECT
     * COUNT(*) FROM record_file".
     */
    suspend fun countFile(params: CountFilesParam, callback: IRecordCallBack<Int>) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // 动态构建查询条件
                val conditions = mutableListOf<String>()
                val args = mutableListOf<Any>()
                // 处理目录ID
                params.directoryId?.let {
                    conditions.add("directory_id = ?")
                    args.add(it)
                }
                // 处理记录类型
                params.recordType?.let {
                    conditions.add("recordType = ?")
                    args.add(it)
                }
                // 处理设备ID
                params.deviceId?.let {
                    conditions.add("did = ?")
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

                // Despite its name, whereClause holds the bind arguments, not SQL; their order
                // matches the conditions list.
                val whereClause = args.toTypedArray()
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

    /**
     * Hard-deletes one record: RecordFileDeleteManager.deleteFilesAsync is called first, while the
     * row still exists, and then forceRemoveRecordFile drops the row.
     */
    suspend fun remove(id: Long, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    Logger.i(TAG, "remove id:$id")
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
     * Cold Flow that, for each collection, force-removes every id in order and emits a single
     * Boolean: true when all deletions ran, or false at the first SQLiteException, with the
     * earlier ids already gone. It does not take the mutex. close() ends the channel right after
     * the send, so awaitClose returns at once and the flow completes.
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
        close()
        awaitClose()
    }


    /**
     * Same single-value Flow shape as removeRecordsFromDatabase, but calls the DAO's
     * removeRecordFile for each id instead of forceRemoveRecordFile.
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

    /**
     * 批量更新文件记录的 transfer 字段
     * @param params 要更新的参数列表，包含 fileId 和 transfer
     */
    suspend fun batchUpdateTransfer(params: List<FileTransferItem>, callback: IResultCallback) {
        // Sets transfer and updateAt (milliseconds from System.currentTimeMillis) for each item in
        // list order, with two DAO calls per item. A SQLiteException stops at that item, leaves
        // the earlier items updated and reports "10001".
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    params.forEach {
                        getCurrentUidDao().setTransfer(it.fileId, it.transfer)
                        getCurrentUidDao().setUpdateAt(it.fileId, System.currentTimeMillis())
                    }
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "batchUpdateTransfer success")
                } catch (e: android.database.sqlite.SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "batchUpdateTransfer $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 插入一条录音asr数据
     * @param deviceId 设备ID
     * @param requestId 请求ID
     * @param beginTime 开始时间
     * @param channel 通道
     * @param status 状态
     */
    suspend fun addRecordAsr(
        deviceId: String,
        recordId: String,
        requestId: String,
        beginTime: Int,
        channel: Int,
        status: Int,
        callback: IResultCallback
    ) {
        // Inserts a new RecordAsr built from the arguments; fields not passed, such as endTime,
        // asr and translate, keep the entity's defaults until updateAsrResult fills them.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordAsr = RecordAsr().apply {
                        this.deviceId = deviceId
                        this.recordId = recordId
                        this.requestId = requestId
                        this.beginTime = beginTime
                        this.channel = channel
                        this.status = status
                    }
                    getCurrentUidDao().addRecordAsr(recordAsr)
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "addRecordAsr success,$recordAsr")
                } catch (e: android.database.sqlite.SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "addRecordAsr $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 保存文件转写结果
     * @param fileId 文件ID
     * @param text 转写结果文本
     */
    suspend fun saveTransferResult(fileId: Long, text: String, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val dir = mkEarphoneDir() ?: return@withContext
                    // The name includes fileId and the current milliseconds, so each save writes a
                    // new file and the row points to the latest one; earlier files are not deleted
                    // here.
                    val fileName = dir.absolutePath + fileId + "_" + System.currentTimeMillis() + "_transfer"
                    writeToFile(fileName,text)
                    val fileLocation = "file://$fileName"

                    // Insert-or-update by fileId keeps one transfer-result row per file.
                    if(getCurrentUidDao().findTransferResultByFileId(fileId) == null){
                         getCurrentUidDao().insertTransferResult(
                            RecordTransferResult(
                                fileId = fileId,
                                text = fileLocation
                            ))
                    }else{
                        getCurrentUidDao().saveTransferResult(fileId, fileLocation)
                    }
                    // cloudTranscription is set only when the file row exists; the result row is
                    // saved either way.
                    getCurrentUidDao().getRecordFileById(fileId)?.let {
                        it.cloudTranscription = true
                        getCurrentUidDao().updateRecordFile(it)
                    }
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "saveTransferResult success")
                } catch (e: android.database.sqlite.SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "saveTransferResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 更新录音asr状态
     * @param requestId 请求ID
     * @param transfer 转写结果
     * @param asr 识别结果
     */
    suspend fun updateAsrResult(
        requestId: String,
        offset: Int,
        asr: String?,
        transfer: String?,
        channel:Int?=null,
        callback: IResultCallback
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    L.d("earphone_enhance_RecordDbManger","updateAsrResult requestId:$requestId offset:$offset asr:$asr transfer:$transfer channel:$channel")
                    // When no row exists for requestId, the whole call ends without a callback.
                    val recordAsr = getRecordAsrByRequestId(requestId) ?: return@withContext
                    recordAsr.apply {
                        // endTime moves to offset only when offset is greater than beginTime, with
                        // a null beginTime counting as 0. Example: beginTime 1200 and offset 3000
                        // set endTime to 3000, while offset 900 keeps the old endTime. status
                        // always becomes 1.
                        this.endTime =if (offset > (this.beginTime ?: 0)) offset else this.endTime
                        this.status = 1
                        // Empty or null asr and transfer keep the stored text, so partial updates
                        // do not erase earlier results; channel changes only when it is given.
                        this.asr= if(asr.isNullOrEmpty()) this.asr else asr
                        this.translate = if(transfer.isNullOrEmpty()) this.translate else transfer
                        channel?.let { this.channel = it }
                    }
                    getCurrentUidDao().updateAsrResult(recordAsr)
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "saveTransferResult success data:$recordAsr")
                } catch (e: android.database.sqlite.SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "saveTransferResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 获取asr
     * @param requestId String
     * @param callback IRecordCallBack<RecordAsr>
     */
    suspend fun getAsrResult(requestId: String, callback: IRecordCallBack<RecordAsr?>) {
        // Passes the row, or null when none matches, straight to the callback.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val asrResult = getCurrentUidDao().getAsrResult(requestId)
                    callback.onSuccess(asrResult)
                    Logger.i("earphone_enhance_RecordDbManger", "getAsrResult success data:$asrResult")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "getAsrResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 保存总结结果
     * @param fileId Long
     * @param text String
     * @param callback IResultCallback
     */
    suspend fun saveSummaryResult(fileId: Long, text: String, callback: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val fileDir = mkEarphoneDir() ?: return@withContext
                    val recordResultPath = fileDir.absolutePath + fileId + "_" + System.currentTimeMillis() + "_summary"
                    writeToFile(recordResultPath, text)
                    val url = "file://$recordResultPath"
                    val recordSummaryResult = getCurrentUidDao().findSummaryByFileId(fileId)
                    if (recordSummaryResult == null) {
                        // The new row gets a null id and fileId converted to Int, the type the
                        // entity constructor takes here.
                        val recordSummaryResult = RecordSummaryResult(
                            null,
                            fileId.toInt(),
                            url
                        )
                        getCurrentUidDao().insertSummaryResult(recordSummaryResult)
                    } else {
                        getCurrentUidDao().saveSummaryResult(fileId, url)
                    }
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "saveSummaryResult success")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "saveSummaryResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 更新transfer
     * @param asrId Long
     * @param text String?
     * @param asr String?
     * @param translate String?
     * @param callback IResultCallback
     */
    suspend fun updateTransferRealTimeResult(
        asrId: Long,
        text: String?,
        asr: String?,
        translate: String?,
        callback: IResultCallback
    ) {
        // Overwrites text, asr and translate of the RecordAsr with id asrId only for the arguments
        // that are non-null. An empty string is written as given, unlike in updateAsrResult, which
        // ignores empty values.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordRealTimeResult = getRecordAsrById(asrId.toInt())!!
                    text?.apply { recordRealTimeResult.text = this }
                    asr?.apply { recordRealTimeResult.asr = this }
                    translate?.apply { recordRealTimeResult.translate = this }
                    getCurrentUidDao().updateAsrResult(recordRealTimeResult)
                    callback.onSuccess()
                    Logger.i("earphone_enhance_RecordDbManger", "updateTransferRealTimeResult success")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "updateTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * 获取transfer
     * @param fileId String?
     * @param recordId String?
     * @param asrId String?
     * @param callback IRecordCallBack<List<RecordTransferRealTimeResult?>>
     */
    suspend fun getTransferRealTimeResult(
        fileId: String?,
        recordId: String?,
        asrId: String?,
        callback: IRecordCallBack<List<RecordTransferRealTimeResult>>
    ) {
        // Null arguments reach the DAO as empty strings. Each RecordAsr becomes a
        // RecordTransferRealTimeResult in which null ids, offsets and counters are replaced by 0
        // and null texts by "", so ttsPath is the only field copied without a default.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordRealTimeResult = getCurrentUidDao().getTransferRealTimeResult(fileId.orEmpty(), recordId.orEmpty(), asrId.orEmpty())
                    val data: MutableList<RecordTransferRealTimeResult> = mutableListOf()
                    for (item: RecordAsr in recordRealTimeResult) {
                        val recordTransferRealTimeResult = RecordTransferRealTimeResult()
                        recordTransferRealTimeResult.asrId = item.id?.toLong() ?: 0
                        recordTransferRealTimeResult.recordId = item.recordId ?: ""
                        recordTransferRealTimeResult.recordTransferId = item.fileId?.toLong() ?: 0
                        recordTransferRealTimeResult.requestId = item.requestId ?: ""
                        recordTransferRealTimeResult.text = item.text ?: ""
                        recordTransferRealTimeResult.asr = item.asr ?: ""
                        recordTransferRealTimeResult.translate = item.translate ?: ""
                        recordTransferRealTimeResult.beginOffset = item.beginTime?.toLong() ?: 0
                        recordTransferRealTimeResult.endOffset = item.endTime?.toLong() ?: 0
                        recordTransferRealTimeResult.channel = item.channel ?: 0
                        recordTransferRealTimeResult.status = item.status ?: 0
                        recordTransferRealTimeResult.businessType = item.businessType ?: 0
                        recordTransferRealTimeResult.ttsPath = item.ttsFilePth
                        data.add(recordTransferRealTimeResult)
                    }
                    callback.onSuccess(data)
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "getTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError("10001", e.toString())
                }
            }
        }
    }

    /**实时转写内容*/
    suspend fun getTransferRealTimeResult(
        fileId: String,
        recordId: String,
        asrId: String
    ): List<RecordTransferRealTimeResult> {
        // Same mapping as the callback overload, returned directly. A SQLiteException is logged
        // and an empty list is returned, so callers cannot tell a failure from no results.
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val arrayList = ArrayList<RecordTransferRealTimeResult>()
                    val realTimeAsrs = getCurrentUidDao().getTransferRealTimeResult(fileId, recordId, asrId)
                    for (asr in realTimeAsrs) {
                        val result = RecordTransferRealTimeResult().apply {
                            this.asrId = asr.id?.toLong() ?: 0L
                            this.recordId = asr.recordId ?: ""
                            recordTransferId = asr.fileId?.toLong() ?: 0L
                            requestId = asr.requestId ?: ""
                            text = asr.text ?: ""
                            this.asr = asr.asr ?: ""
                            translate = asr.translate ?: ""
                            beginOffset = asr.beginTime?.toLong() ?: 0L
                            endOffset = asr.endTime?.toLong() ?: 0L
                            channel = asr.channel ?: 0
                            status = asr.status ?: 0
                            businessType = asr.businessType ?: 0
                            ttsPath = asr.ttsFilePth
                        }
                        arrayList.add(result)
                    }
                    arrayList
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "getTransferRealTimeResult $e")
                    e.printStackTrace()
                    ArrayList<RecordTransferRealTimeResult>()
                }
            }
        }
    }

    suspend fun getTransferResult(
        recordTransferId: Long,
        callback: IRecordCallBack<String>
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val transferResult = getCurrentUidDao().getTransferResult(recordTransferId)
                    if (transferResult != null && transferResult.startsWith("file://")) {
                        val split = transferResult.split(("://")).toTypedArray()
                        val text = try {
                            readTextFile(split[1])
                        } catch (e: FileNotFoundException) {
                            Logger.e("earphone_enhance_RecordDbManger", "getTransferResult $e")
                            null
                        }
                        callback.onSuccess(text ?: "")
                    } else {
                        callback.onSuccess(transferResult ?: "")
                    }
                    Logger.i("earphone_enhance_RecordDbManger","getTransferResult success")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger","getTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError(
                        "10001",
                        e.toString()
                    )
                }
            }
        }
    }

    /**
     * Resolves the summary text the same way getTransferResult resolves the transcription.
     */
    suspend fun getTransferSummaryResult(
        recordTransferId: Long,
        callback: IRecordCallBack<String>
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val transferSummaryResult =
                        getCurrentUidDao().getTransferSummaryResult(recordTransferId)
                    if (transferSummaryResult != null && transferSummaryResult.startsWith("file://")) {
                        val split =
                            transferSummaryResult.split("://").toTypedArray()
                        val text = try {
                            readTextFile(split[1])
                        } catch (e: FileNotFoundException) {
                            Logger.e("earphone_enhance_RecordDbManger", "getTransferSummaryResult $e")
                            null
                        }
                        callback.onSuccess(text ?: "")
                    } else {
                        callback.onSuccess(transferSummaryResult ?: "")
                    }
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger","getTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError(
                        "10001",
                        e.toString()
                    )
                }
            }
        }
    }

    /**
     * Hands the status Int from the DAO to the callback.
     */
    suspend fun getTransferStatus(
        fileId: Long,
        callback: IRecordCallBack<Int>
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val status = getCurrentUidDao().getTransferStatus(fileId)
                    callback.onSuccess(status)
                    Logger.i("earphone_enhance_RecordDbManger","getTransferResult success status:$status")
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger","getTransferRealTimeResult $e")
                    e.printStackTrace()
                    callback.onError(
                        "10001",
                        e.toString()
                    )
                }
            }
        }
    }

    /**
     * Not suspend and not locked: runs on the caller's thread and returns null when a
     * SQLiteException is thrown.
     */
    fun getStorageKey(fileId: Long): String? {
        return try {
            getCurrentUidDao().getStorageKey(fileId)
        } catch (e: SQLiteException) {
            Logger.e("earphone_enhance_RecordDbManger","getStorageKey $e")
            e.printStackTrace()
            null
        }
    }

    /**
     * Same unlocked shape as getStorageKey: the caller's thread, with null on SQLiteException.
     */
    fun getRecordId(fileId: Long): String? {
        return try {
            val recordId = getCurrentUidDao().getRecordId(fileId)
            Logger.i("earphone_enhance_RecordDbManger","getRecordId success recordId:$recordId")
            recordId
        } catch (e: SQLiteException) {
            Logger.e("earphone_enhance_RecordDbManger","getRecordId $e")
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlocked single-column writes on the caller's thread; unlike setStatus, they do not wait for
     * the mutex and do not catch exceptions.
     */
    fun updateFileStatus(id: Long, status: Int) {
        getCurrentUidDao().updateRecordFileStatus(id, status)
    }

    fun updateFilePath(id: Long, filePath: String) {
        getCurrentUidDao().updateFilePath(id, filePath)
    }

    /**
     * Direct DAO reads on the caller's thread, without the mutex or exception handling.
     */
    fun getFileStatus(deviceId: String, id: Long): Int = getCurrentUidDao().getFileStatus(deviceId, id)

    fun isDeviceSyn(deviceId: String): Boolean = getCurrentUidDao().isDeviceSyn(deviceId)

    /**
     * 更新transfer状态, 并刷新updateAt
     */
    @Deprecated("REMOVE, Replace by mqtt")
    suspend fun setTransfer(fileId: Long, transfer: Int) {
        // Writes transfer and then updateAt in milliseconds as two DAO calls inside one hold of
        // the lock.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                currentUidDao.setTransfer(fileId, transfer)
                currentUidDao.setUpdateAt(fileId, System.currentTimeMillis())
                Logger.i("earphone_enhance_RecordDbManger", "setTransfer fileId:$fileId transfer:$transfer")
            }
        }
    }


    /**
     * Cloud transcription status update
     */
    suspend fun setCloudTranscription(fileId: Long, cloudTranscription: Int) {
        // Same two-step pattern as setTransfer: the value first, then updateAt in milliseconds,
        // both under one lock.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                currentUidDao.setCloudTranscription(fileId, cloudTranscription)
                currentUidDao.setUpdateAt(fileId, System.currentTimeMillis())
                Logger.i(
                    "earphone_enhance_RecordDbManger",
                    "setCloudTranscription fileId:$fileId cloudTranscription:$cloudTranscription"
                )
            }
        }
    }

    /**
     * Single DAO write under the mutex; updateAt is not touched.
     */
    suspend fun setStatus(fileId: Long, status: Int) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                currentUidDao.setStatus(fileId, status)
            }
        }
    }

    suspend fun setVisit(fileId: Long, visit: Int) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                currentUidDao.setVisit(fileId, visit)
            }
        }
    }

    /**
     * 查询key对应的fileId, 找不到时返回-1
     */
    fun getFileIdByKey(key: String): Long {
        // -1 is returned when no file carries the key, so callers must check for -1 rather than
        // null.
        return (currentUidDao.getRecordFileIdByKey(key) ?: -1L).apply {
            Logger.i("earphone_enhance_RecordDbManger", "getFileIdByKey fileId:$this")
        }
    }

    /**
     * 查询recordId对应的fileId
     */
    fun getFileIdByRecordId(recordId: String): Long {
        // Uses the same -1 convention as getFileIdByKey when no row has this recordId.
        return (currentUidDao.getRecordFileIdByRecordId(recordId) ?: -1L).apply {
            Logger.i("earphone_enhance_RecordDbManger", "getFileIdByRecordId fileId:$this")
        }
    }

    /**
     * 查询fileId对应的deviceId
     */
    fun getDeviceId(id: Long): String? {
        // Unlocked read on the caller's thread.
        return currentUidDao.getDeviceId(id)
    }

    /**
     * 保存key, 将key与fileId关联
     * @param key 要关联的key
     * @param fileId 被关联的fileid
     */
    suspend fun saveKey(key: String, fileId: Long) {
        // Links key to fileId under the mutex; getFileIdByKey reads the link back.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                currentUidDao.saveKey(key, fileId)
            }
        }
    }


    /**
     * 更新本地语音转写状态
     */
    suspend fun updateAsrState(fileId: Long, asrState: Int) {
        // Delegates to updateExtAttribute, so only the asrState bits change and updateAt is
        // refreshed.
        updateExtAttribute(fileId) {
            it.asrState = asrState
        }
    }

    /**
     * 更新本地录音文件的扩展字段bitmap
     */
    suspend fun updateExtAttribute(
        fileId: Long,
        bitmapBlock: (AttributeBitmap) -> Unit
    ) {
        // Read-modify-write of the extAttribute bitmap: load the row, wrap its value in
        // AttributeBitmap, let bitmapBlock change bits, then write only that column and updateAt
        // in milliseconds. Doing this under the mutex keeps two concurrent bit updates from
        // overwriting each other. bitmapBlock runs while the lock is held, so it must not call
        // locking methods of this class. Missing rows and SQLiteException are only logged.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordFile = currentUidDao.getRecordFileById(fileId)
                    if (recordFile != null) {
                        val attributeBitmap = AttributeBitmap(recordFile.extAttribute)
                        bitmapBlock(attributeBitmap)
                        currentUidDao.updateExtAttribute(fileId, attributeBitmap.value)
                        currentUidDao.setUpdateAt(fileId, System.currentTimeMillis())
                        Logger.i(
                            "earphone_enhance_RecordDbManger",
                            "updateExtAttribute success fileId:$fileId $attributeBitmap"
                        )
                    } else {
                        Logger.e(
                            "earphone_enhance_RecordDbManger",
                            "updateExtAttribute failed: recordFile not found fileId:$fileId"
                        )
                    }
                } catch (e: SQLiteException) {
                    Logger.e("earphone_enhance_RecordDbManger", "updateExtAttribute error: $e")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 同时更新扩展属性和 RecordFile 的其他字段
     *
     * @param fileId RecordFile 的本地 ID
     * @param bitmapBlock 对扩展属性 Bitmap 的修改回调
     * @param recordBlock 对 RecordFile 其他字段的修改回调
     */
    suspend fun updateExtAttributeAndFields(
        fileId: Long,
        bitmapBlock: (AttributeBitmap) -> Unit,
        recordBlock: (RecordFile) -> Unit
    ) {
        // Applies bitmap changes and other field changes to one row in a single write under the
        // mutex. The order matters: the bitmap result goes into extAttribute before recordBlock
        // runs, so recordBlock sees the new bits and replaces them if it assigns extAttribute
        // itself.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordFile = getCurrentUidDao().getRecordFileById(fileId)
                    if (recordFile != null) {
                        // 1. 更新扩展属性 Bitmap
                        val bitmap = AttributeBitmap(recordFile.extAttribute)
                        bitmapBlock(bitmap)
                        recordFile.extAttribute = bitmap.value

                        // 2. 更新 RecordFile 其他字段
                        recordBlock(recordFile)

                        // updateAt is set after recordBlock, so any updateAt that recordBlock
                        // assigns is replaced with the current milliseconds.
                        recordFile.updateAt = System.currentTimeMillis()

                        // 3. 更新数据库
                        getCurrentUidDao().updateRecordFile(recordFile)
                    } else {
                        Logger.e(
                            "earphone_enhance_${RecordDbManger::class.java.simpleName}",
                            "updateExtAttributeAndFields failed: recordFile not found fileId:${fileId}"
                        )
                    }
                } catch (e: SQLiteException) {
                    Logger.e(
                        "earphone_enhance_${RecordDbManger::class.java.simpleName}",
                        "updateExtAttributeAndFields error: ${e}"
                    )
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 更新录音文件的同步状态
     *
     * @param fileId RecordFile 的本地 ID
     * @param status 同步状态
     */
    fun updateRecordSyncState(
        fileId: Long,
        status: Int
    ) {
        // Not suspend and not locked: the read and write run on the caller's thread. Only the
        // recUpSyncState bits change, only the extAttribute column is written and updateAt is left
        // alone; every exception is caught and logged.
        try {
            val recordFile = getCurrentUidDao().getRecordFileById(fileId)
            if (recordFile != null) {
                // 更新扩展属性中的同步状态
                val bitmap = AttributeBitmap(recordFile.extAttribute)
                bitmap.recUpSyncState = status

                // 更新数据库
                getCurrentUidDao().updateExtAttribute(fileId, bitmap.value)

                Logger.i(
                    "earphone_enhance_${RecordDbManger::class.java.simpleName}",
                    "updateRecordSyncState success: fileId=$fileId, status=$status, extAttribute=${bitmap.value}"
                )
            } else {
                Logger.e(
                    "earphone_enhance_${RecordDbManger::class.java.simpleName}",
                    "updateRecordSyncState failed: recordFile not found for fileId=$fileId"
                )
            }
        } catch (e: Exception) {
            Logger.e(
                "earphone_enhance_${RecordDbManger::class.java.simpleName}",
                "updateRecordSyncState error: ${e.message}"
            )
            e.printStackTrace()
        }
    }

    /**
     * 创建 RecordFile 从 InjectedAudioFile
     *
     * @param injectedFile InjectedAudioFile 实例
     * @param importFilePath 文件本地路径
     * @param amplitudeString 振幅数据
     * @param recordId 原始录音文件的 recordId（如果存在）
     * @param duration 时长，为空时使用 injectedFile 的时长
     * @return 返回创建的 RecordFile 的本地 ID，失败时为 null
     */
    suspend fun createRecordFileFromImport(
        injectedFile: InjectedAudioFile,
        importFilePath: String,
        amplitudeString: String?,
        recordId: String?,
        duration: Long? = null
    ): Long? {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    // 振幅数据写入文件，记录其路径
                    var amplitudes: String? = null
                    if (!amplitudeString.isNullOrEmpty()) {
                        val earphoneDir = mkEarphoneDir() ?: return@withLock null
                        // 使用 recordId 或时间戳生成文件名
                        val fileId = recordId ?: "${injectedFile.timestamp}_import"
                        // The file name joins recordId, or "<timestamp>_import" when recordId is
                        // null, with the current milliseconds, so repeated imports of one source
                        // write separate files.
                        val filePath =
                            "${earphoneDir.absolutePath}/${fileId}_${System.currentTimeMillis()}"
                        writeToFile(filePath, amplitudeString)
                        amplitudes = "file://${filePath}"
                    }
                    // 未传入 duration 时从 injectedFile 中获取
                    val recordDuration = duration ?: injectedFile.duration
                    // Imported rows are fixed to device "PHONE", directory 0 and recordType
                    // FILE_IMPORT, and are not removed, not transferred, without translation and
                    // with an empty attribute bitmap. wavFilePath stays null, so the wav-based
                    // waveform step in getFile never applies to them.
                    val recordFile = RecordFile().apply {
                        uid = EarphoneUtils.getUserId()
                        gid = getCurrentGid().toString()
                        deviceId = "PHONE"
                        directoryId = 0
                        this.filePath = importFilePath
                        wavFilePath = null
                        this.amplitudes = amplitudes
                        // recordTime is stored in seconds while createAt and updateAt are in
                        // milliseconds: a timestamp of 5000 ms gives recordTime 5.
                        recordTime = injectedFile.timestamp / 1000
                        createAt = System.currentTimeMillis()
                        updateAt = System.currentTimeMillis()
                        this.duration = recordDuration
                        name =
                            AudioFileUtils.getFileNameWithoutExtensionFromUriString(
                                MicroContext.getApplication(),
                                injectedFile.fileUri
                            )
                        visit = 0
                        status = 0
                        recordType = RecordMode.FILE_IMPORT.value
                        remove = false
                        transfer = 0
                        transferType = 0
                        needTranslate = 0
                        cloudTranscription = false
                        // 从 mimeType 判断音频来源
                        source = getAudioSourceFromMimeType(injectedFile.mimeType)
                        this.recordId = recordId
                        extAttribute = 0L
                    }

                    // The value returned by addRecordFile is used as the new row id.
                    val fileId = getCurrentUidDao().addRecordFile(recordFile)
                    Logger.d(
                        "earphone_enhance_${RecordDbManger::class.java.simpleName}",
                        "RecordFile created successfully: fileId=$fileId, filePath=$importFilePath, recordId=$recordId"
                    )
                    fileId
                } catch (e: Exception) {
                    Logger.e(
                        "earphone_enhance_${RecordDbManger::class.java.simpleName}",
                        "Failed to create RecordFile: ${e.message}",
                        e
                    )
                    null
                }
            }
        }
    }

    /**
     * 从 MIME 类型获取 AudioSource
     *
     * @param mimeType MIME 类型
     * @return AudioSource 值
     */
    private fun getAudioSourceFromMimeType(mimeType: String?): Int {
        // Matching is a case-insensitive substring search, checked in order: "audio/MPEG" gives
        // IMPORT_MP3, "audio/mp4" or "audio/x-m4a" gives IMPORT_M4A, and "audio/x-wav" gives
        // IMPORT_WAV. Null and anything unmatched, such as "audio/ogg", also give IMPORT_MP3.
        return when {
            mimeType == null -> AudioSource.IMPORT_MP3.value
            mimeType.lowercase().contains("mpeg").or(
                mimeType.lowercase().contains("mp3")
            ) -> AudioSource.IMPORT_MP3.value

            mimeType.lowercase().contains("mp4").or(
                mimeType.lowercase().contains("m4a")
            ) -> AudioSource.IMPORT_M4A.value

            mimeType.lowercase().contains("wav").or(
                mimeType.lowercase().contains("x-wav")
            ) -> AudioSource.IMPORT_WAV.value

            else -> AudioSource.IMPORT_MP3.value
        }
    }

    /**
     * Uploads the records that still wait for the cloud (see [RecordSyncManager.findAndUploadRecords]).
     */
    suspend fun uploadRecordFiles() = RecordSyncManager.findAndUploadRecords()
}
