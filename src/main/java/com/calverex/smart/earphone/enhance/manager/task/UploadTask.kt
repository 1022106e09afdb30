/*
 * Uploads a local file to cloud storage in three steps: it asks EarphoneBusiness for a storage
 * config, which it sizes by the file's length in whole megabytes. It then PUTs the file's parts
 * one after another through the shared OkHttp client on an IO coroutine, and joins them with a
 * multipart-complete call when there is more than one part. upload must run first, because it
 * fills the lateinit fields that every later step reads. Outcomes reach the caller only through
 * UploadCallback, and most failures are also reported to the cloud sync manager with the device
 * id.
 */
package com.calverex.smart.earphone.enhance.manager.task

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.bean.request.TranscribeParam
import com.calverex.smart.earphone.enhance.business.EarphoneBusiness
import com.calverex.smart.earphone.enhance.business.bean.Config
import com.calverex.smart.earphone.enhance.business.bean.PartInfo
import com.calverex.smart.earphone.enhance.business.bean.PartUploadVO
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.manager.task.upload.PartRangeRequestBody
import com.calverex.smart.earphone.enhance.manager.task.upload.UploadProgressListener
import com.calverex.smart.earphone.enhance.utils.Logger
import java.io.File
import java.io.IOException
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 文件上传执行：先走业务拿存储策略，再按分段 Part 格式上传文件，最后协调完成上传。
 *
 * ## Part 格式与约束
 * - **并发**：分片串行发送。
 * - **切分**：按 `partNumberList.size` 切分文件，第 i 片起点为 `总长 * i / 份数`（整除），长度为到下一片起点的字节数。
 * - **PUT**：请求体为 [PartRangeRequestBody]，进度按总文件偏移上报。
 * - **错误**：任一片非 2xx 直接失败，不重试、不记录“已上传到哪一片”。
 * - **ETag**：可为空字符串；仍参与 [multipartComplete] 编排。
 * - **complete**：`partInfo` 使用 fastjson 列表；拼装参数时 `contentLength` 为 **原始文件字节数**。
 */
class UploadTask {

    /**
     * Set by upload. Read afterwards for devId in every error report and for key in
     * getConfigCallBack.
     */
    internal lateinit var param: TranscribeParam

    private lateinit var name: String

    private lateinit var suffix: String

    private lateinit var bizType: String

    private lateinit var path: String

    /**
     * Called with param.key only after a non-null config arrives, before any bytes are sent.
     */
    private lateinit var getConfigCallBack: (String) -> Unit

    private val earphoneBusiness: EarphoneBusiness by lazy {
        EarphoneBusiness()
    }

    /**
     * The SupervisorJob keeps a failing upload coroutine from cancelling the scope, so later
     * launches still run.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun upload(
        param: TranscribeParam,
        name: String,
        suffix: String,
        bizType: String,
        path: String,
        callback: UploadCallback,
        getConfigCallBack: (String) -> Unit,
        progressListener: UploadProgressListener? = null,
    ) {
        this.param = param
        this.name = name
        this.suffix = suffix
        this.bizType = bizType
        this.path = path
        this.getConfigCallBack = getConfigCallBack
        // Returns at once. The result comes later through the business listener and then the IO
        // coroutine.
        getStorageConfig(callback, progressListener)
    }

    private fun getStorageConfig(callback: UploadCallback, progressListener: UploadProgressListener?) {
        val devId = param.devId
        Logger.i("Business", "devId:$devId, name:$name, suffix:$suffix, bizTyp:$bizType, enableSpeaker:${param.enableSpeaker}")
        // Size is rounded up to whole MiB: 1.5 MiB (1,572,864 bytes) gives ceil(1.5) = 2, and an
        // empty file gives 0. File.length also yields 0 for a missing file, and any exception
        // falls back to 0.
        val fileSizeMb = try {
            val fileSize = File(path).length()
            ceil(fileSize / (1024.0 * 1024.0)).toLong()
        } catch (e: Exception) {
            0L
        }
        earphoneBusiness.getStorageConfig(param.devId.orEmpty(), name, suffix, bizType, param.enableSpeaker, fileSizeMb, MIME_TYPE_OGG, object : Business.ResultListener<Config> {
            override fun onFailure(response: BusinessResponse?, config: Config?, message: String?) {
                // The event service gets the server's error code, or "-1", while the caller always
                // gets the fixed code "10001".
                serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager?.onOfflineFileUploadError(param.devId.orEmpty(), response?.errorCode ?: "-1", response?.errorMsg ?: "getStorageConfig failed")
                Logger.e(TAG, "getStorageConfig ${response?.errorMsg}")
                callback.onError("10001", "get storage config fail")
            }

            override fun onSuccess(response: BusinessResponse?, config: Config?, message: String?) {
                Logger.i(TAG, "getStorageConfig ${response?.isSuccess} config:$config ---")
                if (config != null) {
                    getConfigCallBack.invoke(param.key.orEmpty())
                    // The upload is moved to IO because uploadFile blocks on synchronous OkHttp
                    // calls.
                    ioScope.launch {
                        uploadFile(config, callback, progressListener)
                    }
                } else {
                    callback.onError("10001", "get storage config null")
                    Logger.e(TAG, "get storage config null")
                }
            }
        })
    }

    /**
     * Both the part list and the part-to-URL map must be non-empty. Otherwise no part can be
     * addressed.
     */
    private fun Config.isMultipartConfig(): Boolean {
        return !partNumberList.isNullOrEmpty() && !uploadRespDTOMap.isNullOrEmpty()
    }

    private fun notifyConfigError(config: Config, callback: UploadCallback) {
        callback.onError("10001", "getStorageConfig result error")
        Logger.e(TAG, "getStorageConfig result error")
        serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager?.onOfflineFileUploadError(param.devId.orEmpty(), "-1", "StorageConfig error:$config")
    }

    internal fun uploadFile(
        config: Config,
        callback: UploadCallback,
        progressListener: UploadProgressListener?,
    ) {
        // A config that is not multipart stops the upload here, before the file is opened.
        if (!config.isMultipartConfig()) {
            notifyConfigError(config, callback)
            return
        }
        val file = File(path)
        val partNumberList: List<Int> = config.partNumberList!!
        val partVoMap: Map<String, PartUploadVO> = config.uploadRespDTOMap!!
        val numParts = partNumberList.size
        val totalFileLen = file.length()
        val partInfoCollector = mutableListOf<PartInfo>()
        // The !! throws inside the coroutine if the network layer has no client.
        val client = ThingSmartNetWork.getOkHttpClient()!!

        val part = PartUploadContext(
            file = file,
            partNumberList = partNumberList,
            partVoMap = partVoMap,
            totalFileLen = totalFileLen,
            partInfoCollector = partInfoCollector,
            client = client,
            progressListener = progressListener,
            callback = callback,
        )
        // Parts go out strictly in order. The first false ends the whole upload, and no later part
        // is sent. uploadSinglePart has already reported that failure.
        for (index in 0 until numParts) {
            if (!uploadSinglePart(index, numParts, part)) return
        }

        // A single part needs no merge call, so success is reported right away with storageKey, or
        // an empty string if it is null.
        if (numParts == 1) {
            progressListener?.onProgress(totalFileLen, totalFileLen, 100, true)
            callback.onSuccess(config.storageKey.orEmpty())
        } else {
            callMultipartComplete(config, totalFileLen, partInfoCollector, callback, progressListener)
        }
    }

    private fun notifyUploadError(callback: UploadCallback, message: String, errorCode: String = "10001") {
        callback.onError(errorCode, message)
        serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager?.onOfflineFileUploadError(param.devId.orEmpty(), errorCode, message)
    }

    /**
     * 上传第 [partIndex] 分片。
     * @return `false` 表示应中止整文件上传（已由此处写入回调）
     */
    private fun uploadSinglePart(
        partIndex: Int,
        numParts: Int,
        part: PartUploadContext,
    ): Boolean {
        // partVoMap is keyed by the part number as a string, not by the list index.
        val partNumber = part.partNumberList[partIndex]
        val partVo = part.partVoMap[partNumber.toString()]
        if (partVo == null) {
            notifyUploadError(part.callback, "uploadRespDTOMap missing part $partNumber")
            return false
        }
        // Integer division splits the file. For 10 bytes in 3 parts, the offsets are 0, 3 and 6
        // and the lengths are 3, 3 and 4. The last part takes the remainder.
        val offset = part.totalFileLen * partIndex / numParts
        val partLen = part.totalFileLen * (partIndex + 1) / numParts - offset
        // An empty slice is skipped as a success, and no PartInfo is recorded for it. For 2 bytes
        // in 3 parts, part index 0 is 0 bytes long.
        if (partLen <= 0L) {
            return true
        }
        // null means an IOException, which executePartRequest has already reported.
        val response = executePartRequest(part, partVo, offset, partLen, partNumber, partIndex, numParts) ?: return false
        // use closes the response body on every path, including the early return.
        response.use {
            if (!isResponseOk(response, partNumber, part.callback)) return false
            // A missing ETag is stored as an empty string, so the part still appears in the
            // complete list.
            val eTag = response.header("ETag") ?: response.header("etag") ?: ""
            part.partInfoCollector.add(PartInfo(partNumber, eTag))
        }
        return true
    }

    private fun executePartRequest(
        part: PartUploadContext,
        partVo: PartUploadVO,
        offset: Long,
        partLen: Long,
        partNumber: Int,
        partIndex: Int,
        numParts: Int,
    ): Response? {
        // baseUploaded equals offset, so the body reports progress as a position in the whole
        // file. isLastPart is true only for the final index.
        val requestBody = PartRangeRequestBody(
            file = part.file,
            startOffset = offset,
            partLength = partLen,
            progressListener = part.progressListener,
            totalFileLen = part.totalFileLen,
            baseUploaded = offset,
            isLastPart = partIndex + 1 >= numParts,
        )
        val request = buildPartRequest(partVo, requestBody)
        return try {
            // execute blocks the IO thread until this part's response arrives.
            part.client.newCall(request).execute()
        } catch (e: IOException) {
            notifyUploadError(part.callback, "upload part $partNumber fail: ${e.message}")
            null
        }
    }

    private fun isResponseOk(response: Response, partNumber: Int, callback: UploadCallback): Boolean {
        if (response.isSuccessful) return true
        // The HTTP status code, such as "403", becomes the error code passed to the caller.
        notifyUploadError(callback, "Upload part $partNumber failed: ${response.code} ${response.message}", response.code.toString())
        return false
    }

    private fun buildPartRequest(partVo: PartUploadVO, requestBody: PartRangeRequestBody): Request {
        val builder = Request.Builder()
            .url(partVo.url)
            .put(requestBody)
        // Headers the storage service requires come per part from the config and are added as
        // given.
        partVo.requiredHeaders?.forEach { (hk, hv) -> builder.addHeader(hk, hv) }
        return builder.build()
    }

    /**
     * 所有分片完成上传后，调用 multipart complete 将多段合并为完整对象
     */
    private fun callMultipartComplete(
        config: Config,
        totalFileLen: Long,
        partInfoCollector: List<PartInfo>,
        callback: UploadCallback,
        progressListener: UploadProgressListener?,
    ) {
        val bucketName = config.bucketName
        val storageKey = config.storageKey
        // Without a bucket and key the parts cannot be joined, so the upload fails even though
        // every part was sent.
        if (bucketName.isNullOrEmpty() || storageKey.isNullOrEmpty()) {
            Logger.e(TAG, "multipart complete missing bucketName or storageKey")
            callback.onError("10001", "multipart complete missing bucketName or storageKey")
            serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager?.onOfflineFileUploadError(param.devId.orEmpty(), "-1", "missing bucketName or storageKey")
            return
        }
        // partInfoCollector holds the PartInfo entries in the order the parts were sent.
        val completePartListJson = JSON.toJSONString(partInfoCollector)
        // contentLength is the full file length in bytes, not the sum of the part lengths.
        val completeOptionsJson = JSON.toJSONString(mapOf("contentLength" to totalFileLen, "contentType" to MIME_TYPE_OGG))
        // The !! throws if the config has no uploadId.
        earphoneBusiness.multipartComplete(config.uploadId!!, bucketName, storageKey, completePartListJson, completeOptionsJson, object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse?, result: Boolean?, message: String?) {
                callback.onError(response?.errorCode ?: "10001", response?.errorMsg ?: "multipart complete fail")
                serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager?.onOfflineFileUploadError(param.devId.orEmpty(), response?.errorCode ?: "-1", response?.errorMsg.orEmpty())
            }

            override fun onSuccess(response: BusinessResponse?, result: Boolean?, message: String?) {
                // Only an explicit true counts as success. A null result is treated as a failure.
                if (result == true) {
                    progressListener?.onProgress(totalFileLen, totalFileLen, 100, true)
                    callback.onSuccess(storageKey)
                } else {
                    callback.onError("10001", "multipart complete result false")
                    serviceOf(AbsEarphoneEventService::class)?.cloudSyncManager?.onOfflineFileUploadError(param.devId.orEmpty(), "-1", "multipart complete result false")
                }
            }
        })
    }

    /**
     * Groups the state that stays fixed for one file so that each part call gets a single
     * argument. Only partInfoCollector changes, as parts succeed.
     */
    private data class PartUploadContext(
        val file: File,
        val partNumberList: List<Int>,
        val partVoMap: Map<String, PartUploadVO>,
        val totalFileLen: Long,
        val partInfoCollector: MutableList<PartInfo>,
        val client: OkHttpClient,
        val progressListener: UploadProgressListener?,
        val callback: UploadCallback,
    )

    companion object {
        private const val TAG = "earphone_enhance_UploadTask"

        /**
         * Sent both as the MIME type in the storage config request and as contentType in the
         * complete options.
         */
        private const val MIME_TYPE_OGG = "audio/ogg"
    }
}
