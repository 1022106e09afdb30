/*
 * Holds one recording's metadata as a mutable data class, with many task states packed into the
 * Long extAttribute. Every state getter first calls getEnsuredAttr, which hands the current
 * extAttribute to the cached AttributeBitmap through setValue and then reads from it, so an
 * assignment to extAttribute after construction is taken into account. Summary and translate
 * states pass through decodeCommonState and TaskStatusDef.parseCommonState, while cloud-sync
 * status and completion branch on whether the file came from the cloud.
 */
package com.calverex.smart.ai.db.entity

import com.calverex.smart.ai.db.def.TaskStatusDef
import com.calverex.smart.ai.db.utils.AttributeBitmap

data class RecordFile(
    var fileId: Long? = null,

    var uid: String? = null,
    var directoryId: Long? = null,
    var deviceUniqueId: String? = null,
    var name: String? = null,
    var recordTime: Long? = null,
    var duration: Long? = null,
    var recordType: Int? = null,
    var audioFormat: Int? = null,
    var deviceId: String? = null,
    var source: Int? = null,
    var filePath: String? = null,
    var wavFilePath: String? = null,
    var amplitudes: String? = null,
    var status: Int? = null,
    var visit: Int? = null,
    var remove: Boolean? = null,
    var storageKey: String? = null,
    @Deprecated("Replace by extAttribute")
    var transfer: Int? = 0,
    var createAt: Long? = null,
    var updateAt: Long? = null,
    var removeAt: Long? = null,
    var transferType: Int? = 0,

    var needTranslate: Int? = 0,
    var originalLanguage: String? = null,
    var targetLanguage: String? = null,
    var recordId: String? = null,
    var agentId: String? = null,

    var gid: String? = null,

    var cloudTranscription: Boolean = false,

    @Deprecated("Replace by extAttribute")
    var summary: Int? = 1,

    @Deprecated("Replace by extAttribute")
    var translateState: Int? = 1,

    var translateFileId: Long? = null,

    var extAttribute: Long = 0L,
) {
    /**
     * Declared in the class body rather than the constructor, so it is left out of the generated
     * equals, hashCode, toString and copy; a copy builds its own bitmap from its own extAttribute.
     */
    private val attributeBitmap = AttributeBitmap(extAttribute)
    private fun getEnsuredAttr(): AttributeBitmap = attributeBitmap.setValue(extAttribute)

    fun isFromCloud(): Boolean {
        return getEnsuredAttr().isFromCloud()
    }

    fun getTranscriptionStatusByAttr(): Int {
        return getEnsuredAttr().getAsrState()
    }

    fun getTransferStateByAttr(): Int {
        return getEnsuredAttr().getTranscriptionState()
    }

    fun getSummaryStateByAttr(): Int {
        val attr = getEnsuredAttr()
        // The raw summary bits are first turned into a CommonState, and only that decoded value is
        // mapped by TaskStatusDef.parseCommonState.
        val state = attr.decodeCommonState(attr.getSummaryState())
        return TaskStatusDef.parseCommonState(state)
    }

    fun getTranslateStateByAttr(): Int {
        val attr = getEnsuredAttr()
        val state = attr.decodeCommonState(attr.getTranslateState())
        return TaskStatusDef.parseCommonState(state)
    }

    fun getShareStateByAttr(): Int {
        return getEnsuredAttr().getShareState()
    }

    /**
     * Negative codes mean failure and the magnitude gives the direction: a cloud file whose
     * download is DEALING yields 15, a local file whose upload succeeded yields 10, and any other
     * decoded state yields 0.
     */
    fun getCloudSyncStatus(): Int {
        val attr = getEnsuredAttr()
        val isFromCloud = attr.isFromCloud()
        if (isFromCloud) {
            return when (attr.decodeCommonState(attr.getAudioDownSyncState())) {
                AttributeBitmap.CommonState.DEALING -> 15
                AttributeBitmap.CommonState.DEAL_SUCCEED -> 20
                AttributeBitmap.CommonState.DEAL_FAILED -> -20
                else -> 0
            }
        } else {
            return when (attr.decodeCommonState(attr.getAudioUpSyncState())) {
                AttributeBitmap.CommonState.DEALING -> 5
                AttributeBitmap.CommonState.DEAL_SUCCEED -> 10
                AttributeBitmap.CommonState.DEAL_FAILED -> -10
                else -> 0
            }
        }
    }

    /**
     * Local files always count as complete; a cloud file needs getRecDownSyncState true and the
     * raw audio download state equal to DEAL_SUCCEED.value.
     */
    fun isCompleted(): Boolean {
        val attr = getEnsuredAttr()
        return if (attr.isFromCloud()) {
            attr.getRecDownSyncState() && attr.getAudioDownSyncState() == AttributeBitmap.CommonState.DEAL_SUCCEED.value
        } else true
    }

    /**
     * 【无网录音转文字】录音文件的转换状态
     */
    fun getNoteOfflineConvertState(): Int {
        // Returned as the bitmap gives it, without passing through decodeCommonState.
        return getEnsuredAttr().getNoteOfflineConvertState()
    }
}
