/*
 * Keeps a locked set of record-file listeners and passes record changes on to them. The by-id
 * calls start a coroutine on the IO dispatcher. They load the RecordFile through RecordDbManger,
 * convert it with mapTo into a one-element RecordUpdateInfo list, and notify the listeners. The
 * operate and sync-success calls notify directly on the caller's thread. Each send copies the set
 * under its lock, so callbacks run outside the lock.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordUpdateInfo
import com.calverex.smart.earphone.enhance.api.listener.IRecordFileUpdateCallback
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordUpdateManager {
    /**
     * Being a HashSet, adding the same callback twice keeps one entry, so it is notified once.
     */
    private val updateListeners: HashSet<IRecordFileUpdateCallback<List<RecordUpdateInfo>>> by lazy {
        HashSet()
    }

    /**
     * Resolved on first use, which for the by-id calls happens on an IO thread.
     */
    private val dbManger: RecordDbManger by lazy { RecordDbManger.getInstance(MicroContext.getApplication()) }

    fun addFileRecordUpdateListener(callback: IRecordFileUpdateCallback<List<RecordUpdateInfo>>) {
        synchronized(updateListeners) { updateListeners.add(callback) }
    }

    fun removeFileRecordUpdateListener(callback: IRecordFileUpdateCallback<List<RecordUpdateInfo>>) {
        synchronized(updateListeners) { updateListeners.remove(callback) }
    }

    private fun notify(updateInfos: List<RecordUpdateInfo>) {
        // Callbacks run on the copy, not under the lock, so one that removes itself does not
        // disturb the loop.
        synchronized(updateListeners) { updateListeners.toList() }.forEach {
            it.onUpdate(updateInfos)
        }
    }

    fun notifyUpdateByFileId(fileId: Long) {
        // Each call launches its own unowned coroutine, so nothing cancels it, and two calls may
        // notify in either order.
        CoroutineScope(Dispatchers.IO).launch {
            val recordFile = dbManger.getFileById(fileId)
            if (recordFile != null) {
                val updateInfos = listOf(recordFile.mapTo())
                notify(updateInfos)
            } else {
                // Log tag is derived from the coroutine scope's class name
                L.i("earphone_enhance_" + this.javaClass.simpleName, "notifyUpdateByFileId file is null")
            }
        }
    }

    /**
     * Runs on the caller's thread, unlike notifyOperateByRecordId.
     */
    fun notifyOperate(operate: String, updateInfos: List<RecordUpdateInfo>) {
        synchronized(updateListeners) { updateListeners.toList() }.forEach {
            it.onRecordOperate(operate, updateInfos)
        }
    }

    fun notifySyncSuccess(){
        synchronized(updateListeners) { updateListeners.toList() }.forEach {
            it.onRecordListSyncSuccess()
        }
    }

    fun notifyOperateByRecordId(operate: String, recordId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // A deleted record is no longer in the database, so only its id is reported
            val recordFile = if (operate == "delete") {
                RecordFile().apply {
                    this.recordId = recordId
                }
            } else {
                // Any other operate string, known or not, reads the stored file, and a null result
                // is only logged.
                dbManger.getFileByRecordId(recordId)
            }
            if (recordFile != null) {
                val updateInfos = listOf(recordFile.mapTo())
                notifyOperate(operate, updateInfos)
            } else {
                L.i("earphone_enhance_" + this.javaClass.simpleName, "notifyOperateByRecordId file is null")
            }
        }
    }

    /**
     * A null recordId or name becomes an empty string, and the six status fields come from
     * RecordFile's getters.
     */
    private fun RecordFile.mapTo() : RecordUpdateInfo {
        return RecordUpdateInfo(
            recordId = recordId ?: "",
            name = name ?: "",
            cloudSyncStatus = getCloudSyncStatus(),
            transferStatus = getTransferStateByAttr(),
            summaryStatus = getSummaryStateByAttr(),
            translateStatus = getTranslateStateByAttr(),
            noteFileConvertState = getNoteOfflineConvertState(),
            asrStatus = getTranscriptionStatusByAttr()
        )
    }
}
