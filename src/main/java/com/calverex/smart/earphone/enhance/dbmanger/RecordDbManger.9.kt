package com.calverex.smart.earphone.enhance.dbmanger

import android.content.Context
import android.database.sqlite.SQLiteException
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.earphone.enhance.common.util.AudioFileUtils
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.getCurrentGid
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RecordDbManger private constructor(private val context: Context) {

    private val mutex = Mutex()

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
        withContext(Dispatchers.IO) {
            // The mutex only covers this method and createRecordFileFromImport, so the
            // read-modify-write of a record here cannot interleave with another call to either of
            // them.
            mutex.withLock {
                try {
                    val recordFile = getCurrentUidDao().getRecordFileById(fileId)
                    if (recordFile != null) {
                        // 1. 更新扩展属性 Bitmap
                        val bitmap = AttributeBitmap(recordFile.extAttribute)
                        // bitmapBlock runs before recordBlock, so recordBlock sees extAttribute
                        // already updated, and anything recordBlock assigns to extAttribute
                        // replaces the bitmap result.
                        bitmapBlock(bitmap)
                        recordFile.extAttribute = bitmap.value

                        // 2. 更新 RecordFile 其他字段
                        recordBlock(recordFile)

                        // This is set after recordBlock, so any updateAt that recordBlock assigns
                        // is overwritten.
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
        // This runs on the caller's thread, without a dispatcher switch or the mutex. Every
        // exception is logged and swallowed, so the caller cannot tell whether the update
        // happened.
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
                        // If the directory cannot be made, the whole call returns null and no
                        // record is inserted.
                        val earphoneDir = mkEarphoneDir() ?: return@withLock null
                        // 使用 recordId 或时间戳生成文件名
                        val fileId = recordId ?: "${injectedFile.timestamp}_import"
                        val filePath =
                            "${earphoneDir.absolutePath}/${fileId}_${System.currentTimeMillis()}"
                        writeToFile(filePath, amplitudeString)
                        amplitudes = "file://${filePath}"
                    }
                    // 未传入 duration 时从 injectedFile 中获取
                    val recordDuration = duration ?: injectedFile.duration
                    val recordFile = RecordFile().apply {
                        uid = EarphoneUtils.getUserId()
                        gid = getCurrentGid().toString()
                        deviceId = "PHONE"
                        directoryId = 0
                        this.filePath = importFilePath
                        wavFilePath = null
                        this.amplitudes = amplitudes
                        // Integer division by 1000 drops the remainder, so 1234567 becomes 1234.
                        recordTime = injectedFile.timestamp / 1000
                        // createAt and updateAt come from separate clock reads and may differ
                        // slightly.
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
                    // Any failure, including the amplitude file write, ends as null rather than an
                    // exception.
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
        return when {
            // A null MIME type falls back to MP3, the same as any unmatched type.
            mimeType == null -> AudioSource.IMPORT_MP3.value
            // Branch order matters because the first substring match wins. For example,
            // "audio/mp4" is checked here first and then matches the M4A branch.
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

    companion object {
        @Volatile
        private var instance: RecordDbManger? = null

        /**
         * Only the first context passed is kept. Later calls return the same instance and ignore
         * their argument.
         */
        fun getInstance(context: Context): RecordDbManger {
            return synchronized(this) {
                instance ?: RecordDbManger(context).also { instance = it }
            }
        }
    }
}
