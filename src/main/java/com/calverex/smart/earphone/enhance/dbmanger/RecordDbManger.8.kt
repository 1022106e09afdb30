package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RecordDbManger {
    /**
     * Serializes writes made through this instance only; the lookups below read without taking it.
     */
    private val mutex = Mutex()

    /**
     * 更新transfer状态, 并刷新updateAt
     */
    @Deprecated("REMOVE, Replace by mqtt")
    suspend fun setTransfer(fileId: Long, transfer: Int) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                currentUidDao.setTransfer(fileId, transfer)
                // Set inside the same lock, so the new transfer value and its updateAt are always
                // written together.
                currentUidDao.setUpdateAt(fileId, System.currentTimeMillis())
                Logger.i("earphone_enhance_RecordDbManger", "setTransfer fileId:$fileId transfer:$transfer")
            }
        }
    }


    /**
     * Cloud transcription status update
     */
    suspend fun setCloudTranscription(fileId: Long, cloudTranscription: Int) {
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

    suspend fun setStatus(fileId: Long, status: Int) {
        // Unlike the transfer and transcription setters, updateAt is left unchanged.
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
        // A null lookup becomes -1, so callers must check for -1 rather than null.
        return (currentUidDao.getRecordFileIdByKey(key) ?: -1L).apply {
            Logger.i("earphone_enhance_RecordDbManger", "getFileIdByKey fileId:$this")
        }
    }

    /**
     * 查询recordId对应的fileId
     */
    fun getFileIdByRecordId(recordId: String): Long {
        return (currentUidDao.getRecordFileIdByRecordId(recordId) ?: -1L).apply {
            Logger.i("earphone_enhance_RecordDbManger", "getFileIdByRecordId fileId:$this")
        }
    }

    /**
     * 查询fileId对应的deviceId
     */
    fun getDeviceId(id: Long): String {
        return currentUidDao.getDeviceId(id)
    }

    /**
     * 保存key, 将key与fileId关联
     * @param key 要关联的key
     * @param fileId 被关联的fileid
     */
    suspend fun saveKey(key: String, fileId: Long) {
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
        // Read, modify and write of the bitmap happen under one lock, so two concurrent updates to
        // the same file cannot overwrite each other's bits. The bitmap is rebuilt from the stored
        // extAttribute value, so bits the block does not touch keep their stored values.
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    val recordFile = currentUidDao.getRecordFileById(fileId)
                    // If no record exists for fileId, the block never runs and nothing is written;
                    // only an error is logged.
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

}
