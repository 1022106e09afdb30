package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.currentGid
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir
import com.calverex.smart.sdk.api.IResultCallback

import kotlinx.coroutines.sync.withLock

suspend fun RecordDbManger.addFileAndNotify(param: FileCreateParam, callback: IResultCallback) {
    // Inline amplitude data is moved into a file and replaced by its file:// path
    if (!param.amplitudes.isNullOrEmpty()) {
        // When mkEarphoneDir yields null, the function returns at once: no row is inserted and
        // neither callback method is called.
        val dir = mkEarphoneDir() ?: return
        // The name is deviceUniqueId_recordId_millis, so A1, 7 and 5000 give <dir>/A1_7_5000.
        val path = dir.absolutePath +
                "/${param.deviceUniqueId}_${param.recordId}_${System.currentTimeMillis()}"
        // The elvis default is there only for the compiler, because a mutable property can't be
        // smart-cast after the emptiness check.
        writeToFile(path, param.amplitudes ?: "")
        param.amplitudes = "file://$path"
    }
    mutex.withLock {
        Logger.i("earphone_enhance_RecordDbManger", "recordTime:" + param.recordTime)
        val file = RecordFile().apply {
            this.deviceUniqueId = param.deviceUniqueId
            this.name = param.name
            this.recordTime = param.recordTime
            this.duration = param.duration
            this.recordType = param.recordType
            this.audioFormat = param.audioFormat
            this.deviceId = param.deviceId
            this.source = param.source
            param.fileName?.let { this.filePath = it }
            param.wavFileName?.let { this.wavFilePath = it }
            param.amplitudes?.let { this.amplitudes = it }
            this.status = param.status
            this.transferType = param.transferType
            this.needTranslate = param.needTranslate
            this.originalLanguage = param.originalLanguage
            this.targetLanguage = param.targetLanguage
            this.recordId = param.recordId
            this.agentId = param.agentId
            this.transfer = param.transfer
            this.source = param.source
            // New rows start with visit 0, cloudTranscription false and the current gid; uid is
            // added below only when a user id is available.
            this.visit = 0
            this.gid = currentGid.toString()
            this.cloudTranscription = false
        }
        try {
            EarphoneUtils.getUserId()?.let {
                file.uid = it
                Logger.i("earphone_enhance_RecordDbManger", "addFile uid$it")
            }
            Logger.i("earphone_enhance_RecordDbManger", "addFile $file")
            getCurrentUidDao().addRecordFile(file)
            Logger.i("earphone_enhance_RecordDbManger", "addFile success")
            callback.onSuccess()
        } catch (e: SQLiteException) {
            Logger.e("earphone_enhance_RecordDbManger", "addFile $e")
            e.printStackTrace()
            callback.onError("10001", e.toString())
        }
    }
}
