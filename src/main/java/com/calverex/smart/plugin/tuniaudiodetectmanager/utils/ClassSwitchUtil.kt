/*
 * Converts beans from the earphone enhance API and the audio sync module into this plugin's beans,
 * and back again for a few request types. The generic convert copies fields that share a name and
 * type, using reflection. It builds the copy steps for each pair of runtime classes once and
 * caches them in a concurrent map keyed by both class names. The remaining methods are
 * hand-written mappers that build the target field by field. Two of them combine several inputs:
 * the file-list status also reads the cloud sync switch service, and the record parameters merge
 * the single and list forms of audio source and TTS config.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.utils

import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.ai.audio.sync.bean.ttt.TttSyncStatusInfo
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService
import com.calverex.smart.earphone.enhance.api.bean.Audio3AConfig
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.RemoveParam
import com.calverex.smart.earphone.enhance.api.bean.TTSConfig
import com.calverex.smart.earphone.enhance.api.bean.TTSEncode
import com.calverex.smart.earphone.enhance.api.bean.TTSOutput
import com.calverex.smart.earphone.enhance.api.bean.TTSOutputChannel
import com.calverex.smart.earphone.enhance.api.bean.def.RecordOperateDef
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusParam
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusResponse
import com.calverex.smart.earphone.enhance.api.bean.request.TranscribeParam
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedStatus
import com.calverex.smart.earphone.enhance.api.bean.ttt.OperateAudioFileSafePathParams
import com.calverex.smart.earphone.enhance.api.bean.ttt.PhoneBatteryInfo
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordQualityInfo
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordUpdateInfo
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.BatteryChangeStatus
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.BusinessTypeEnum
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.CloudSyncSwitchStatus
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.DeviceOfflineFileStatus
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.EarPhoneBTConnectedStatus
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileDigest
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListRemoveParams
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListUpdateStatus
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListUpdateStatusEnum
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferProcessStatusParams
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferProcessStatusResponse
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.OfflineFilesResponse
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.PartUpdateRecordList
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.ProcessRecordTransferResultParams
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.QualityChangeStatus
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransfer3AConfig
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferRealTimeRecognizeStatus
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordUpdateItem
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.StartAudioRecordingConfig
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TransferParams
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TtsConfig
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.UpdateAudioParams
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * Each entry copies one field. It reads from its first argument, the source object, and writes
 * into its second, the target object.
 */
private typealias TriConsumer = (Any, Any) -> Unit

/**
 * 本类实现名称相同字段的值的赋值，以提高赋值效率，使用缓存策略
 */
object ClassSwitchUtil {

    /**
     * Holds copy steps keyed by "sourceClass->targetClass". A list is built on the first convert
     * for that pair and reused after that. Nothing in this object ever removes entries.
     */
    @JvmField val fieldCopyCache = ConcurrentHashMap<String, List<TriConsumer>>()

    /**
     * The fields are matched on the runtime classes of both objects, so a subclass instance gets
     * its own cache key and its own steps. Only fields declared directly on each class take part,
     * because inherited fields are not returned by declaredFields. The target must already exist;
     * this fills it in place and returns nothing.
     */
    @JvmStatic
    fun convert(origin: Any, result: Any) {
        val originClass = origin.javaClass
        val resultClass = result.javaClass

        // Example: copying a com.a.Src into a com.b.Dst gives the key "com.a.Src->com.b.Dst".
        val key = "${originClass.name}->${resultClass.name}"

        // The lock makes each pair's step list be built exactly once. The cost is that every
        // convert call passes through this single lock, even when the list is already cached.
        val tasks = synchronized(fieldCopyCache) {
            fieldCopyCache.getOrPut(key) {
                buildFieldCopyTasks(originClass, resultClass)
            }
        }
        // Each field copy runs on its own. A failing copy is logged and skipped while the rest
        // continue, so the target can end up only partly filled.
        for (task in tasks) {
            try {
                task(origin, result)
            } catch (e: Exception) {
                L.e("TUniAudioDetectManager", "Exception $e")
                e.printStackTrace()
            }
        }
    }

    /**
     * A copy step is created only when the target declares a field with the same name and exactly
     * the same JVM type. No boxing, widening or subtype match is made. Example: Kotlin Long
     * compiles to primitive long, while Long? compiles to java.lang.Long. A field typed Long on
     * one side and Long? on the other is therefore skipped. String and String? both compile to
     * java.lang.String, so those match.
     */
    private fun buildFieldCopyTasks(
        originClass: Class<*>,
        resultClass: Class<*>
    ): List<TriConsumer> {
        val originFields = originClass.declaredFields
        val resultFields = resultClass.declaredFields

        // Field names are unique within one class, so this lookup by name has exactly one
        // candidate per name.
        val resultMap = resultFields.associateBy { it.name }

        val result = mutableListOf<TriConsumer>()

        for (originField in originFields) {
            // Source fields with no field of the same name in the target produce no step.
            val resultField = resultMap[originField.name] ?: continue

            if (resultField.type == originField.type) {
                // Access is granted once, here, on the Field objects. The lambda captures those
                // objects, so later cached calls reuse them without calling setAccessible again.
                originField.isAccessible = true
                resultField.isAccessible = true

                result.add { orig, res ->
                    val value = originField.get(orig)
                    resultField.set(res, value)
                }
            }
        }

        return result
    }

    /**
     * Builds the cloud transcription request from a record-transfer result request.
     * recordTransferId becomes the Long file id, and the language, template and speaker settings
     * carry over unchanged.
     */
    @JvmStatic
    fun convertTranscribeParam(param: ProcessRecordTransferResultParams): TranscribeParam {
        return TranscribeParam(
            fileId = param.recordTransferId.toLong(),
            template = param.template,
            transferType = param.taskType,
            audioLang = param.language,
            transLang = param.transLang,
            summaryLang = param.summaryLang,
            enableSpeaker = param.enableSpeaker
        )
    }

    /**
     * This overload carries over only the file id, template and audio language. The transfer type,
     * translation language and summary language are set to null, and speaker separation is turned
     * off.
     */
    @JvmStatic
    fun convertTranscribeParam(param: TransferParams): TranscribeParam {
        return TranscribeParam(
            fileId = param.fileId.toLong(),
            template = param.template,
            transferType = null,
            audioLang = param.language,
            transLang = null,
            summaryLang = null,
            enableSpeaker = false
        )
    }

    @JvmStatic
    fun convertTaskStatusParam(param: GetRecordTransferProcessStatusParams): TaskStatusParam {
        // Copies the task type, device and file id list into the API's status query unchanged.
        return TaskStatusParam(
            taskType = param.taskType,
            deviceId = param.deviceId,
            fileIds = param.fileIds
        )
    }

    /**
     * Copies the six counters: overall, summary and translation success and failure.
     */
    @JvmStatic
    fun convertTaskStatusResponse(param: TaskStatusResponse): GetRecordTransferProcessStatusResponse {
        val response = GetRecordTransferProcessStatusResponse()
        response.success = param.success
        response.fail = param.fail
        response.summarySuccess = param.summarySuccess
        response.summaryFail = param.summaryFail
        response.translateSuccess = param.translateSuccess
        response.translateFail = param.translateFail
        return response
    }

    /**
     * Creates one RemoveParam per file id, keeping their order, and gives every entry the same
     * isDeleteAll flag. Example: ids [a, b] with isDeleteAll true give two entries, both true.
     * Null fileIds give an empty list.
     */
    @JvmStatic
    fun convertRemoveParam(param: FileListRemoveParams): List<RemoveParam> {
        val removeParamList = mutableListOf<RemoveParam>()
        val fileIds = param.fileIds ?: return removeParamList

        for (fileId in fileIds) {
            removeParamList.add(
                RemoveParam(
                    fileId,
                    param.isDeleteAll
                )
            )
        }
        return removeParamList
    }

    @JvmStatic
    fun convertCloudSyncSwitchStatus(param: CloudSyncSwitchParam): CloudSyncSwitchStatus {
        val status = CloudSyncSwitchStatus()
        // A null sync type becomes 0.
        status.syncType = param.syncType ?: 0
        status.enabled = param.enabled
        status.modifyTime = param.modifyTime
        return status
    }

    /**
     * Only fileId and recordId are set. Every other RecordFile field keeps whatever the
     * no-argument constructor gives it.
     */
    @JvmStatic
    fun convertRecordFile(file: UpdateAudioParams): RecordFile {
        val recordFile = RecordFile()
        recordFile.fileId = file.fileId
        recordFile.recordId = file.recordId
        return recordFile
    }


    /**
     * Every item gets the same operate status, converted from the single operate string. An empty
     * input gives an empty updateList.
     */
    @JvmStatic
    fun convertPartUpdateRecordList(
        operate: String,
        list: List<RecordUpdateInfo>
    ): PartUpdateRecordList {
        val partUpdateRecordList = PartUpdateRecordList()
        val lists = mutableListOf<RecordUpdateItem>()
        // The destructuring binds by component position, not by name. Reordering the properties of
        // RecordUpdateInfo would shift values into the wrong local names without any compile error
        // wherever the types match.
        for ((recordId, name, cloudSyncStatus, transferStatus, summaryStatus, translateStatus, noteFileConvertState, transcriptionStatus) in list) {
            val recordUpdateItem = RecordUpdateItem()
            recordUpdateItem.name = name
            recordUpdateItem.recordId = recordId
            recordUpdateItem.cloudSyncStatus = cloudSyncStatus
            recordUpdateItem.transferStatus = transferStatus
            recordUpdateItem.summaryStatus = summaryStatus
            recordUpdateItem.translateStatus = translateStatus
            recordUpdateItem.operateStatus = RecordOperateDef.convertToTTT(operate)
            recordUpdateItem.noteFileConvertState = noteFileConvertState
            recordUpdateItem.transcriptionStatus = transcriptionStatus
            lists.add(recordUpdateItem)
        }
        partUpdateRecordList.updateList = lists
        return partUpdateRecordList
    }

    /**
     * Sync states map as follows. FINISH or IDLE become SYNC_SUCCESS. ERROR becomes SYNC_FAILED,
     * carrying its error code, with null turned into 0. Any other state becomes SYNC_ING with
     * error code 0.
     */
    @JvmStatic
    fun convertFileListUpdateStatus(param: TttSyncStatusInfo): FileListUpdateStatus {
        val status = FileListUpdateStatus()
        var errorCode = 0
        var uploadStatusEnum = FileListUpdateStatusEnum.SYNC_ING
        if (param.uploadStatusInfo.syncStatus == SyncStatus.FINISH || param.uploadStatusInfo.syncStatus == SyncStatus.IDLE) {
            uploadStatusEnum = FileListUpdateStatusEnum.SYNC_SUCCESS
        } else if (param.uploadStatusInfo.syncStatus == SyncStatus.ERROR) {
            uploadStatusEnum = FileListUpdateStatusEnum.SYNC_FAILED
            errorCode = param.uploadStatusInfo.errorCode ?: 0
        }
        status.status = uploadStatusEnum.value

        // The switch service is looked up on every call. A missing service, a missing first
        // element or a disabled switch all lead to the override below.
        val excludeServicePair = MicroContext.findServiceByInterface<AbsCloudSyncSwitchService>(
            AbsCloudSyncSwitchService::class.java.name
        )?.getSwitchState()
        val excludeTypeData = excludeServicePair?.first
        // This override replaces any status computed above but keeps the error code. Example:
        // ERROR with code 5 while the switch is off gives SYNC_UN_ABLE with errorCode 5.
        if (excludeTypeData == null || !excludeTypeData.enabled) {
            // 代表此时不需要云同步
            status.status = FileListUpdateStatusEnum.SYNC_UN_ABLE.value
        }
        status.errorCode = errorCode
        // The business type is always the default value, whatever the input holds.
        status.syncBusinessType = BusinessTypeEnum.BUSINESS_TYPE_DEFAULT.value
        return status
    }

    @JvmStatic
    fun convertRecordTransferRealTimeRecognizeStatus(param: RealTimeTransferStatus): RecordTransferRealTimeRecognizeStatus {
        val status = RecordTransferRealTimeRecognizeStatus()
        status.asrId = param.asrId
        status.status = param.status
        status.recordId = param.recordId
        status.beginOffset = param.beginOffset
        status.endOffset = param.endOffset
        status.channel = param.channel
        status.errorCode = param.errorCode
        status.errorMessage = param.errorMessage
        status.phase = param.phase
        status.requestId = param.requestId
        status.text = param.text
        status.deviceId = param.deviceId
        status.translateStatus = param.translateStatus
        status.translateText = param.translateText

        return status
    }


    @JvmStatic
    fun convertQualityChangeStatus(param: RecordQualityInfo): QualityChangeStatus {
        val status = QualityChangeStatus()
        status.needShow = param.needShow
        status.snrValue = param.snrValue
        return status
    }

    @JvmStatic
    fun convertBatteryChangeStatus(param: PhoneBatteryInfo): BatteryChangeStatus {
        val status = BatteryChangeStatus()
        status.needShow = param.needShow
        status.BatteryValue = param.batteryValue
        return status
    }

    /**
     * Merges the single and list forms of the request. Audio sources come from the list when it is
     * non-null; otherwise the list holds just the single audioSource, even if that is null. TTS
     * configs come from a non-empty list, with items that convert to null dropped. Otherwise the
     * list holds the single config when it is present.
     */
    @JvmStatic
    fun convertRecordParamsV2(isSyncMode: Boolean, param: StartAudioRecordingConfig): RecordParamsV2 {
        val audio3AConfig = convertAudio3AConfig(param.recordTransfer3Aconfig)
        val ttsConfig: TTSConfig? = convertTtsConfig(param.ttsConfig)

        val audioSourceList = mutableListOf<Int?>()
        if (param.audioSourceList != null) {
            audioSourceList.addAll(param.audioSourceList)
        } else {
            audioSourceList.add(param.audioSource)
        }

        val ttsConfigList = mutableListOf<TTSConfig>()
        if (param.ttsConfigList?.isNotEmpty() == true) {
            for (item in param.ttsConfigList) {
                val newItem = convertTtsConfig(item)
                if (newItem != null) {
                    ttsConfigList.add(newItem)
                }
            }
        } else if (ttsConfig != null) {
            ttsConfigList.add(ttsConfig)
        }

        // Example: audioSource null with audioSourceList [3, 5] gives primary 3 and list [3, 5].
        // audioSource 1 with a null list gives primary 1 and list [1].
        return RecordParamsV2(
            isSyncMode,
            param.audioSource ?: audioSourceList.getOrNull(0),
            @Suppress("UNCHECKED_CAST") (audioSourceList as List<Int>),
            param.recordType,
            param.f2fChannel,
            param.needAsr,
            param.needTranslate,
            param.needTts,
            param.needAmplitude,
            param.originalLanguage,
            param.targetLanguage,
            param.agentId,
            param.ttsEncode,
            audio3AConfig,
            if (ttsConfig == null && ttsConfigList.isNotEmpty()) {
                ttsConfigList[0]
            } else {
                ttsConfig
            },
            ttsConfigList,
            param.businessType,
            param.needAutoRecognize,
            if (param.startLivingStatus == null) {
                0
            } else {
                param.startLivingStatus
            },
        )
    }

    /**
     * A null input gives null. Otherwise the noise suppression enable and level, the gain control
     * flag and the echo cancellation flag are passed in constructor order.
     */
    @JvmStatic
    fun convertAudio3AConfig(config3A: RecordTransfer3AConfig?): Audio3AConfig? {
        var audio3AConfig: Audio3AConfig? = null
        if (config3A != null) {
            audio3AConfig = Audio3AConfig(
                config3A.ansEnable,
                config3A.ansLevel,
                config3A.agcEnable,
                config3A.aecEnable
            )
        }
        return audio3AConfig
    }

    fun convertTtsConfig(config: TtsConfig?): TTSConfig? {
        var ttsConfig: TTSConfig? = null
        if (config != null) {
            ttsConfig = TTSConfig(
                config.devId,
                TTSOutput.convert(config.ttsOutput),
                TTSEncode.convert(config.ttsEncode),
                TTSOutputChannel.convert(config.ttsOutputChannel)
            )
        }
        return ttsConfig
    }

    /**
     * Rebuilds the API offline-file status as this plugin's bean. The nested response and every
     * FileDigest are new objects, so no API bean instance is shared with the result.
     */
    @JvmStatic
    fun transformFileStatusData(deviceOfflineFileStatus: com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus): DeviceOfflineFileStatus {
        val deviceOfflineFileStatus1 = DeviceOfflineFileStatus()
        deviceOfflineFileStatus1.errorCode = deviceOfflineFileStatus.errorCode
        deviceOfflineFileStatus1.status = deviceOfflineFileStatus.status
        deviceOfflineFileStatus1.sessionId = deviceOfflineFileStatus.sessionId

        val offlineFilesResponse = OfflineFilesResponse()
        // The response is attached before it is filled. This is fine because it is the same object
        // the lines below write into.
        deviceOfflineFileStatus1.response = offlineFilesResponse
        offlineFilesResponse.channel =
            deviceOfflineFileStatus.response.channel
        offlineFilesResponse.apConnectState =
            deviceOfflineFileStatus.response.apConnectState
        offlineFilesResponse.remainingDownloadTime =
            deviceOfflineFileStatus.response.remainingDownloadTime
        offlineFilesResponse.downloadedFileProgress =
            deviceOfflineFileStatus.response.downloadedFileProgress
        offlineFilesResponse.deviceId = deviceOfflineFileStatus.response.deviceId
        offlineFilesResponse.speed = deviceOfflineFileStatus.response.speed
        offlineFilesResponse.total = deviceOfflineFileStatus.response.total
        offlineFilesResponse.size = deviceOfflineFileStatus.response.size

        val fileDigest1 =
            transformFileDigest(deviceOfflineFileStatus.response.curFile)
        offlineFilesResponse.curFile = fileDigest1

        // Each of the four digest lists is waiting, transform, succeeded or failed. Each one is
        // mapped element by element into a new ArrayList and keeps its order.
        val filesWaitingList = ArrayList<FileDigest>()
        for (fileDigest in deviceOfflineFileStatus.response.files_waiting) {
            filesWaitingList.add(transformFileDigest(fileDigest))
        }
        offlineFilesResponse.files_waiting = filesWaitingList
        val filesTransformList = ArrayList<FileDigest>()
        for (fileDigest in deviceOfflineFileStatus.response.files_transform) {
            filesTransformList.add(transformFileDigest(fileDigest))
        }
        offlineFilesResponse.files_transform = filesTransformList
        val filesSuccessedList = ArrayList<FileDigest>()
        for (fileDigest in deviceOfflineFileStatus.response.files_successed) {
            filesSuccessedList.add(transformFileDigest(fileDigest))
        }
        offlineFilesResponse.files_successed = filesSuccessedList
        val filesFailedList = ArrayList<FileDigest>()
        for (fileDigest in deviceOfflineFileStatus.response.files_failed) {
            filesFailedList.add(transformFileDigest(fileDigest))
        }
        offlineFilesResponse.files_failed = filesFailedList
        return deviceOfflineFileStatus1
    }

    /**
     * Copies the six digest fields: id, name, type, progress, timestamp and duration.
     */
    private fun transformFileDigest(fileDigest: com.calverex.smart.earphone.enhance.api.bean.FileDigest): FileDigest {
        val fileDigest1 = FileDigest()
        fileDigest1.fileId = fileDigest.fileId
        fileDigest1.fileName = fileDigest.fileName
        fileDigest1.fileType = fileDigest.fileType
        fileDigest1.progress = fileDigest.progress
        fileDigest1.timeStamp = fileDigest.timeStamp
        fileDigest1.fileDuring = fileDigest.fileDuring
        return fileDigest1
    }

    @JvmStatic
    fun convertEarPhoneBTConnectedStatus(param: BTConnectedStatus): EarPhoneBTConnectedStatus {
        val status = EarPhoneBTConnectedStatus()
        status.devId = param.devId
        status.connectedStatus = param.connectedStatus
        return status
    }

    @JvmStatic
    fun convertOperateAudioFileSafePathParams(param: com.calverex.smart.plugin.tuniaudiodetectmanager.bean.OperateAudioFileSafePathParams): OperateAudioFileSafePathParams {
        return OperateAudioFileSafePathParams(param.isGetPath, param.audioPath)
    }
}
