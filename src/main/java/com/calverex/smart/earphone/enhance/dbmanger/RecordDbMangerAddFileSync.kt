/*
 * Inserts a new recording row on the calling thread and returns the RecordFile it built. It takes
 * no mutex, writes no amplitude file and calls no callback, so the caller learns the outcome from
 * the fileId of the returned object.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.currentGid

fun RecordDbManger.addFileSync(param: FileCreateParam): RecordFile {
    if (!param.amplitudes.isNullOrEmpty()) {
        param.amplitudes = "file://${param.amplitudes}"
    }
    Logger.i("earphone_enhance_RecordDbManger", "recordTime:" + param.recordTime)
    // Unlike the suspending variants, this one does not assign visit, so visit keeps RecordFile's
    // default.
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
        this.gid = currentGid.toString()
        this.cloudTranscription = false
    }
    try {
        EarphoneUtils.getUserId()?.let {
            file.uid = it
            Logger.i("earphone_enhance_RecordDbManger", "addFile uid$it")
        }
        Logger.i("earphone_enhance_RecordDbManger", "addFile $file")
        val fileId = getCurrentUidDao().addRecordFile(file)
        Logger.i("earphone_enhance_RecordDbManger", "addFile success")
        // fileId is written back only after a successful insert.
        file.fileId = fileId
    } catch (e: SQLiteException) {
        Logger.e("earphone_enhance_RecordDbManger", "addFile $e")
        e.printStackTrace()
    }
    return file
}
