/*
 * Uploads one recorded audio file for a RecordFile: it checks the key material and record id,
 * fetches a storage config sized to the audio, encrypts the audio into an encrypt_-prefixed .bin
 * file under mkEarphoneDir, PUTs that file in byte ranges to the URLs the config lists, then
 * reports the upload's MD5, size and amplitudes to the server. execute runs these steps in order
 * and stops at the first failure, setting the record to DEAL_FAILED through RecordFileMonitor and
 * passing an error code to the AudioSyncListener. The steps share state held on the task:
 * recordFile (its storageKey is filled from the config and later written with each status),
 * encryptKey and one AudioSyncBusiness. Callback-based network calls become suspending calls
 * through suspendCancellableCoroutine. After the server sync succeeds, the record is set to
 * DEAL_SUCCEED, the encrypted copy is deleted and an upload speed is reported.
 */
package com.calverex.smart.ai.audio.sync.upload

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.sync.api.AudioSyncListener
import com.calverex.smart.ai.audio.sync.bean.AudioSyncErrorCode
import com.calverex.smart.ai.audio.sync.bean.EncryptKey
import com.calverex.smart.ai.audio.sync.bean.PartInfo
import com.calverex.smart.ai.audio.sync.bean.PartUploadVO
import com.calverex.smart.ai.audio.sync.bean.StorageConfig
import com.calverex.smart.ai.audio.sync.business.AudioSyncBusiness
import com.calverex.smart.ai.audio.sync.dbmonitor.RecordFileMonitor
import com.calverex.smart.ai.audio.sync.encrypt.EncryptManager
import com.calverex.smart.ai.audio.sync.mkEarphoneDir
import com.calverex.smart.ai.audio.sync.md5
import com.calverex.smart.ai.audio.sync.task.AbsAudioTask
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.bean.CommErrorException
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.common.event.CounterTag
import com.calverex.smart.earphone.enhance.trace.TraceUtil
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request

/**
 * Runs one upload of a single RecordFile; encryptKey supplies the key and IV for encryption, and
 * uploadListener is told when encryption starts and how the run ends.
 */
class AudioUploadTask(
    recordFile: RecordFile,
    val encryptKey: EncryptKey,
    val uploadListener: AudioSyncListener,
) : AbsAudioTask(recordFile) {

    val TAG = "AudioUploadTask"

    /**
     * One AudioSyncBusiness instance serves the storage-config, multipart-complete and sync-result
     * requests of this task.
     */
    val business = AudioSyncBusiness()


    /**
     * The steps run in a fixed order because each needs the previous one's output: the config
     * supplies storageKey and part URLs, the encrypted file is what gets uploaded, and the sync
     * call needs that file's MD5 and length.
     */
    override suspend fun execute() {
        L.d(TAG, "execute is invoked")

        // The three guards below all fail with the same encrypt-key error code, and each sets the
        // record to DEAL_FAILED before returning, so the listener gets an error without any
        // onStart.
        if (encryptKey.encryKey.isEmpty()) {
            L.e(TAG, "encryptKey cannot be empty for recordId: ${recordFile.recordId}")
            updateDb(recordFile, AttributeBitmap.CommonState.DEAL_FAILED.value)
            uploadListener.onError(
                AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.code,
                "encryptKey cannot be empty for recordId: ${recordFile.recordId}"
            )
            return
        }
        if (encryptKey.ivNonce.isEmpty()) {
            L.e(TAG, "ivNonce cannot be empty for recordId: ${recordFile.recordId}")
            updateDb(recordFile, AttributeBitmap.CommonState.DEAL_FAILED.value)
            uploadListener.onError(
                AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.code,
                "ivNonce cannot be empty for recordId: ${recordFile.recordId}"
            )
            return
        }
        // recordId is read once into a local so the null check smart-casts it for the rest of
        // execute.
        val recordId = recordFile.recordId
        if (recordId.isNullOrEmpty()) {
            L.e(TAG, "recordId cannot be empty")
            updateDb(recordFile, AttributeBitmap.CommonState.DEAL_FAILED.value)
            uploadListener.onError(
                AudioSyncErrorCode.UPLOAD_ERROR_GET_ENCRYPT_KEY_ERROR.code,
                "recordId cannot be empty"
            )
            return
        }

        L.d(
            TAG,
            "AudioUploadTask executing for recordId: $recordId, ${encryptKey.encryAlgo}"
        )

        // Marks the record as in progress before any network work; storageKey is passed as null
        // here because it is only known once the storage config returns.
        RecordFileMonitor.notifyDbChanged(
            recordId,
            AttributeBitmap.CommonState.DEALING.value,
            null,
            null,
            null,
        )

        // startTime spans config, encryption, upload and sync and feeds costTime in the success
        // log; the speed figure uses the narrower uploadTime below.
        val startTime = System.currentTimeMillis()
        val storageConfig = getStorageConfig()
        // updateDbAndNotify sets DEAL_FAILED and forwards the CommErrorException code and message
        // to the listener.
        if (storageConfig.isFailure) {
            updateDbAndNotify(storageConfig)
            L.e(TAG, "step2---${recordFile.recordId} storageConfig error")
            return
        }
        val config = storageConfig.getOrNull() ?: return

        // An empty storageKey from the config is stored as null, so later status updates carry
        // either a real key or null.
        recordFile.storageKey = config.storageKey.takeIf { !it.isNullOrEmpty() }
        L.i(TAG, "step1---${recordFile.recordId}  storageConfig success")

        // getEncryptedFile already records the failure and calls onError before returning null, so
        // execute only returns here.
        val encryptedFile =
            getEncryptedFile(recordFile)
        if (encryptedFile == null) {
            L.e(TAG, "step2---${recordFile.recordId} encryptedFile error")
            return
        }
        L.i(TAG, "step1---${recordFile.recordId} encryptedFile success")

        // uploadTime covers only the part PUTs and, for several parts, the completion call; it is
        // the divisor of the speed figure.
        val uploadTimeStart = System.currentTimeMillis()
        val uploadSuccessResult = performUpload(config, encryptedFile)
        val uploadTime = System.currentTimeMillis() - uploadTimeStart

        if (uploadSuccessResult.isFailure) {
            updateDbAndNotify(uploadSuccessResult)
            L.e(TAG, "${recordFile.recordId} upload failed")
            return
        }
        L.i(TAG, "step3---${recordFile.recordId} upload success")
        // The server is told of the upload only after every part has succeeded; the encrypted file
        // is still needed here for its MD5 and length.
        val syncCloudResult = syncUploadResultToCloud(encryptedFile)
        if (syncCloudResult.isFailure) {
            updateDbAndNotify(syncCloudResult)
            L.e(
                TAG,
                "step4---${recordFile.recordId} sync upload result to cloud failed"
            )
            return
        }
        val endTime = System.currentTimeMillis()
        val fileSize = encryptedFile.length()
        val costTime = endTime - startTime

        // storageKey was set from the config, so the success update stores it along with
        // DEAL_SUCCEED.
        updateDb(recordFile, AttributeBitmap.CommonState.DEAL_SUCCEED.value)

        uploadListener.onSuccess()
        L.i(
            TAG,
            "step4---${recordFile.recordId} ${"sync upload result to cloud success," +
                    "file size: $fileSize, cost time: $costTime ms"}"
        )
        // The encrypted copy is deleted only on this success path, after its length has been read
        // into fileSize.
        if (encryptedFile.exists()) {
            encryptedFile.delete()
        }


        // 传输速率 = 文件大小(bytes) / 上传耗时(毫秒) / 1024，四舍五入到整数
        val speedKBps = (fileSize.toDouble() / uploadTime / 1024).roundToInt()

        // Speed example: fileSize 10,485,760 bytes and uploadTime 5,000 ms give 10,485,760 / 5,000
        // / 1024 = 2.048, sent as "2". When the event service or its sync manager is absent, no
        // speed is sent.
        serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager?.onCloudSyncSpeedInfo(
            recordFile.recordId ?: "",
            "$speedKBps",
            fileSize
        )
    }

    /**
     * Checks that the source audio exists under mkEarphoneDir, then encrypts it into a new file
     * beside it; on any failure it sets the record to DEAL_FAILED, reports the matching error code
     * and returns null.
     */
    suspend fun getEncryptedFile(recordFile: RecordFile): File? {
        val originFilePath = recordFile.filePath
        // filePath is relative to mkEarphoneDir; an empty path and a missing file both report
        // ORIGIN_FILE_NOT_EXIST.
        if (originFilePath.isNullOrEmpty()) {
            L.e(TAG, "getEncryptedFile ${recordFile.recordId} filePath is null or empty")
            updateDb(recordFile, AttributeBitmap.CommonState.DEAL_FAILED.value)
            uploadListener.onError(
                AudioSyncErrorCode.UPLOAD_ERROR_ORIGIN_FILE_NOT_EXIST.code,
                AudioSyncErrorCode.UPLOAD_ERROR_ORIGIN_FILE_NOT_EXIST.msg
            )
            return null
        }
        if (!File("${mkEarphoneDir()}/$originFilePath").exists()) {
            L.e(TAG, "getEncryptedFile ${recordFile.recordId} file not exist")
            updateDb(recordFile, AttributeBitmap.CommonState.DEAL_FAILED.value)
            uploadListener.onError(
                AudioSyncErrorCode.UPLOAD_ERROR_ORIGIN_FILE_NOT_EXIST.code,
                AudioSyncErrorCode.UPLOAD_ERROR_ORIGIN_FILE_NOT_EXIST.msg
            )
            return null
        }
        // onStart is signalled only once the source file is known to exist, just before
        // encryption.
        uploadListener.onStart()
        // The output name drops a trailing .mp3 and adds an encrypt_ prefix and .bin suffix:
        // "rec1.mp3" becomes "encrypt_rec1.bin", while "rec1.wav" becomes "encrypt_rec1.wav.bin".
        val encryptFileResult = EncryptManager.encryptFile(
            inputFilePath = "${mkEarphoneDir()}/${originFilePath}",
            outputFilePath = "${mkEarphoneDir()}/encrypt_${
                originFilePath.removeSuffix(
                    ".mp3"
                )
            }.bin",
            encryptKey = encryptKey,
        )
        // The returned File is rebuilt from the same expression as outputFilePath, so the two must
        // change together.
        if (encryptFileResult) {
            return File("${mkEarphoneDir()}/encrypt_${originFilePath.removeSuffix(".mp3")}.bin")
        } else {
            L.e(TAG, "${recordFile.recordId} audio file encrypt failed")
            updateDb(recordFile, AttributeBitmap.CommonState.DEAL_FAILED.value)
            uploadListener.onError(
                AudioSyncErrorCode.UPLOAD_ERROR_ENCRYPT_FILE_ERROR.code,
                AudioSyncErrorCode.UPLOAD_ERROR_ENCRYPT_FILE_ERROR.msg
            )
            return null
        }
    }

    /**
     * Requests the storage config for a "bin" file of type "audio", sending filePath as the file
     * name and the audio size rounded up to whole megabytes, and turns the listener callback into
     * a Result.
     */
    suspend fun getStorageConfig(): Result<StorageConfig> {
        return suspendCancellableCoroutine { continuation ->
            // 计算录音文件大小（MB），用于获取存储配置
            val audioFileSizeMB = try {
                // The size is taken from the original audio, not the encrypted file, because
                // encryption has not run yet.
                val audioFilePath = recordFile.filePath
                if (audioFilePath.isNullOrEmpty()) {
                    0L
                } else {
                    // File.length returns 0 for a missing file, which gives 0 MB. Example:
                    // 1,500,000 bytes is about 1.43 MB and rounds up to 2.
                    val audioFileLength = File("${mkEarphoneDir()}/$audioFilePath").length()
                    L.d(
                        TAG,
                        "getStorageConfig: recordFile.filePath : $audioFileLength"
                    )
                    // 将文件大小从 bytes 转换为 MB（1 MB = 1024 * 1024 bytes），向上取整
                    ceil(audioFileLength / (1024.0 * 1024.0)).toLong()
                }
            } catch (e: Exception) {
                // Any exception while measuring also falls back to 0.
                0L
            }

            // A size of 0 is sent as null, so the request carries no size instead of zero.
            business.getStorageConfig(
                recordFile.deviceId ?: "",
                recordFile.filePath ?: "", // fileName
                "bin",
                "audio",
                if (audioFileSizeMB > 0) audioFileSizeMB else null,
                "audio/ogg",
                object : Business.ResultListener<StorageConfig> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: StorageConfig?,
                        apiName: String?
                    ) {
                        L.e(
                            TAG,
                            "${recordFile.recordId} get storage config failed, reason: ${bizResponse?.errorMsg}"
                        )
                        // The isActive check keeps a late callback from resuming a coroutine that
                        // was cancelled or already resumed.
                        if (continuation.isActive) {
                            continuation.resume(
                                Result.failure(
                                    CommErrorException(
                                        AudioSyncErrorCode.UPLOAD_ERROR_GET_STORAGE_CONFIG_ERROR.code.toString(),
                                        AudioSyncErrorCode.UPLOAD_ERROR_GET_STORAGE_CONFIG_ERROR.msg
                                    )
                                )
                            )
                        }
                    }

                    // bizResult is passed through unchecked here; isMultipartConfig later decides
                    // whether it can be uploaded.
                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: StorageConfig,
                        apiName: String?
                    ) {
                        if (continuation.isActive) {
                            continuation.resume(Result.success(bizResult))
                        }
                    }
                })
        }
    }

    /**
     * A config can be uploaded only when it lists part numbers and has a non-empty map of per-part
     * upload entries; whether every listed part has an entry is checked during the upload itself.
     */
    private fun isMultipartConfig(config: StorageConfig): Boolean {
        val partNumberList = config.partNumberList
        if (partNumberList.isNullOrEmpty()) return false
        val uploadRespDTOMap = config.uploadRespDTOMap
        return !uploadRespDTOMap.isNullOrEmpty()
    }

    /**
     * Only the multipart path exists; a config with a single part still goes through it and skips
     * the completion call.
     */
    suspend fun performUpload(
        config: StorageConfig,
        file: File
    ): Result<Boolean> {
        if (!isMultipartConfig(config)) {
            val error =
                "${recordFile.recordId} getStorageConfig result error, not multipart config: $config"
            L.e(TAG, error)
            return Result.failure(
                CommErrorException(
                    AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code.toString(),
                    "getStorageConfig result error"
                )
            )
        }
        // Passing isMultipartConfig is the precondition that lets performMultipartUpload use !! on
        // partNumberList and uploadRespDTOMap.
        return performMultipartUpload(config, file)
    }

    /**
     * 通用分段上传：遍历 partNumberList，从 uploadRespDTOMap 取 PUT URL 与请求头，PUT 分片数据并收集 partETag，多分片时最后调 multipartComplete。
     */
    private suspend fun performMultipartUpload(
        config: StorageConfig,
        file: File
    ): Result<Boolean> {
        // Parts are sent one after another with blocking OkHttp execute calls inside this block,
        // so part i+1 starts only after part i's response; the first failure resumes with an error
        // and leaves the block, and completion runs only after the loop ends.
        return suspendCancellableCoroutine { continuation ->
            val partNumberList = config.partNumberList!!
            val uploadRespDTOMap = config.uploadRespDTOMap!!
            val partCount = partNumberList.size
            val totalSize = file.length()
            // 直接保存的分片的List
            val partInfoList = mutableListOf<PartInfo>()
            val okHttpClient = ThingSmartNetWork.getOkHttpClient()
            // 进度计数：记录文件剩余未上传的字节数
            val progressCounterName = "${CounterTag.UPLOADING_FILE_SIZE}#${file.name}#${totalSize}"
            // The counter starts at the full encrypted size, is lowered to the bytes still to send
            // as each part progresses, and is set to 0 on success.
            TraceUtil.setCounter(progressCounterName, totalSize)

            for (i in 0 until partCount) {
                val partNumber = partNumberList[i]
                // Entries are keyed by the part number as a string, so part 3 is looked up as "3";
                // a listed part without an entry fails the whole upload.
                val partUploadVO = uploadRespDTOMap[partNumber.toString()]
                if (partUploadVO == null) {
                    L.e(
                        TAG,
                        "${recordFile.recordId} uploadRespDTOMap missing part $partNumber"
                    )
                    if (continuation.isActive) {
                        continuation.resume(
                            Result.failure(
                                CommErrorException(
                                    AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code.toString(),
                                    "uploadRespDTOMap missing part $partNumber"
                                )
                            )
                        )
                    }
                    return@suspendCancellableCoroutine
                }
                // Byte ranges are split by loop index, not part number, using integer division.
                // Example: totalSize 10 with 3 parts gives ranges 0-3, 3-6 and 6-10, lengths 3, 3
                // and 4, covering every byte once.
                val rangeStart = i.toLong() * totalSize / partCount
                val rangeEnd = (i + 1).toLong() * totalSize / partCount
                val partLength = rangeEnd - rangeStart
                // A range is empty only when the file has fewer bytes than parts: totalSize 2 with
                // 3 parts gives 0-0, 0-1 and 1-2, and the empty first range is skipped with no
                // request and no PartInfo.
                if (partLength <= 0) continue

                // Only the final index counts as the last part; the body also gets the total file
                // length and the bytes before its range.
                val isLastPart = i + 1 >= partCount
                val body = PartRangeRequestBody(
                    file = file,
                    startOffset = rangeStart,
                    partLength = partLength,
                    progressListener = object : UploadProgressListener {
                        override fun onProgress(
                            bytesWritten: Long,
                            contentLength: Long,
                            percent: Int,
                            done: Boolean
                        ) {
                            // bytesWritten counts within this part, so adding rangeStart gives the
                            // position in the whole file; with rangeStart 3, totalSize 10 and 2
                            // bytes written, the counter shows 5 bytes left.
                            TraceUtil.setCounter(
                                progressCounterName,
                                totalSize - (rangeStart + bytesWritten)
                            )
                        }
                    },
                    totalFileLen = totalSize,
                    baseUploaded = rangeStart,
                    isLastPart = isLastPart
                )
                // The request is a PUT of this range to the part's URL, carrying any headers the
                // part entry requires.
                val request = buildPartRequest(partUploadVO, body)
                L.d(
                    TAG,
                    "upload part $partNumber request: url=${request.url}, method=${request.method}, " +
                            "bodyContentLength=${body.contentLength()}, bodyContentType=${request.body?.contentType()}"
                )
                // Every header is logged, including the required ones copied from the config.
                for (h in 0 until request.headers.size) {
                    L.d(TAG, "  header: ${request.headers.name(h)} = ${request.headers.value(h)}")
                }
                // 单个 part 的上传结果，只有所有 part 都上传成功才会调用 multipartComplete
                val partResp = try {
                    // Only IOException is caught here; an HTTP error status comes back as a normal
                    // response and is handled by the isSuccessful check below.
                    okHttpClient.newCall(request).execute()
                } catch (e: IOException) {
                    L.e(
                        TAG,
                        "${recordFile.recordId} upload part $partNumber fail: ${e.message}"
                    )
                    if (continuation.isActive) {
                        continuation.resume(
                            Result.failure(
                                CommErrorException(
                                    AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code.toString(),
                                    AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.msg
                                )
                            )
                        )
                    }
                    return@suspendCancellableCoroutine
                }
                // A non-2xx response is closed before the upload fails with its status code in the
                // message.
                if (!partResp.isSuccessful) {
                    partResp.close()
                    L.e(
                        TAG,
                        "${recordFile.recordId} upload part $partNumber failed: ${partResp.code}"
                    )
                    if (continuation.isActive) {
                        continuation.resume(
                            Result.failure(
                                CommErrorException(
                                    AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code.toString(),
                                    "Upload part $partNumber failed: ${partResp.code}"
                                )
                            )
                        )
                    }
                    return@suspendCancellableCoroutine
                }
                // The ETag returned for each part is kept for the completion call; a missing one
                // is stored as an empty string.
                val partETag = partResp.header("ETag") ?: partResp.header("etag")
                partResp.close()
                // PartInfo entries follow the order of partNumberList, minus any skipped empty
                // ranges.
                partInfoList.add(PartInfo(partNumber, partETag ?: ""))
            }

            // With one part the PUT alone finishes the upload, so the counter is zeroed and
            // success returned without multipartComplete.
            if (partCount == 1) {
                TraceUtil.setCounter(progressCounterName, 0L)
                if (continuation.isActive) continuation.resume(Result.success(true))
            } else {
                // 获取存储配置，并校验上传参数
                val bucketName = config.bucketName
                val storageKey = config.storageKey.takeIf { !it.isNullOrEmpty() }
                // Completing several parts needs the bucket name and a non-empty storage key from
                // the config; without them the upload fails even though every part was sent.
                if (bucketName.isNullOrEmpty() || storageKey.isNullOrEmpty()) {
                    L.e(
                        TAG,
                        "${recordFile.recordId} multipart complete missing bucketName or storageKey"
                    )
                    if (continuation.isActive) {
                        continuation.resume(
                            Result.failure(
                                CommErrorException(
                                    AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code.toString(),
                                    "multipart complete missing bucketName or storageKey"
                                )
                            )
                        )
                    }
                } else {
                    // partInfoList is serialised as the segment list, and the context gives the
                    // encrypted file's total size and the content type "audio/ogg".
                    val segmentListJson = JSON.toJSONString(partInfoList)
                    val contextJson = JSON.toJSONString(
                        mapOf(
                            "contentLength" to totalSize,
                            "contentType" to "audio/ogg"
                        )
                    )
                    // uploadId is passed as the key of the multipart session to complete.
                    val multipartUploadKey = config.uploadId
                    business.multipartComplete(
                        multipartUploadKey!!,
                        bucketName,
                        storageKey,
                        segmentListJson,
                        contextJson,
                        object : Business.ResultListener<Boolean> {
                            override fun onFailure(
                                bizResponse: BusinessResponse?,
                                bizResult: Boolean?,
                                apiName: String?
                            ) {
                                L.e(
                                    TAG,
                                    "${recordFile.recordId} multipart complete fail: ${bizResponse?.errorMsg}"
                                )
                                if (continuation.isActive) {
                                    continuation.resume(
                                        Result.failure(
                                            CommErrorException(
                                                AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code.toString(),
                                                bizResponse?.errorMsg ?: "multipart complete fail"
                                            )
                                        )
                                    )
                                }
                            }

                            override fun onSuccess(
                                bizResponse: BusinessResponse?,
                                bizResult: Boolean?,
                                apiName: String?
                            ) {
                                // Only a result of true counts as completed; false or null fails
                                // the upload.
                                if (bizResult == true) {
                                    TraceUtil.setCounter(progressCounterName, 0L)
                                    if (continuation.isActive) continuation.resume(Result.success(true))
                                } else {
                                    L.e(
                                        TAG,
                                        "${recordFile.recordId} multipart complete result false"
                                    )
                                    if (continuation.isActive) {
                                        continuation.resume(
                                            Result.failure(
                                                CommErrorException(
                                                    AudioSyncErrorCode.UPLOAD_ERROR_UPLOADING_ERROR.code.toString(),
                                                    "multipart complete result false"
                                                )
                                            )
                                        )
                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Builds a PUT of the range body to the part's URL, adding each required header from the part
     * entry; addHeader keeps duplicate names instead of replacing them.
     */
    private fun buildPartRequest(
        partUploadVO: PartUploadVO,
        body: PartRangeRequestBody
    ): Request {
        val builder = Request.Builder()
            .url(partUploadVO.url)
            .put(body)
        partUploadVO.requiredHeaders?.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        return builder.build()
    }

    /**
     * Reports the MD5 and byte length of the encrypted file, plus the record's amplitudes or an
     * empty string, and turns the listener callback into a Result.
     */
    suspend fun syncUploadResultToCloud(encryptedFile: File): Result<Boolean> {
        return suspendCancellableCoroutine { continuation ->
            business.syncUploadResult(
                recordFile,
                encryptedFile.md5(),
                encryptedFile.length(),
                recordFile.amplitudes ?: "",
                object : Business.ResultListener<Boolean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        L.e(
                            TAG,
                            "${recordFile.recordId} sync upload result to cloud failed, reason: ${bizResponse?.errorMsg}"
                        )
                        continuation.resume(
                            Result.failure(
                                CommErrorException(
                                    AudioSyncErrorCode.UPLOAD_ERROR_SYNC_RESULT_TO_SERVER_ERROR.code.toString(),
                                    AudioSyncErrorCode.UPLOAD_ERROR_SYNC_RESULT_TO_SERVER_ERROR.msg
                                )
                            )
                        )
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: Boolean?,
                        apiName: String?
                    ) {
                        continuation.resume(Result.success(true))
                    }
                })
        }
    }

    /**
     * Sets the record to DEAL_FAILED and, when the failure is a CommErrorException, sends its code
     * and message to the listener; each failure built in this class is one, with its numeric code
     * stored as a string and parsed back here.
     */
    private suspend fun <T> updateDbAndNotify(uploadSuccessResult: Result<T>) {
        updateDb(recordFile, AttributeBitmap.CommonState.DEAL_FAILED.value)
        val exception = uploadSuccessResult.exceptionOrNull()
        if (exception is CommErrorException) {
            uploadListener.onError(exception.errorCode.toInt(), exception.errorMsg)
        }
    }

    /**
     * Pushes a status change for the record through RecordFileMonitor, sending an empty id when
     * recordId is null and the storageKey currently on recordFile, so failures before the config
     * step send whatever key it already held.
     */
    private suspend fun updateDb(
        recordFile: RecordFile,
        uploadStatus: Int,
    ) {
        RecordFileMonitor.notifyDbChanged(
            recordFile.recordId ?: "",
            uploadStatus,
            null,
            recordFile.storageKey,
            null,
        )
    }
}
