/*
 * Turns text translation into a stored, voiced result. translate sends the text, and the task then
 * finishes at once, fails, or is polled every 2000 ms until it finishes or fails. A finished
 * result is written to the database and handed to the caller's IRecordCallBack. A TTS file is then
 * generated, downloaded and recorded, and its completion is reported only through the single
 * shared listener, so the same callback can receive onSuccess and later an onError from the TTS
 * step. The remaining methods run database reads, deletes and note linking on fresh IO coroutines
 * and report through their callbacks.
 */
package com.calverex.smart.ai.business.translation

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.calverex.smart.ai.business.translation.api.ITranslationListener
import com.calverex.smart.ai.business.translation.bean.TranslationDetail
import com.calverex.smart.ai.business.translation.bean.TranslationFile
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams
import com.calverex.smart.ai.business.translation.bean.TranslationResult
import com.calverex.smart.ai.business.translation.bean.TranslationTaskDetail
import com.calverex.smart.ai.business.translation.business.AiTranslationBusiness
import com.calverex.smart.ai.business.translation.utils.getCurrentGid
import com.calverex.smart.ai.business.translation.utils.ttsFileCacheDir
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.common.util.AmplitudeProcessUtil
import com.calverex.smart.file.download.client.DownloadUtil
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * As a singleton, the business client, main-thread handler and listener below are shared by every
 * caller in the process.
 */
object TranslationManager {

    val TAG = "TranslationManager"

    /**
     * One client instance serves translation requests, polling and TTS generation.
     */
    val translationBusiness = AiTranslationBusiness()

    /**
     * Bound to the main looper, so each polling step's run() executes on the main thread,
     * whichever thread scheduled it.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Holds one listener at a time, and it receives only the TTS-complete event fired after a
     * successful download.
     */
    var listener: ITranslationListener? = null

    fun addListener(listener: ITranslationListener?) {
        // Replaces any earlier listener rather than adding to a list; passing null stops the
        // TTS-complete events.
        this.listener = listener
    }

    /**
     * 发起翻译请求
     *
     * @param originText 要翻译的文本内容
     * @param originLang 源语言
     * @param targetLang 目标语言
     * @param callback 翻译结果回调
     */
    fun translate(
        originText: String,
        originLang: String,
        targetLang: String,
        callback: IRecordCallBack<TranslationResult>
    ) {
        // Each call launches on a new scope that nothing keeps, so this work cannot be cancelled
        // from here and outlives the caller.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 调用挂起函数
                val result = performTranslate(originText, originLang, targetLang)
                // 在这里处理成功结果
                onTranslationTaskResult(originText, originLang, targetLang, result, callback)
            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions from performTranslate end here with code 10100, including its
                // resumeWithException on a failed request, where the message is the server's
                // errorMsg or "Translation failed".
                callback.onError("10100", e.message)
            }

        }
    }

    /**
     * Routes a task status to one outcome: 0 goes to onError, 2 goes to onTranslationSuccess, and
     * any other status goes to polling when a taskId is present or to onError when it is not. A
     * null result matches no branch, so the callback is never called.
     */
    fun onTranslationTaskResult(
        originText: String,
        originLang: String,
        targetLang: String,
        translateResult: TranslationTaskDetail?,
        callback: IRecordCallBack<TranslationResult>
    ) {
        translateResult?.let { result ->
            if (result.taskStatus == 0) {
                callback.onError("10100", "translate failed")
            } else if (result.taskStatus == 2) {
                Log.d(TAG, "onTranslationTaskResult: translateResult")
                // A null translation is stored and returned as an empty string rather than
                // failing.
                onTranslationSuccess(
                    originText,
                    result.translation ?: "",
                    originLang,
                    targetLang,
                    callback
                )
            } else if (!result.taskId.isNullOrEmpty()) {
                // 如果翻译任务正在进行中或等待中，则轮询
                onTranslationTaskPolling(
                    result.taskId!!,
                    originText,
                    originLang,
                    targetLang,
                    callback
                )
            } else {
                // Reached for a status other than 0 or 2 with no taskId, since there is nothing to
                // poll.
                callback.onError("10100", "taskId cannot be null or empty")
            }
        }
    }

    fun onTranslationTaskPolling(
        taskId: String,
        originText: String,
        originLang: String,
        targetLang: String,
        callback: IRecordCallBack<TranslationResult>
    ) {
        // Each poll waits 2000 ms on the main looper and then issues one request. A new poll is
        // scheduled only from a successful response whose status is neither 0 nor 2, so the chain
        // runs until status 2, status 0 or the first failure.
        handler.postDelayed(object : Runnable {
            override fun run() {
                translationBusiness.pollingTranslationResult(
                    taskId,
                    object : Business.ResultListener<TranslationTaskDetail> {
                        override fun onFailure(
                            bizResponse: BusinessResponse?,
                            bizResult: TranslationTaskDetail?,
                            apiName: String?
                        ) {
                            // Ends the polling chain; the code and message are both null when
                            // bizResponse is null.
                            callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                        }

                        override fun onSuccess(
                            bizResponse: BusinessResponse?,
                            bizResult: TranslationTaskDetail?,
                            apiName: String?
                        ) {
                            if (bizResult == null) {
                                // Also ends the chain, with its own code -1.
                                callback.onError("-1", "bizResult cannot be null")
                            } else {
                                if (bizResult.taskStatus == 2 || bizResult.taskStatus == 0) {
                                    // Status 2 and 0 go back through onTranslationTaskResult, so
                                    // finished and failed results from polling and from the first
                                    // request end in onTranslationSuccess or onError alike.
                                    onTranslationTaskResult(
                                        originText,
                                        originLang,
                                        targetLang,
                                        bizResult,
                                        callback
                                    )
                                } else {
                                    // Reschedules with the same taskId and callback, and there is
                                    // no count or time limit on how often this repeats.
                                    onTranslationTaskPolling(
                                        taskId,
                                        originText,
                                        originLang,
                                        targetLang,
                                        callback
                                    )
                                }
                            }
                        }
                    })
            }
        }, 2000)
    }

    /**
     * Persists the finished pair, answers the caller, then fetches speech audio, all inside one IO
     * coroutine so these steps run in that order.
     */
    fun onTranslationSuccess(
        srcText: String,
        dstText: String,
        originLang: String,
        targetLang: String,
        callback: IRecordCallBack<TranslationResult>
    ) {
        // 异步将translation文件数据插入db
        CoroutineScope(Dispatchers.IO).launch {
            val gid = getCurrentGid()
            // The returned pair's first value is the file id, used again as fileId for the TTS
            // event. Its second value is a record id string, which names the TTS cache folder and
            // file.
            val pair = TranslationDbManager.addTranslationFile(
                gid,
                originText = srcText,
                destText = dstText,
                originLang = originLang,
                targetLang = targetLang
            )

            // The file id is narrowed with toInt(), which keeps only the low 32 bits of a Long
            // beyond Int range.
            val pairTranslationAsr = TranslationDbManager.addTranslationAsr(
                pair.first.toInt(),
                pair.second,
                srcText,
                dstText
            )

            // The caller gets text before any audio exists, and a later TTS failure arrives on
            // this same callback as onError.
            callback.onSuccess(
                TranslationResult(
                    originLang, targetLang, arrayListOf(
                        TranslationDetail(
                            src = srcText, dst = dstText
                        )
                    )
                )
            )

            // 异步获取TTS音频文件，并更新db
            downloadTtsAsync(
                pair.first,
                pair.second,
                pairTranslationAsr.first,
                dstText,
                targetLang,
                callback
            )

        }
    }

    /**
     * Suspends only while the TTS URL is generated. The download reports through DownloadUtil's
     * listener, so this can return before the file is saved.
     */
    suspend fun downloadTtsAsync(
        fileId: Long,
        recordId: String,
        asrId: Long,
        ttsText: String,
        targetLang: String,
        callback: IRecordCallBack<TranslationResult>
    ) {
        val ttsFileUrl = try {
            generateTTSFileSuspend(ttsText, targetLang)
        } catch (e: Exception) {
            L.e(TAG, "generate tts file failed: ${e.message}")
            // A generation failure is only logged, and the callback hears nothing in this case.
            return
        }
        Log.d(TAG, "downloadTtsAsync: $ttsFileUrl")
        // An empty URL counts as a failure, since generateTTSFileSuspend rejects only null.
        if (ttsFileUrl.isEmpty()) {
            callback.onError("10101", "download fail")
            return
        }
        // The millisecond timestamp in the name gives each download its own file within the
        // record's folder; the folder path is null if ttsFileCacheDir returns null.
        DownloadUtil.get().download(
            ttsFileUrl,
            ttsFileCacheDir(recordId)?.absolutePath,
            "tts_${recordId}_${System.currentTimeMillis()}.mp3",
            object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(file: File?) {
                    L.i(TAG, "tts file download success: $ttsFileUrl")
                    // 更新数据到DB
                    CoroutineScope(Dispatchers.IO).launch {
                        // A fresh IO scope is launched because this listener method is not a
                        // suspend context. The DB update finishes before the listener is told, and
                        // asrId is narrowed with toInt() here as well.
                        TranslationDbManager.updateTtsFileByRecordId(
                            asrId.toInt(),
                            file?.absolutePath ?: ""
                        )
                        // Reports against fileId rather than asrId, and sends an empty path if the
                        // download gave no File.
                        listener?.onTextTranslateTtsCompleteEvent(
                            fileId,
                            file?.absolutePath ?: ""
                        )
                    }
                }

                override fun onDownloading(progress: Int) {
                }

                override fun onDownloadFailed(e: Exception?) {
                    L.i(TAG, "tts file download failed: $ttsFileUrl")
                    // Uses code 10011, distinct from the 10101 used for an empty URL.
                    callback.onError("10011", "download fail")
                }

            })
    }

    /**
     * Wraps the callback-based request as a suspend call. onSuccess may resume with null, which
     * onTranslationTaskResult then ignores.
     */
    suspend fun performTranslate(
        originText: String,
        originLang: String,
        targetLang: String
    ): TranslationTaskDetail? = suspendCancellableCoroutine { continuation ->
        translationBusiness.performTranslate(
            originText,
            originLang,
            targetLang,
            object : Business.ResultListener<TranslationTaskDetail> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: TranslationTaskDetail?,
                    apiName: String?
                ) {
                    // This message becomes the callback's error message in translate.
                    continuation.resumeWithException(
                        Exception(bizResponse?.errorMsg ?: "Translation failed")
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?, bizResult: TranslationTaskDetail?,
                    apiName: String?
                ) {
                    continuation.resume(bizResult)
                }
            })
    }

    /**
     * Bridges TTS generation the same way: a null body becomes an exception, while an empty string
     * is returned as is.
     */
    suspend fun generateTTSFileSuspend(
        text: String,
        language: String
    ): String = suspendCancellableCoroutine { continuation ->
        translationBusiness.generateTTSFile(
            text,
            language,
            "",
            "",
            "",
            object : Business.ResultListener<String> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    continuation.resumeWithException(
                        Exception(bizResponse?.errorMsg ?: "Generate TTS file failed")
                    )
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?, bizResult: String?,
                    apiName: String?
                ) {
                    if (bizResult == null) {
                        continuation.resumeWithException(Exception("TTS result is empty"))
                    } else {
                        continuation.resume(bizResult)
                    }
                }
            })
    }


    /**
     * Asks the database to create a note from the file, then stores the note id on the file and
     * returns it as text; for example, note 42 becomes "42".
     */
    fun sendToNote(
        fileId: Long,
        callback: IRecordCallBack<String>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val noteId = TranslationDbManager.sendToNote(fileId)
            // -1 is the failure marker from TranslationDbManager.sendToNote, and in that case the
            // file is not updated.
            if (noteId == -1L) {
                callback.onError("-1", "Send to note failed")
            } else {
                TranslationDbManager.updateTranslationFile(fileId, noteId)
                callback.onSuccess(noteId.toString())
            }
        }
    }

    /**
     * 获取翻译文件列表
     *
     * @param params 查询参数
     * @param callback 回调翻译文件列表
     */
    fun getTranslationFiles(
        params: TranslationFilesParams,
        callback: IRecordCallBack<List<TranslationFile>>
    ) {
        // Passes the list straight through; there is no onError path here.
        CoroutineScope(Dispatchers.IO).launch {
            TranslationDbManager.getTranslationFiles(params).let {
                callback.onSuccess(it)
            }
        }
    }


    /**
     * 获取翻译详情
     *
     * @param fileId 文件ID，由addTranslationFile返回
     * @param callback 回调翻译详情
     */
    fun getTranslationDetail(
        fileId: Long,
        amplitudeMaxCount: Int,
        callback: IRecordCallBack<TranslationFile>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            TranslationDbManager.getTranslationDetails(fileId)?.let { translationFile ->
                var filePath: String? = null
                if (translationFile.amplitudes?.startsWith("file://") == true) {
                    val split = translationFile.amplitudes!!.split("://")
                    filePath = split[1]
                    val amplitudes = try {
                        File(filePath).readText()
                    } catch (e: Exception) {
                        callback.onError("-1", e.message)
                        // A read failure reports -1 with the exception message and skips
                        // onSuccess.
                        return@launch
                    }
                    translationFile.amplitudes = amplitudes
                }
                // Runs for inline and file-backed amplitudes alike, with amplitudeMaxCount passed
                // through unchanged.
                translationFile.amplitudes = AmplitudeProcessUtil.processAmplitudeForDisplay(
                    translationFile.amplitudes,
                    amplitudeMaxCount
                )
                filePath?.let {
                    val amplitudes = translationFile.amplitudes
                    if (amplitudes != null) {
                        // Overwrites the source file with the processed text, so the next call
                        // reads data that was already processed once.
                        File(filePath).writeText(amplitudes)
                    }
                }

                callback.onSuccess(translationFile)
            } ?: kotlin.run {
                // Reached when getTranslationDetails returns null.
                callback.onError("-1", "Translation file not found")
            }
        }
    }


    /**
     * 批量删除翻译文件
     *
     * @param fileIds 文件ID列表，由addTranslationFile返回
     * @param callback 回调删除操作是否成功
     */
    fun batchRemoveFiles(
        fileIds: List<Long>,
        callback: IRecordCallBack<Boolean>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            // Whatever Boolean comes back is delivered through onSuccess; there is no onError
            // path.
            TranslationDbManager.batchRemoveFiles(fileIds).let {
                callback.onSuccess(it)
            }

        }
    }
}
