/*
 * Starts a download session for a batch of records, or adds the batch to one that is already
 * running. It drops records that have no id, checks the network, fetches decryption keys and then
 * download URLs, and any failure at these steps fails the whole batch through
 * batchModifyErrorAndNotify. On success it adds the tasks to the shared taskMap, sends listeners
 * the size map and makes sure the high and low priority run loops are running.
 */
package com.calverex.smart.ai.audio.sync.download

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.sync.bean.AudioSyncErrorCode
import com.calverex.smart.ai.audio.sync.bean.AudioSyncGlobalErrorCode
import com.calverex.smart.ai.audio.sync.encrypt.EncryptManager
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.earphone.enhance.api.bean.CommErrorException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 下载录音
 *
 * @param launchScope 协程作用域
 * @param recordFiles 录音文件列表
 * @param highPriority 是否高优先级下载
 */
internal suspend fun AudioDownloadManager.startBody(
    launchScope: CoroutineScope,
    recordFiles: ArrayList<RecordFile>,
    highPriority: Boolean,
) {

    // 是否为空
    if (recordFiles.isEmpty()) {
        L.e(TAG, "start recordFiles is empty")
        return
    }
    // Null and empty ids are dropped, so recordIds can be shorter than recordFiles; for example,
    // three files where one has a null id give two ids.
    val recordIds = recordFiles.map { it.recordId ?: "" }.filter { it.isNotEmpty() }

    // 是否为空
    if (recordIds.isEmpty()) {
        L.e(TAG, "start recordIds is empty")
        return
    }

    // 网络是否连接
    if (!ThingNetworkUtils.isConnected()) {
        // With no network, every id in the batch fails at once and nothing is queued.
        batchModifyErrorAndNotify(
            recordIds,
            AudioSyncGlobalErrorCode.NETWORK_ERROR.code,
            AudioSyncGlobalErrorCode.NETWORK_ERROR.msg
        )
        return
    }

    //  获取录音文件解密秘钥
    val encryptKey = EncryptManager.getEncryptKey(recordIds)
    // A null key list and an empty one are treated the same way: the whole batch fails before any
    // URL request is made.
    if (encryptKey == null || encryptKey.isEmpty()) {
        L.e(TAG, "encryptKey is null,records:${JSON.toJSONString(recordIds)}")
        batchModifyErrorAndNotify(
            recordIds,
            AudioSyncErrorCode.DOWNLOAD_ERROR_GET_DECRYPT_KEY_ERROR.code,
            AudioSyncErrorCode.DOWNLOAD_ERROR_GET_DECRYPT_KEY_ERROR.msg
        )
        return
    }

    /**
     * <RecordId, EncryptKey>，相同 RecordId 以最后一项为准
     */
    val keyMap = encryptKey.associateBy { it.recordId }

    // 获取录音文件下载地址
    val downloadUrlResult = getAudioFileDownloadUrl(recordIds)
    // Only a CommErrorException is handled here. Any other failure makes getOrNull return null, so
    // it is reported below as a download URL error.
    when (val exception = downloadUrlResult.exceptionOrNull()) {
        is CommErrorException -> {
            // A server code that does not parse as an integer falls back to COMM_SERVER_ERROR.
            val code = exception.errorCode.toIntOrNull() ?: AudioSyncErrorCode.COMM_SERVER_ERROR.code
            batchModifyErrorAndNotify(
                recordIds,
                code,
                exception.errorMsg
            )
            return
        }
    }
    val audioFileInfos = downloadUrlResult.getOrNull()
    if (audioFileInfos.isNullOrEmpty()) {
        batchModifyErrorAndNotify(
            recordIds,
            AudioSyncErrorCode.DOWNLOAD_ERROR_GET_DOWNLOAD_URL_ERROR.code,
            AudioSyncErrorCode.DOWNLOAD_ERROR_GET_DOWNLOAD_URL_ERROR.msg
        )
        return
    }

    // 首次开始
    if (taskMap.isEmpty()) {
        // This runs before fillItemMap adds the batch, so onStart fires only when no earlier tasks
        // are still in the map.
        batchNotify { it.onStart() }
    }

    // 添加下载任务到缓存队列
    fillItemMap(
        recordIds = recordIds,
        recordFiles = recordFiles,
        fileInfos = audioFileInfos,
        keyMap = keyMap,
        highPriority = highPriority
    )
    // 通知文件大小 map 已准备好
    val taskSizeMap = taskMap.mapValues { v -> v.value.fileInfo?.cloudFileSize ?: -1L }
    // Sizes are taken from the whole taskMap after filling, so tasks from earlier batches are
    // included too; a task with no file info reports -1.
    batchNotify {
        it.onDownloadTaskSizeMapReady(HashMap(taskSizeMap))
    }

    // The loops run on the manager's scope, not on launchScope. A loop is launched again only when
    // its job is null or no longer active, so calling this while the loops are running does not
    // start another pair.
    synchronized(launchScope) {
        finishedLocked = false
        if (runLoopJobHigh?.isActive != true) {
            runLoopJobHigh = scope.launch { runLoopHigh() }
        }
        if (runLoopJobLow?.isActive != true) {
            runLoopJobLow = scope.launch { runLoopLow() }
        }
    }
}
