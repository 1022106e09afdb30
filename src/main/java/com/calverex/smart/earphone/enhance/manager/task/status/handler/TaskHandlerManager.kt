/*
 * Routes task status for recordings by building a fresh transcription, summary or translation
 * handler for each request. Every handler shares this manager's lazily created TransferDbManager
 * and its optional updateBlock. getStatus sorts file ids by the states stored in each file's
 * attribute bitmap. Message-queue events are passed to handler callbacks, and content edits
 * trigger deletion of the transcript and summary data. The status and event methods launch a new
 * IO coroutine and return at once.
 */
package com.calverex.smart.earphone.enhance.manager.task.status.handler

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusResponse
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.manager.RecordFileDeleteManager
import com.calverex.smart.earphone.enhance.manager.task.status.updater.TransferDbManager
import com.calverex.smart.earphone.enhance.utils.CloudSyncEventParser
import com.calverex.smart.earphone.enhance.utils.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * description：任务状态统一处理
 */
class TaskHandlerManager(private val updateBlock: ((Long)->Unit)?=null) {
    private val TAG = javaClass.simpleName

    // 依赖注入
    private val transferDbManager: TransferDbManager by lazy {
        TransferDbManager()
    }

    /**
     * Handlers are not cached, so each call builds a new one and injects the shared database
     * manager and update callback into it.
     */
    private fun createTranscriptionTaskHandler(fileId: Long): TranscriptionTaskHandler {
        return TranscriptionTaskHandler(fileId).apply {
            inject(this@TaskHandlerManager.transferDbManager, this@TaskHandlerManager.updateBlock)
        }
    }

    private fun createTranslateTaskHandler(fileId: Long): TranslateTaskHandler {
        return TranslateTaskHandler(fileId).apply {
            inject(this@TaskHandlerManager.transferDbManager, this@TaskHandlerManager.updateBlock)
        }
    }

    private fun createSummaryTaskHandler(fileId: Long): SummaryTaskHandler {
        return SummaryTaskHandler(fileId).apply {
            inject(this@TaskHandlerManager.transferDbManager,this@TaskHandlerManager.updateBlock)
        }
    }

    /**
     * The fileId goes both to the handler's constructor and to the call itself.
     */
    fun getTransferResult(fileId: Long, callback: IRecordCallBack<String>) {
        createTranscriptionTaskHandler(fileId).getTransferResult(fileId,  callback)
    }

    fun getTransferSummaryResult(fileId: Long, callback: IRecordCallBack<String>) {
        createSummaryTaskHandler(fileId).getSummaryResult(fileId, callback)
    }

    /**
     * Each id must parse as a Long. Ids whose file is not found are skipped and appear in no list.
     * The callback runs once on the IO thread after every id has been checked, even when the input
     * list is empty.
     */
    fun getStatus(fileIds: List<String>, callback: IRecordCallBack<TaskStatusResponse>) {
        val taskStatusResponse = TaskStatusResponse()
        CoroutineScope(Dispatchers.IO).launch {
            fileIds.forEach {
                val recordFile: RecordFile? = transferDbManager.getFileById(it.toLong())
                recordFile?.apply {
                    val attr = AttributeBitmap(recordFile.extAttribute)
                    // 转写状态
                    when (attr.transcriptionState) {
                        2 -> {
                            taskStatusResponse.success.add(it)
                        }

                        3 -> {
                            taskStatusResponse.fail.add(it)
                        }
                    }
                    // 概要状态
                    val summaryStatus = attr.decodeCommonState(attr.summaryState)
                    if (summaryStatus == AttributeBitmap.CommonState.DEAL_SUCCEED){
                        taskStatusResponse.summarySuccess.add(it)
                    }else if(summaryStatus == AttributeBitmap.CommonState.DEAL_FAILED){
                        taskStatusResponse.summaryFail.add(it)
                    }
                    // 翻译状态
                    val translateStatus = attr.decodeCommonState(attr.translateState)
                    if (translateStatus == AttributeBitmap.CommonState.DEAL_SUCCEED){
                        taskStatusResponse.translateSuccess.add(it)
                    }else if(translateStatus == AttributeBitmap.CommonState.DEAL_FAILED){
                        taskStatusResponse.translateFail.add(it)
                    }
                }
            }

            callback.onSuccess(taskStatusResponse)
        }
    }

    fun handleStatusFromMq(mqInfo: CloudSyncEventParser.CloudSyncEventData) {
        // 状态处理
        val recordId = mqInfo.recordId ?: return
        val status = mqInfo.eventStatus ?: return
        CoroutineScope(Dispatchers.IO).launch {
            // The record key is mapped to a local fileId on the IO thread.
            val fileId = transferDbManager.getFileIdByKey(recordId)
            Logger.i(TAG,
                "recordId:$recordId, fileId:$fileId, eventType:${mqInfo.eventType} status:$status"
            )
            // Event types other than these three strings are logged and then ignored.
            when (mqInfo.eventType) {
                "summary" -> handleStatusByType(status, createSummaryTaskHandler(fileId))
                "transcribe" -> handleStatusByType(status, createTranscriptionTaskHandler(fileId))
                "translate" -> handleStatusByType(status, createTranslateTaskHandler(fileId))
            }
        }
    }

    /**
     * 处理内容编辑事件：转写、概要、音频更新，需要清除旧数据
     */
    fun handleContentEditFromMq(mqInfo: CloudSyncEventParser.CloudSyncEventData) {
        // This method reads the event's key, whereas handleStatusFromMq uses recordId.
        val recordId = mqInfo.key
          CoroutineScope(Dispatchers.IO).launch {
            // Any exception is caught and only its message is logged, so none escapes the
            // coroutine.
            try {
                // 通过 recordId 获取 fileId
                val record = transferDbManager.dbManger.getFileByRecordId(recordId)
                if (record == null) {
                    Logger.w(TAG, "handleContentEditFromMq: record not found, recordId=$recordId")
                    return@launch
                }

                val fileId = record.fileId
                if (fileId == null) {
                    Logger.w(TAG, "handleContentEditFromMq: fileId is null, recordId=$recordId")
                    return@launch
                }

                Logger.i(TAG, "handleContentEditFromMq: recordId=$recordId, fileId=$fileId")

                // 使用 RecordFileDeleteManager 异步删除该 fileId 的转写和概要数据
                RecordFileDeleteManager.deleteTransferAndSummaryAsync(fileId)
                Logger.i(TAG, "handleContentEditFromMq: async delete triggered for fileId=$fileId")
            } catch (e: Exception) {
                Logger.e(TAG, "handleContentEditFromMq error: ${e.message}")
            }
        }
    }

    private fun handleStatusByType(
        status: Int?,
        handler: AbsTaskHandler?
    ) {
        handler ?: return
        // Cloud status codes map to handler callbacks. For example, a "summary" event with status
        // 9 calls onComplete on a new SummaryTaskHandler.
        when (status) {
            1 -> handler.onFileUploadEnd()
            2 -> handler.onExecuting()
            9 -> handler.onComplete()
            100 -> handler.onFailure()
            else -> { /* 忽略其他状态 */
            }
        }
    }
}
