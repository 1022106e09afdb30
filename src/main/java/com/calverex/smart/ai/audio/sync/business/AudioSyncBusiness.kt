/*
 * Wraps the remote calls that sync audio records with the cloud: creating upload storage,
 * finishing multipart uploads, reporting uploaded files, fetching keys and download links, and
 * saving, deleting and querying cloud records. Each method builds an ApiParams from an API name
 * and version and fills its post fields. It then hands them to the inherited asyncRequest for a
 * single result or asyncArrayList for a list, along with the result class and the caller's
 * listener. The class keeps no state between calls, and results arrive only through the listener.
 * multipartComplete takes the uploadId, bucketName and storageKey fields that StorageConfig
 * carries.
 */
package com.calverex.smart.ai.audio.sync.business

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.sync.processAmplitudes
import com.calverex.smart.ai.audio.sync.readTextFromFile
import com.calverex.smart.ai.audio.sync.bean.AudioFileInfo
import com.calverex.smart.ai.audio.sync.bean.CloudRecordFile
import com.calverex.smart.ai.audio.sync.bean.EncryptKey
import com.calverex.smart.ai.audio.sync.bean.RecordDetailDataCloud
import com.calverex.smart.ai.audio.sync.bean.RecordSaveRequest
import com.calverex.smart.ai.audio.sync.bean.StorageConfig
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class AudioSyncBusiness : Business() {


    /**
     * Sends the four identity fields together as one JSON object under credentialsRequest, so the
     * server reads them as a single request body rather than as separate fields.
     */
    fun getStorageConfig(
        devId: String,
        name: String,
        suffix: String,
        bizType: String,
        contentLength: Long? = null,
        contentType: String? = null,
        listener: ResultListener<StorageConfig>
    ) {
        val apiParams = ApiParams("m.wearable.storage.sync.config.get", "2.0")
        apiParams.isSessionRequire = true
        val bizParams = hashMapOf<String, String?>()
        bizParams["devId"] = devId
        bizParams["name"] = name
        bizParams["suffix"] = suffix
        bizParams["bizType"] = bizType
        apiParams.putPostData("credentialsRequest", JSON.toJSONString(bizParams))
        // multipartReq is added only when both values are present; a length alone or a type alone
        // is dropped. For example, 1048576 and "audio/mpeg" yield
        // {"contentLength":1048576,"contentType":"audio/mpeg"}.
        if (contentLength != null && contentType != null) {
            apiParams.putPostData(
                "multipartReq",
                """{"contentLength":$contentLength,"contentType":"$contentType"}"""
            )
        }
        asyncRequest(apiParams, StorageConfig::class.java, listener)

    }

    /**
     * partInfoList and multipartReq must already be encoded by the caller, because they are
     * forwarded as given without any serialization here.
     */
    fun multipartComplete(
        uploadId: String,
        bucketName: String,
        storageKey: String,
        partInfoList: String,
        multipartReq: String,
        listener: ResultListener<Boolean>
    ) {
        val apiParams = ApiParams("m.wearable.storage.multipart.complete", "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("uploadId", uploadId)
        apiParams.putPostData("bucketName", bucketName)
        apiParams.putPostData("storageKey", storageKey)
        apiParams.putPostData("partInfoList", partInfoList)
        apiParams.putPostData("multipartReq", multipartReq)
        asyncRequest(apiParams, Boolean::class.java, listener)
    }


    /**
     * 获取文件密钥
     */
    fun getEncryptKey(recordIds: List<String>, listener: ResultListener<ArrayList<EncryptKey>>) {
        val apiParams = ApiParams("m.wearable.audio.record.encrypt.query", "1.0")
        // The ids are sent as one comma-joined string, so ["a","b"] becomes "a,b".
        apiParams.putPostData("recordIdList", recordIds.joinToString(","))
        asyncArrayList(apiParams, EncryptKey::class.java, listener)
    }

    /**
     * 同步文件
     */
    fun syncUploadResult(
        recordFile: RecordFile, encryptMd5: String,
        fileSize: Long,
        amplitude: String,
        listener: ResultListener<Boolean>
    ) {

        val apiParams = ApiParams("m.wearable.audio.record.file.sync.update", "1.0")
        apiParams.isSessionRequire = true
        // Values are typed Any? because the request mixes strings, a Long size and an amplitude
        // list.
        val bizParams = hashMapOf<String, Any?>()
        bizParams["recordId"] = recordFile.recordId
        bizParams["cloudFileSize"] = fileSize
        bizParams["storageKey"] = recordFile.storageKey
        bizParams["encryFileMd5"] = encryptMd5
        bizParams["audioFormat"] = recordFile.audioFormat
        bizParams["fileName"] = recordFile.filePath

        // If recordFile.amplitudes is null, or reading its file returns null, then amplitude is
        // stored as null. Otherwise it holds the file text reduced by processAmplitudes with
        // argument 100.
        var amplitudesList =
            recordFile.amplitudes?.let { it.readTextFromFile()?.processAmplitudes(100) }
        bizParams["amplitude"] = amplitudesList

        // The whole map goes out as one JSON string under fileSyncUpdateRequest.
        apiParams.putPostData("fileSyncUpdateRequest", JSON.toJSONString(bizParams))
        asyncRequest(apiParams, Boolean::class.java, listener)

    }

    /**
     * 获取音频下载文件
     */
    fun getAudioFileList(
        recordIds: List<String>,
        listener: ResultListener<ArrayList<AudioFileInfo>>
    ) {

        val apiParams = ApiParams("m.wearable.audio.file.download.url.get", "1.0")
        // Uses the same comma-joined id format as getEncryptKey, and returns one AudioFileInfo per
        // entry through asyncArrayList.
        apiParams.putPostData("recordIdList", recordIds.joinToString(","))
        asyncArrayList(apiParams, AudioFileInfo::class.java, listener)
    }

    /**
     * 保存云端
     */
    fun saveRecordData(
        request: RecordSaveRequest,
        listener: ResultListener<String>
    ) {

        val apiParams = ApiParams("m.wearable.audio.record.add", "1.0")
        apiParams.isSessionRequire = true
        // A single request is serialized to JSON before posting, and the String result is passed
        // to the listener.
        apiParams.putPostData("audioRecordRequest", JSON.toJSONString(request))
        asyncRequest(apiParams, String::class.java, listener)
    }


    /**
     * 批量保存云端
     */
    fun batchSaveRecordData(
        requestList: List<RecordSaveRequest>,
        listener: ResultListener<String>
    ) {

        val apiParams = ApiParams("m.wearable.audio.record.batch.add", "1.0")
        apiParams.isSessionRequire = true
        // Unlike saveRecordData, the list is passed to putPostData unserialized under the same
        // audioRecordRequest key.
        apiParams.putPostData("audioRecordRequest",  requestList )
        asyncRequest(apiParams, String::class.java, listener)
    }


    /**
     * 删除云端数据
     */
    fun deleteRecordData(
        recordIdList: List<String>,
        listener: ResultListener<String>
    ) {

        val apiParams = ApiParams("m.wearable.audio.record.delete", "1.0")
        apiParams.isSessionRequire = true
        // The ids to delete travel as one comma-joined string, as in the query calls.
        apiParams.putPostData("recordIdList", recordIdList.joinToString(","))
        asyncRequest(apiParams, String::class.java, listener)
    }


    /**
     * 获取云端记录详情
     */
    fun getRecordDetail(recordId: String, listener: ResultListener<RecordDetailDataCloud>) {
        val apiParams = ApiParams("m.wearable.audio.record.detail.query", "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("recordId", recordId)
        asyncRequest(apiParams, RecordDetailDataCloud::class.java, listener)

    }

    /**
     * 获取云端列表数据
     */
    fun getCloudRecordList(
        uid: String,
        ownerId: String? = null,
        deviceId: String? = null,
        recordType: List<Int>? = null,
        startTime: Long? = null,
        endTime: Long? = null,
        syncStatus: Int? = null,
        listener: ResultListener<ArrayList<CloudRecordFile>>
    ) {

        val apiParams = ApiParams("m.wearable.audio.record.list.query", "1.0")
        apiParams.isSessionRequire = true
        apiParams.putPostData("uid", uid)

        // Each optional filter is added only when non-null, so an omitted filter is absent from
        // the post data and not sent as empty.
        ownerId?.let {
            apiParams.putPostData("ownerId", it)
        }
        deviceId?.let {
            apiParams.putPostData("deviceId", it)
        }
        recordType?.let {
            // recordType is sent as a JSON array, so [1,2] becomes "[1,2]", while the times and
            // syncStatus are passed as plain numbers.
            apiParams.putPostData("recordType", JSON.toJSONString(it))
        }
        startTime?.let {
            apiParams.putPostData("startTime", it)
        }
        endTime?.let {
            apiParams.putPostData("endTime", it)
        }
        syncStatus?.let {
            apiParams.putPostData("syncStatus", it)
        }

        asyncArrayList(apiParams, CloudRecordFile::class.java, listener)
    }

}
