package com.calverex.smart.ai.business.translation

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.calverex.smart.ai.business.translation.bean.TranslationFile
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.business.translation.utils.getCurrentGid
import com.calverex.smart.ai.business.translation.utils.mkEarphoneDir
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.dao.TranslationDao
import com.calverex.smart.ai.db.entity.RecordAsr
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.entity.TranslateFileEntity
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.ai.db.utils.currentUid
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.bean.RecordMode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TranslationDbManager {
    val TAG = "TranslationDbManager"

    /**
     * Serializes the locked insert and update sequences within this process, so a
     * read-modify-write such as fetch-then-update of one row cannot interleave with another locked
     * write; it does not cover the unlocked methods.
     */
    private val mutex = Mutex()

    fun translationDao(): TranslationDao = DaoFactory.getTranslationDao()

    fun recordDao(): RecordDao = DaoFactory.getRecordDao()


    /**
     * 添加文字翻译文件
     * */
    suspend fun addTranslationFile(
        ownerId: Long,
        originText: String,
        destText: String,
        originLang: String,
        targetLang: String,
    ): Pair<Long, String> = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Text translations get a generated id of the form ej_PHONE_<current millis>_0, which
            // is returned to the caller alongside the row id.
            val recordId = "ej_PHONE_${System.currentTimeMillis()}_0"
            val translateFile = TranslateFileEntity().apply {
                this.uid = currentUid()
                this.directoryId = 0
                this.deviceUniqueId = "PHONE"
                this.name = originText
                // recordTime is kept in seconds, so the millisecond clock is divided by 1000.
                this.recordTime = System.currentTimeMillis() / 1000
                this.duration = 0
                this.recordType = RecordMode.TEXT_TRANSLATION.value
                this.audioFormat = 0
                this.deviceId = "PHONE"
                this.source = -1
                this.filePath = ""
                this.wavFilePath = ""
                this.amplitudes = ""
                this.originalLanguage = originLang
                this.targetLanguage = targetLang
                this.originalText = originText
                this.targetText = destText
                this.recordId = recordId
                this.agentId = ""
                // Here gid comes from the caller's ownerId, whereas the voice variant takes it
                // from getCurrentGid().
                this.gid = ownerId.toString()
            }
            // Pairs the id returned by the DAO insert with the generated recordId.
            translationDao().addTranslateFile(translateFile) to recordId
        }
    }

    /**
     * 添加语音翻译本地文件
     * */
    suspend fun addTranslationFile(
        params: FileCreateParam,
    ): Pair<Long, String> = withContext(Dispatchers.IO) {
        // With no recordId, or when the earphone directory cannot be obtained, nothing is written
        // and the caller gets the sentinel pair 0L to "".
        if (params.recordId.isNullOrEmpty() || mkEarphoneDir() == null) return@withContext 0L to ""
        // The waveform file is named deviceId_recordId_millis inside the earphone directory and
        // created empty before the row exists; this happens outside the mutex.
        val fullPath = File(
            mkEarphoneDir(),
            "${params.deviceId}_${params.recordId}_${System.currentTimeMillis()}"
        ).also { wavFile ->
            wavFile.createNewFile()
        }
        params.amplitudes = "file://${fullPath.absolutePath}"
        mutex.withLock {
            val translateFile = TranslateFileEntity().apply {
                this.uid = currentUid()
                this.directoryId = 0
                this.deviceUniqueId = params.deviceId
                this.name = params.name
                this.recordTime = System.currentTimeMillis() / 1000
                this.duration = params.duration
                this.recordType = params.recordType
                this.audioFormat = params.audioFormat
                this.deviceId = params.deviceId
                this.source = params.source
                // Both path fields hold the bare file name; convert later turns it into a full
                // path under filesDir/earphone.
                this.filePath = params.fileName
                this.wavFilePath = params.fileName
                this.amplitudes = params.amplitudes
                this.originalLanguage = params.originalLanguage
                this.targetLanguage = params.targetLanguage
                this.recordId = params.recordId
                this.agentId = params.agentId
                this.gid = getCurrentGid().toString()
            }
            val fileId = translationDao().addTranslateFile(translateFile)
            // The assertion relies on the early return above, which already rejected a null or
            // empty recordId.
            fileId to params.recordId!!
        }
    }

    /**更新语音翻译长度和音频波形数据*/
    suspend fun updateDurationAndAmplitudes(
        fileId: Long,
        duration: Long,
        amplitudes: String,
    ) {
        withContext(Dispatchers.IO) {
            // Any failure (missing file, I/O or database error) is caught and only printed, so the
            // caller cannot tell that the update failed.
            runCatching {
                mutex.withLock {
                    val translateFile = translationDao().getTranslateFileByFileId(fileId)
                    translateFile?.apply {
                        translateFile.duration = duration
                        // The duration is saved before the file append, so a failed append still
                        // leaves the new duration in the database.
                        translationDao().updateTranslateFile(translateFile)
                        // An empty amplitudes string updates only the duration. Otherwise the text
                        // is appended with no separator, so repeated calls accumulate waveform
                        // data in order.
                        if (amplitudes.isNotEmpty()) {
                            this.amplitudes?.removePrefix("file://")?.let {
                                File(it).appendText(
                                    amplitudes
                                )
                            }
                        }
                    }
                }
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    /**
     * 添加语音翻译对应ASR识别的结果
     * */
    suspend fun addTranslationAsr(
        fileId: Int,
        recordId: String,
        originText: String,
        destText: String,
    ): Pair<Long, String> = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Only SQLiteException is caught; in that case the result is 0L to "" instead of the
            // inserted row id and recordId.
            try {
                val asrEntity = RecordAsr().apply {
                    this.deviceId = "PHONE"
                    this.recordId = recordId
                    this.fileId = fileId
                    this.requestId = ""
                    this.channel = 0
                    this.status = 0
                    this.asr = originText
                    this.translate = destText
                    this.businessType = 1
                }
                val addRecordAsr = recordDao().addRecordAsr(asrEntity)
                L.i(TAG, "addTranslationAsr success,$asrEntity")
                addRecordAsr to recordId
            } catch (e: SQLiteException) {
                L.e(TAG, "addTranslationAsr $e")
                e.printStackTrace()
                0L to ""
            }
        }
    }

    /**
     * Despite the name, the ASR row is found by its id, asrId, and only its ttsFilePth is changed.
     */
    suspend fun updateTtsFileByRecordId(
        asrId: Int,
        ttsFilePath: String,
    ): Pair<Long, String> = withContext(Dispatchers.IO) {
        mutex.withLock {
            // When no ASR row has this id, the non-null assertion throws and the exception reaches
            // the caller.
            val asrEntity = recordDao().getAsrResultById(asrId)!!
            asrEntity.ttsFilePth = ttsFilePath
            recordDao().updateAsrResult(asrEntity)
        }
        // The first element is always 0L; only the path is echoed back.
        0L to ttsFilePath
    }

    /**
     * Copies a translation row into a new record file row and returns the inserted id, or -1 when
     * no translation has this fileId; it does not take the mutex.
     */
    suspend fun sendToNote(fileId: Long): Long = withContext(Dispatchers.IO) {
        val translateFile = translationDao().getTranslateFileByFileId(fileId)
        translateFile?.let {
            val recordFile = RecordFile().apply {
                this.uid = translateFile.uid
                this.directoryId = translateFile.directoryId
                this.deviceUniqueId = translateFile.deviceUniqueId
                this.name = translateFile.name
                this.recordTime = translateFile.recordTime
                this.duration = translateFile.duration
                this.recordType = translateFile.recordType
                this.audioFormat = translateFile.audioFormat
                this.deviceId = translateFile.deviceId
                this.source = translateFile.source
                this.filePath = translateFile.filePath
                this.wavFilePath = translateFile.wavFilePath
                this.amplitudes = translateFile.amplitudes
                this.visit = translateFile.visit
                this.needTranslate = 1
                this.originalLanguage = translateFile.originalLanguage
                this.targetLanguage = translateFile.targetLanguage
                this.recordId = translateFile.recordId
                this.agentId = translateFile.agentId
                this.gid = translateFile.gid
                // Keeps a back-reference from the new record file to the translation it was copied
                // from.
                this.translateFileId = translateFile.fileId
            }
            // set the transcription state and clear the fromCloud flag
            val attributeBitmap = AttributeBitmap(recordFile.extAttribute)
            // Starts from the bitmap already on the new RecordFile, updates these two attributes,
            // and writes the packed value back below.
            attributeBitmap.transcriptionState = 2
            attributeBitmap.setFromCloud(false)
            recordFile.extAttribute = attributeBitmap.value
            recordFile.transferType = 1
            recordFile.needTranslate = 1
            recordDao().addRecordFile(recordFile)
        } ?: -1
    }

    /**
     * Stores the record file id produced by sendToNote on the translation row; when no row has
     * fileId, nothing happens.
     */
    suspend fun updateTranslationFile(
        fileId: Long,
        noteFileId: Long,
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val translateFile = translationDao().getTranslateFileByFileId(fileId)
                translateFile?.apply {
                    this.noteFileId = noteFileId
                    translationDao().updateTranslateFile(this)
                }
            }
        }
    }

    /**
     * Replaces both texts on the translation found by recordId; when no row matches, nothing
     * happens.
     */
    suspend fun updateTranslationFile(
        recordId: String,
        originText: String,
        targetText: String,
    ) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val translateFile = translationDao().getTranslateFileByRecordId(recordId)
                translateFile?.apply {
                    this.originalText = originText
                    this.targetText = targetText
                    translationDao().updateTranslateFile(this)
                }
            }
        }
    }

    /**
     * Reads without the mutex and returns null when no row has this fileId.
     */
    suspend fun getTranslationDetails(fileId: Long): TranslationFile? {
        return withContext(Dispatchers.IO) {
            val translateFile = translationDao().getTranslateFileByFileId(fileId)
            translateFile?.let {
                return@withContext convert(it)
            }
            return@withContext null
        }
    }

    /**
     * Same as the fileId lookup, but keyed by recordId.
     */
    suspend fun getTranslationDetail(recordId: String): TranslationFile? {
        return withContext(Dispatchers.IO) {
            val translateFile = translationDao().getTranslateFileByRecordId(recordId)
            translateFile?.let {
                return@withContext convert(it)
            }
            return@withContext null
        }
    }

    /**
     * Queries directoryId 0 and params.type, ordered by the mapped column. With no limit or
     * cursor, every matching row for the current user is returned.
     */
    suspend fun getTranslationFiles(params: TranslationFilesParams): List<TranslationFile> {
        return withContext(Dispatchers.IO) {
            val result = mutableListOf<TranslationFile>()
            val query = getFilesByParams(
                0,
                params.type,
                null,
                null,
                getOrderByStr(params.orderBy),
                params.asc,
                null,
                null
            )
            val list = translationDao().getTranslationFilesByParams(query)
            list.forEach {
                result.add(convert(it))
            }
            return@withContext result
        }
    }

    /**
     * Copies each field unchanged except the two paths, which getFilePath expands into full paths.
     */
    fun convert(origin: TranslateFileEntity): TranslationFile {
        return TranslationFile(
            fileId = origin.fileId,
            noteFileId = origin.noteFileId,
            uid = origin.uid,
            directoryId = origin.directoryId,
            deviceUniqueId = origin.deviceUniqueId,
            name = origin.name,
            recordTime = origin.recordTime,
            duration = origin.duration,
            recordType = origin.recordType,
            audioFormat = origin.audioFormat,
            deviceId = origin.deviceId,
            source = origin.source,
            filePath = getFilePath(origin.filePath),
            wavFilePath = getFilePath(origin.wavFilePath),
            amplitudes = origin.amplitudes,
            visit = origin.visit,
            originalLanguage = origin.originalLanguage,
            targetLanguage = origin.targetLanguage,
            originalText = origin.originalText,
            targetText = origin.targetText,
            recordId = origin.recordId,
            agentId = origin.agentId,
            gid = origin.gid
        )
    }

    /**
     * Builds filesDir/earphone/<name> by string templating, so a null name becomes the text null
     * and an empty name yields a path ending in the directory itself.
     */
    fun getFilePath(fileName: String?): String {
        return MicroContext.getApplication().filesDir.path + "/earphone/${fileName}"
    }

    /**
     * Maps 1 to recordTime; 0, null and any other value sort by fileId.
     */
    fun getOrderByStr(orderBy: Int?): String {
        return when (orderBy) {
            0 -> {
                "fileId"
            }

            1 -> {
                "recordTime"
            }

            else -> {
                "fileId"
            }
        }
    }

    /**
     * All filter values go through ? placeholders. orderBy is inlined into the SQL, so it must be
     * a column name such as the ones getOrderByStr returns.
     */
    private fun getFilesByParams(
        directoryId: Long?,
        recordType: Int?,
        deviceId: String?,
        source: Int?,
        orderBy: String,
        asc: Int?,
        limit: Int?,
        lastFileId: Int?
    ): SupportSQLiteQuery {
        // Build the WHERE clause dynamically
        val selection = mutableListOf<String>()
        val selectionArgs = mutableListOf<Any>()

        // The uid filter is added only when a current uid exists; without one, rows of every user
        // match.
        val uid = currentUid()
        if (uid != null) {
            selection.add("uid = ?")
            selectionArgs.add(uid)
        }
        L.i(TAG, "getFilesByParams userId:$uid");
        if (directoryId != null) {
            selection.add("directoryId = ?")
            selectionArgs.add(directoryId)
        }

        if (recordType != null) {
            selection.add("recordType = ?")
            selectionArgs.add(recordType)
        }

        if (deviceId != null) {
            L.i(TAG, "selection.add(\"deviceId = ?\")");
            selection.add("deviceId = ?")
            selectionArgs.add(deviceId)
        }

        if (source != null) {
            selection.add("source = ?")
            selectionArgs.add(source)
        }

        // A null or 0 asc sorts descending; any other value sorts ascending.
        val order = if ((asc ?: 0) == 0) {
            "DESC"
        } else {
            "ASC"
        }

        // Keyset paging compares fileId in the sort direction, so lastFileId 50 while descending
        // yields rows with fileId below 50. The comparison uses fileId even when the rows are
        // ordered by recordTime.
        if (lastFileId != null) {
            if ((asc ?: 0) == 0) {
                selection.add("fileId < ?")
            } else {
                selection.add("fileId > ?")
            }
            selectionArgs.add(lastFileId)
        }
        // Combine selection args
        val finalSelectionArgs = selectionArgs.toTypedArray()

        // Construct the WHERE clause
        val whereClause = if (selection.isNotEmpty()) selection.joinToString(" AND ") else null

        // Build the full query with table names consistent with entities
        val baseQuery = buildString {
            append("SELECT * FROM translate_file")
            if (whereClause != null) {
                append(" WHERE $whereClause")
            }
            if (orderBy.isNotEmpty()) {
                append(" ORDER BY $orderBy")
            }
            append(" ${order}")
            if (limit != null) {
                append(" LIMIT ? ")
            }
        }
        // The limit is appended after all WHERE arguments because LIMIT ? is the last placeholder.
        // For example, uid 7, directoryId 0 and recordType 3 with fileId descending and no limit
        // give "SELECT * FROM translate_file WHERE uid = ? AND directoryId = ? AND recordType = ?
        // ORDER BY fileId DESC" with arguments [7, 0, 3].
        val newArg = finalSelectionArgs.toMutableList().apply {
            if (limit != null) {
                add(limit)
            }
        }.toTypedArray()
        L.i(TAG, "baseQuery: $baseQuery Args: $newArg")
        // Create the SQLiteQuery
        val simpleSQLiteQuery = SimpleSQLiteQuery(baseQuery, newArg)
        L.i(TAG, "getFilesByParams $simpleSQLiteQuery")
        return simpleSQLiteQuery
    }

    /**
     * Rows are fetched before deletion because their filePath values are needed afterwards. Ids
     * with no row map to null and are skipped.
     */
    suspend fun batchRemoveFiles(fileIds: List<Long>): Boolean = withContext(Dispatchers.IO) {
        val translateFiles = fileIds.map { translationDao().getTranslateFileByFileId(it) }
        val result = translationDao().batchRemoveFiles(fileIds)
        L.i(TAG, "batchRemoveFiles result: $result")
        translateFiles.forEach { translateFile ->
            val filePath = translateFile?.filePath
            // Deletes each stored filePath exactly as stored, and only when it is non-empty and
            // the file exists.
            if (!filePath.isNullOrEmpty()) {
                File(filePath).apply {
                    if (exists()) {
                        delete()
                    }
                }
            }
        }
        // Always reports true, whatever the DAO returned or whether the file deletions succeeded.
        return@withContext true
    }
}
