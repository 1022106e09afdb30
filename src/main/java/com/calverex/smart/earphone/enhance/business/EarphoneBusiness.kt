/*
 * Wraps the wearable audio server methods behind the earphone features: upload storage
 * configuration and multipart completion, starting and polling transcription, fetching
 * transcripts, summaries and templates, real-time summaries, billing keep-alive and stop,
 * translation, status toggling, share links and record merging. Every method builds an ApiParams
 * from a method name and a version, marks it as needing a session and adds post fields. It then
 * hands the request, the expected result type and the caller's listener to asyncRequest, or to
 * asyncArrayList when a list is expected. The class keeps no state between calls beyond its
 * constant method names.
 */
package com.calverex.smart.earphone.enhance.business

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.earphone.enhance.api.bean.def.TaskTypeDef
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusParam
import com.calverex.smart.earphone.enhance.api.bean.request.TranscribeParam
import com.calverex.smart.earphone.enhance.business.bean.Config
import com.calverex.smart.earphone.enhance.business.bean.TransferStatus
import com.calverex.smart.earphone.enhance.business.bean.TransferStatus2

class EarphoneBusiness : Business() {
    /**
     * Server method names. One name can be called at several versions, as the stt status name is
     * used at both 1.0 and 2.0 below.
     */
    private val API_GET_UPLOAD_CONFIG = "m.wearable.storage.config.get"
    private val API_AUDIO_STT_START = "m.wearable.audio.stt.start"
    private val API_AUDIO_SUMMARY_TEMPLATE_GET = "m.wearable.audio.summary.template.get"
    private val API_AUDIO_STT_STATUS = "m.wearable.audio.stt.status"
    private val API_AUDIO_STT_GET = "m.wearable.audio.stt.get"
    private val API_AUDIO_SUMMARY_GET = "m.wearable.audio.summary.get"
    private val API_RTS_SUMMARY = "m.wearable.rts.summary"
    private val API_KEEP_ALIVE = "m.wearable.agent.token.keep.alive"
    private val API_AUDIO_STT_TOGGLE = "m.wearable.audio.stt.status.toggle"
    private val API_AUDIO_SHARE_LINK = "m.wearable.audio.share.link"
    private val API_AUDIO_MERGE = "m.wearable.audio.merge"
    private val API_MULTIPART_COMPLETE = "m.wearable.storage.multipart.complete"

    /**
     * Reports that a multipart upload has finished. The key goes out under storageKey, and
     * partInfoList and multipartReq are passed on exactly as the caller built them.
     */
    fun multipartComplete(
        uploadId: String,
        bucketName: String,
        key: String,
        partInfoList: String,
        multipartReq: String,
        listener: ResultListener<Boolean>
    ) {
        val params = ApiParams(API_MULTIPART_COMPLETE, "1.0")
        params.setSessionRequire(true)
        params.putPostData("uploadId", uploadId)
        params.putPostData("bucketName", bucketName)
        params.putPostData("storageKey", key)
        params.putPostData("partInfoList", partInfoList)
        params.putPostData("multipartReq", multipartReq)
        asyncRequest(params, Boolean::class.java, listener)
    }


    /**
     * Requests upload storage configuration at version 4.0. contentLength and contentType are
     * optional and only take effect together.
     */
    fun getStorageConfig(
        devId: String,
        name: String,
        suffix: String,
        bizType: String,
        enableSpeaker: Boolean,
        contentLength: Long? = null,
        contentType: String? = null,
        listener: ResultListener<Config>
    ) {
        val params = ApiParams(API_GET_UPLOAD_CONFIG, "4.0")
        params.setSessionRequire(true)
        // The literal PHONE means no devId field is posted, and any other value is sent unchanged.
        // The other devId methods follow the same rule.
        if (devId != "PHONE") {
            params.putPostData("devId", devId)
        }
        params.putPostData("name", name)
        params.putPostData("suffix", suffix)
        params.putPostData("bizType", bizType)
        params.putPostData("enableSpeaker", enableSpeaker)

        // Both values must be non-null, otherwise multipartReq is left out entirely. Example:
        // contentLength 1024 and contentType audio/mpeg give
        // {"contentLength":1024,"contentType":"audio/mpeg"}.
        if (contentLength != null && contentType != null) {
            val multipartReq = "{\"contentLength\":${contentLength},\"contentType\":\"${contentType}\"}"
            params.putPostData("multipartReq", multipartReq)
        }

        asyncRequest(params, Config::class.java, listener)
    }

    /**
     * Starts transcription at version 3.0. The whole TranscribeParam is serialized by fastjson
     * into one JSON string under transcribeParam.
     */
    fun sttStart(
        param: TranscribeParam,
        listener: ResultListener<Boolean>
    ) {
        val params = ApiParams(API_AUDIO_STT_START, "3.0")
        params.setSessionRequire(true)
        params.putPostData("transcribeParam", JSON.toJSONString(param))
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * Fetches the summary template for a business type and returns it to the listener as a raw
     * string.
     */
    fun getTransferTemplate(
        devId: String,
        bizType: String,
        listener: ResultListener<String>
    ){
        val params = ApiParams(API_AUDIO_SUMMARY_TEMPLATE_GET, "1.0")
        params.setSessionRequire(true)
        if (devId != "PHONE") {
            params.putPostData("devId", devId)
        }
        params.putPostData("bizType", bizType)
        asyncRequest(params, String::class.java, listener)

    }

    /**
     * Polls status for the given keys at version 1.0. asyncArrayList parses the reply as a list of
     * TransferStatus.
     */
    @Deprecated("Replace it with mqtt, Delete it in the next version")
    fun getTransferStatus(
        devId: String,
        keys: String,
        listener: ResultListener<ArrayList<TransferStatus>>
    ){
        val params = ApiParams(API_AUDIO_STT_STATUS, "1.0")
        params.setSessionRequire(true)
        if (devId != "PHONE") {
            params.putPostData("devId", devId)
        }
        params.putPostData("keys", keys)
        asyncArrayList(params, TransferStatus::class.java, listener)
    }
    
    /**
     * Version 2.0 of the same status method posts a converted task type instead of a devId, and
     * its reply parses into TransferStatus2 items.
     */
    @Deprecated("Replace it with mqtt, Delete it in the next version")
    fun getTaskStatus(
        param: TaskStatusParam,
        listener: ResultListener<ArrayList<TransferStatus2>>
    ){
        val params = ApiParams(API_AUDIO_STT_STATUS, "2.0")
        params.setSessionRequire(true)
        // A null taskType falls back to 0, and TaskTypeDef.convert then maps it to the value sent
        // as type.
        params.putPostData("type", TaskTypeDef.convert(param.taskType ?: 0))
        params.putPostData("keys", param.keys)
        asyncArrayList(params, TransferStatus2::class.java, listener)
    }
    
    /**
     * Fetches the transcript for one key. The listener accepts null, so an absent result can reach
     * the caller.
     */
    fun getTransferResult(
        devId: String,
        key: String,
        listener: ResultListener<String?>
    ){
        val params = ApiParams(API_AUDIO_STT_GET, "1.0")
        params.setSessionRequire(true)
        if (devId != "PHONE") {
            params.putPostData("devId", devId)
        }
        params.putPostData("key", key)
        asyncRequest(params, String::class.java, listener)
    }

    /**
     * Same request shape as getTransferResult, differing only in the method name it calls.
     */
    fun getSummaryResult(
        devId: String,
        key: String,
        listener: ResultListener<String?>
    ){
        val params = ApiParams(API_AUDIO_SUMMARY_GET, "1.0")
        params.setSessionRequire(true)
        if (devId != "PHONE") {
            params.putPostData("devId", devId)
        }
        params.putPostData("key", key)
        asyncRequest(params, String::class.java, listener)
    }

    /**
     * Requests a real-time summary for a key in the given language, with an optional template.
     */
    fun realTimeTransferSummary(
        devId: String,
        key: String,
        language: String,
        template: String?,
        listener: ResultListener<Boolean>
    ) {
        val params = ApiParams(API_RTS_SUMMARY, "1.0")
        params.setSessionRequire(true)
        if (devId != "PHONE") {
            params.putPostData("devId", devId)
        }
        params.putPostData("key", key)
        params.putPostData("lang", language)
        // Null and empty templates are handled alike: the template field is simply not posted.
        if (!template.isNullOrEmpty()) {
            params.putPostData("template", template)
        }
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * Posts the key and agent token to the keep-alive method. stopBillingAlive sends the same two
     * fields to a separate end method.
     */
    fun keepBillingAlive(
        key: String,
        agentToken: String,
        listener: ResultListener<Boolean?>
    ) {
        val params = ApiParams(API_KEEP_ALIVE, "1.0")
        params.setSessionRequire(true)
        params.putPostData("key", key)
        params.putPostData("agentToken", agentToken)
        asyncRequest(params, Boolean::class.java, listener)
    }

    fun stopBillingAlive(
        key: String,
        agentToken: String,
        listener: ResultListener<Boolean?>
    ) {
        val API_KEEP_ALIVE_STOP = "m.wearable.audio.stt.end"
        val params = ApiParams(API_KEEP_ALIVE_STOP, "1.0")
        params.setSessionRequire(true)
        params.putPostData("key", key)
        params.putPostData("agentToken", agentToken)
        asyncRequest(params, Boolean::class.java, listener)
    }

    fun startTranslate(
        key: String,
        targetLang: String,
        listener: ResultListener<Boolean>
    ) {
        val API_START_TRANSLATE = "m.wearable.stt.translate.start"
        val params = ApiParams(API_START_TRANSLATE, "1.0")
        params.setSessionRequire(true)
        params.putPostData("key", key)
        params.putPostData("targetLang", targetLang)
        asyncRequest(params, Boolean::class.java, listener)
    }

    fun toggleSttStatus(
        key: String,
        targetStatus: String,
        listener: ResultListener<Boolean>
    ) {
        val params = ApiParams(API_AUDIO_STT_TOGGLE, "1.0")
        params.setSessionRequire(true)
        params.putPostData("key", key)
        params.putPostData("targetStatus", targetStatus)
        asyncRequest(params, Boolean::class.java, listener)
    }

    /**
     * Creates or updates a share link for a record.
     */
    fun operateShareLink(
        recordId: String,
        shareType: List<String>,
        expireTime: Long,
        shareStatus: Int,
        password: String? = null,
        listener: ResultListener<String>
    ) {
        val params = ApiParams(API_AUDIO_SHARE_LINK, "1.0")
        params.setSessionRequire(true)
        params.putPostData("recordId", recordId)
        // The list becomes a JSON array string, so listOf("a", "b") is sent as ["a","b"].
        params.putPostData("shareType", JSON.toJSONString(shareType))
        params.putPostData("expireTime", expireTime)
        params.putPostData("shareStatus", shareStatus)
        // A null password is sent as an empty string, so the password field is always present.
        params.putPostData("password", password ?: "")
        asyncRequest(params, String::class.java, listener)
    }

    /**
     * 合并录音
     * @param mergedRecordId  合并后的录音记录
     * @param name            文件名
     * @param durationMs      总时长
     */
    fun mergeAudioRecord(
        sourceRecordIds: List<String>,
        mergedRecordId: String,
        name: String?,
        durationMs: Long?,
        listener: ResultListener<Boolean>
    ) {
        val params = ApiParams(API_AUDIO_MERGE, "1.0")
        params.setSessionRequire(true)
        // Source ids are joined with commas under mergedRecordIds, so ids a and b become a,b, and
        // an empty list sends an empty string. The merged record's id goes under recordId.
        params.putPostData("mergedRecordIds", sourceRecordIds.joinToString(","))
        params.putPostData("recordId", mergedRecordId)
        asyncRequest(params, Boolean::class.java, listener)
    }
}
