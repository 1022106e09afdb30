/*
 * Inserts a new recording row and hands the id generated for it to an IRecordCallBack. It always
 * creates an empty file under the earphone directory and points param.amplitudes at it,
 * overwriting whatever the caller passed. It then copies the fields from param into a RecordFile
 * and packs the ASR state into extAttribute. The insert runs under the manager's mutex, so it does
 * not interleave with the other locked operations.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import android.database.sqlite.SQLiteException

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.earphone.enhance.utils.currentGid
import com.calverex.smart.earphone.enhance.utils.mkEarphoneDir

import java.io.File

import kotlinx.coroutines.sync.withLock

suspend fun RecordDbManger.addFileReturningId(param: FileCreateParam, back: IRecordCallBack<Long>) {
    // A null directory ends the call with no file, no row and no callback.
    val dir = mkEarphoneDir() ?: return
    // For example, deviceUniqueId A1, recordId 7 and time 5000 give A1_7_5000; createNewFile
    // leaves an existing file of that name as it is.
    val path = File(dir, param.deviceUniqueId + "_" + param.recordId + "_" + System.currentTimeMillis()).apply {
        createNewFile()
    }
    param.amplitudes = "file://${path.absolutePath}"
    mutex.withLock {
        Logger.i("earphone_enhance_RecordDbManger", "recordTime:" + param.recordTime)
        // The bitmap starts from 0L, so the ASR state is the only attribute set in extAttribute;
        // asrState must be non-null, or !! throws NullPointerException before anything is
        // inserted.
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
            // The ASR state is stored in the extended attribute bitmap
            this.extAttribute = AttributeBitmap(0L).also { bm ->
                bm.setAsrState(param.asrState!!)
            }.value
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
            // addRecordFile returns the new row's id, which is passed unchanged to back.onSuccess.
            val fileId = getCurrentUidDao().addRecordFile(file)
            Logger.i("earphone_enhance_RecordDbManger", "addFile success")
            back.onSuccess(fileId)
        } catch (e: SQLiteException) {
            Logger.e("earphone_enhance_RecordDbManger", "addFile $e")
            e.printStackTrace()
            back.onError("10001", e.toString())
        }
    }
}
