/*
 * Declares an abstract MicroService for transcription. It can submit a transcription task, query
 * task and upload status, fetch templates, transcription and summary results, and manage a safe
 * path for audio files. Most results come back through the listener-package IRecordCallBack.
 * Transcription progress is pushed to registered ITransferListener instances.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusParam
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusResponse
import com.calverex.smart.earphone.enhance.api.bean.request.TranscribeParam
import com.calverex.smart.earphone.enhance.api.bean.ttt.OperateAudioFileSafePathParams
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.api.listener.ITransferListener
import com.calverex.smart.sdk.api.IResultCallback
import kotlin.Pair

abstract class AbsTransferService: MicroService() {
    /**
     * The only synchronous query here. It returns a Pair of two Ints, or null when the
     * implementation has nothing for that fileId.
     */
    abstract fun queryReportTaskUploadStatusByFileId(fileId: Long): Pair<Int, Int>?

    abstract fun operateAudioFileSafePath(params: OperateAudioFileSafePathParams, callBack: IRecordCallBack<String>)

    /**
     * Asynchronous; the template comes back as a String through the callback.
     */
    abstract fun getTransferTemplate(deviceId: String, bizType: String, callback: IRecordCallBack<String>)

    abstract fun getTaskStatus(params: TaskStatusParam, callback: IRecordCallBack<TaskStatusResponse>)

    /**
     * Submitting reports only success or failure through IResultCallback. Task progress is read
     * separately with getTaskStatus.
     */
    abstract fun transfer(params: TranscribeParam, callback: IResultCallback)

    /**
     * The transcription and summary fetches share one shape: the recordTransferId, an Int
     * strategy, and a String result in the callback.
     */
    abstract fun getTransferResult(recordTransferId: Long, strategy: Int, callBack: IRecordCallBack<String>)

    abstract fun getTransferSummaryResult(recordTransferId: Long, strategy: Int, callBack: IRecordCallBack<String>)

    /**
     * 添加转写监听
     */
    abstract fun addTransferListener(transferListener: ITransferListener);

    /**
     * 移除转写监听
     */
    abstract fun removeTransferListener(transferListener: ITransferListener);
}
