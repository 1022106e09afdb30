/*
 * Takes cloud-sync MQTT messages, parses them and routes each one by its event type. Record and
 * audio file changes are mirrored into the local record database, and switch changes replace the
 * stored sync setting. Transcribe, translate, summary and edit events go to the task handler. Each
 * handler runs on the shared IO scope under eventMutex, so cloud changes are applied one at a
 * time. When a record change succeeds, update observers are told by record id and switch listeners
 * get the new last-sync time. initialize registers the MQTT handler; clear tears it down, drops
 * listeners and resets the state holder.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.SyncStateManager
import com.calverex.smart.earphone.enhance.api.ICloudSwitchRefresh
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.bean.RemoveParam
import com.calverex.smart.earphone.enhance.api.enums.SyncType
import com.calverex.smart.earphone.enhance.api.listener.CloudSyncRefreshType
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener
import com.calverex.smart.earphone.enhance.business.enums.OperateType
import com.calverex.smart.earphone.enhance.dbmanger.RecordDbManger
import com.calverex.smart.earphone.enhance.handler.MqttHandler
import com.calverex.smart.earphone.enhance.manager.task.status.handler.TaskHandlerManager
import com.calverex.smart.earphone.enhance.utils.CloudSyncEventParser
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object CloudSyncEventDispatcher : ICloudSwitchRefresh {

    const val TAG = "CloudSyncEventDispatcher"

    /**
     * Resolved on first use with the application from MicroContext, so that application must be
     * available by the time the first event is handled.
     */
    private val dbManger: RecordDbManger by lazy {
        RecordDbManger.getInstance(MicroContext.getApplication())
    }

    private val recordDeleteManager by lazy {
        RecordDeleteManager()
    }

    /**
     * Shared by every handler. Work launched here runs on IO threads, so handleMqttMessage returns
     * before the event is processed.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    /**
     * Serialises event processing. It is not reentrant, so code already holding it must not lock
     * it again in the same coroutine. The switch and record paths instead launch new coroutines
     * that queue for it.
     */
    private val eventMutex = Mutex()

    /**
     * Copy-on-write, so listeners can be added or removed while a refresh is iterating. Each
     * forEach walks a snapshot, and adding the same listener twice keeps only one entry.
     */
    private val cloudSwitchListenerSet =
        CopyOnWriteArraySet<ICloudSwitchListener<CloudSyncSwitchParam, Long>>()

    /**
     * Only messages whose protocol equals this value are handled; handleMqttMessage drops all
     * others.
     */
    const val MQTT_PROTOCOL_CLOUD_SYNC = 8500
    const val BIZ_TYPE_AUDIO = "1"
    const val BIZ_TYPE_TRANSLATION = "2"

    val recordUpdateManager by lazy {
        RecordUpdateManager()
    }

    private val taskHandlerManager: TaskHandlerManager by lazy {
        // Status and edit handlers report a file id back through this lambda, which forwards it to
        // recordUpdateManager.notifyUpdateByFileId.
        TaskHandlerManager { fileId ->
            recordUpdateManager.notifyUpdateByFileId(fileId)
        }
    }

    private val mqttHandler by lazy { MqttHandler() }

    fun initialize() {
        mqttHandler.register()
        Logger.i(TAG, "initialize: MQTT listener registered")
    }

    fun clear() {
        mqttHandler.clear()
        cloudSwitchListenerSet.clear()
        // The state holder reset runs asynchronously, so it may finish after clear has returned.
        ioScope.launch {
            CloudSyncStateHolder.clear()
        }
        Logger.i(TAG, "clear: resources cleaned")
    }

    fun handleMqttMessage(messageBean: MqttMessageBean) {
        if (messageBean.protocol != MQTT_PROTOCOL_CLOUD_SYNC) return
        ioScope.launch {
            // The lock is held only while the message is parsed and dispatched. Switch and record
            // events give it up quickly because their handlers relaunch, while status and edit
            // calls keep it until they return.
            eventMutex.withLock {
                try {
                    val eventData = CloudSyncEventParser.parseCloudSyncEvent(messageBean)
                    // A message that fails to parse is only logged and is never dispatched.
                    if (eventData != null) {
                        Logger.i(TAG, "Dispatching event: ${eventData.eventType}")
                        dispatchEvent(eventData)
                    } else {
                        Logger.e(TAG, "handleMqttMessage: failed to parse message")
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "handleMqttMessage exception: ${e.message}")
                }
            }
        }
    }

    private fun dispatchEvent(eventData: CloudSyncEventParser.CloudSyncEventData) {
        // Matches exact strings. audioFile and record share the record path, the three status
        // kinds share handleStatusFromMq, and the two edit kinds share handleContentEditFromMq.
        // Any other value is only logged.
        when (eventData.eventType) {
            "audioFile" -> {
                handleRecordEvent(eventData)
            }

            "cloudSyncSwitch" -> {
                handleCloudSyncSwitchEvent(eventData)
            }

            "record" -> {
                handleRecordEvent(eventData)
            }

            "transcribe" -> {
                taskHandlerManager.handleStatusFromMq(eventData)
            }

            "translate" -> {
                taskHandlerManager.handleStatusFromMq(eventData)
            }

            "summary" -> {
                taskHandlerManager.handleStatusFromMq(eventData)
            }

            "editTranscribe" -> {
                taskHandlerManager.handleContentEditFromMq(eventData)
            }

            "editSummary" -> {
                taskHandlerManager.handleContentEditFromMq(eventData)
            }

            else -> {
                Logger.w(TAG, "dispatchEvent: unknown eventType=${eventData.eventType}")
            }
        }
    }

    private fun handleCloudSyncSwitchEvent(eventData: CloudSyncEventParser.CloudSyncEventData) {
        // This runs in its own coroutine and takes eventMutex, so it waits for events already
        // holding the lock.
        ioScope.launch {
            eventMutex.withLock {
            try {
            // A missing or unparseable modifyTime falls back to the current time, so such a
            // message is normally treated as the newest and applied.
            val messageTime = eventData.modifyTime.toLongOrNull() ?: System.currentTimeMillis()
            val existingSetting = CloudSyncStateHolder.getCloudSyncParam()
            // Equal timestamps count as stale. With a stored time of 1000, a message at 1000 is
            // ignored and a message at 1001 is applied.
            if (messageTime <= existingSetting.modifyTime) {
                Logger.d(
                    TAG,
                    "handleCloudSyncSwitchEvent: ignored older data, current=${existingSetting.modifyTime}, new=$messageTime"
                )
                // withLock is inline, so returning from the launch here still releases eventMutex.
                return@launch
            }
            val param = CloudSyncSwitchParam().apply {
                enabled = OperateType.fromBool(eventData.operateType).value
                modifyTime = messageTime
                syncType = SyncType.fromString(eventData.syncType).value
            }
            // The new parameters are stored before upload control and listeners run, so both read
            // the updated state from the holder.
            CloudSyncStateHolder.updateCloudSyncParam(param)
            // Upload control runs only on a real change. A newer message that repeats the same
            // enabled flag and sync type only refreshes modifyTime and notifies listeners.
            if (existingSetting.enabled != param.enabled || existingSetting.syncType != param.syncType) {
                SyncStateManager.handleUploadControl(param)
            }
            cloudSwitchListenerSet.forEach {
                it.onRefreshSwitchState(
                    param,
                    CloudSyncStateHolder.getLastSyncUpdateTime(),
                    CloudSyncRefreshType.CLOUD_SYNC_SWITCH_STATE_UPDATE
                )
            }
            Logger.i(
                TAG,
                "handleCloudSyncSwitchEvent: updated switch state, enabled=${param.enabled}, syncType=${param.syncType}, modifyTime=$messageTime"
            )
            } catch (e: Exception) {
                Logger.e(TAG, "handleCloudSyncSwitchEvent exception: ${e.message}")
            }
            }
        }
    }

    private fun handleRecordEvent(eventData: CloudSyncEventParser.CloudSyncEventData) {
        // Failures end in this empty onError, so a failed record change triggers no update
        // notification and no sync-time refresh.
        handleCloudSyncEvent(eventData, object : IResultCallback {
            override fun onError(code: String, error: String) {
            }

            override fun onSuccess() {
                recordUpdateManager.notifyOperateByRecordId(
                    eventData.operateType,
                    eventData.recordId
                )
                // This refresh does not take eventMutex, so it may run at the same time as the
                // next queued event.
                ioScope.launch {
                    try {
                    // The sync time is stored first so that getLastSyncUpdateTime passes the new
                    // value to listeners.
                    updateCloudSyncTime(eventData.recordId)
                    cloudSwitchListenerSet.forEach {
                        it.onRefreshSwitchState(
                            CloudSyncStateHolder.getCloudSyncParam(),
                            CloudSyncStateHolder.getLastSyncUpdateTime(),
                            CloudSyncRefreshType.CLOUD_SYNC_TIME_UPDATE
                        )
                    }
                    } catch (e: Exception) {
                        Logger.e(TAG, "handleRecordEvent refresh exception: ${e.message}")
                    }
                }
            }

        })
    }

    private fun handleCloudSyncEvent(
        event: CloudSyncEventParser.CloudSyncEventData,
        callback: IResultCallback? = null
    ) {
        Logger.i(TAG, "handleCloudSyncEvent: $event")
        ioScope.launch {
            eventMutex.withLock {
                try {
                    // Every branch reports through the callback except an add for a non-audioFile
                    // event, which calls neither onSuccess nor onError, so no refresh follows it.
                    when (event.operateType) {
                        "add" -> {
                            Logger.d(TAG, "handleCloudSyncEvent: add record")
                            // Only audio file events create a local record
                            if (event.eventType == "audioFile") {
                                handleAddEvent(event, callback)
                            }
                        }

                        "update" -> handleUpdateEvent(event, callback)
                        "delete" -> handleDeleteEvent(event, callback)
                        else -> {
                            Logger.w(
                                TAG,
                                "handleCloudSyncEvent: unknown operateType=${event.operateType}"
                            )
                            // An unknown operation is reported as success, so the record refresh
                            // still runs for it.
                            callback?.onSuccess()
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "handleCloudSyncEvent exception: ${e.message}")
                    // Every failure on this path reports code 10001 together with the exception
                    // text.
                    callback?.onError("10001", e.toString())
                }
            }
        }
    }

    private suspend fun handleAddEvent(
        event: CloudSyncEventParser.CloudSyncEventData,
        callback: IResultCallback?
    ) {
        Logger.i(TAG, "handleAddEvent: key=${event.recordId}")
        try {
            // An existing local row wins. A repeated add for a known record id succeeds without
            // contacting the cloud.
            val localRecord = dbManger.getFileByRecordId(event.recordId)
            if (localRecord != null) {
                Logger.i(
                    TAG,
                    "handleAddEvent: local record exists, skip add operation: ${event.recordId}"
                )
                callback?.onSuccess()
                return
            }
            syncRecordFromCloudAndAdd(event.recordId, callback)
        } catch (e: Exception) {
            Logger.e(TAG, "handleAddEvent exception: ${e.message}")
            callback?.onError("10001", e.toString())
        }
    }

    /**
     * The callback is called once for each item the flow emits, whether the item is null or not.
     * Exceptions from the service lookup, the conversion or the insert reach the caller, and
     * handleAddEvent catches them.
     */
    suspend fun syncRecordFromCloudAndAdd(recordId: String, callback: IResultCallback?) {
        val recordDataSyncService = MicroContext.findServiceByInterface<RecordDataSyncService>(
            RecordDataSyncService::class.java.name
        )
        recordDataSyncService.syncRecordDetailFromCloud(recordId).collect { detailBean ->
            if (detailBean != null) {
                // The new row starts from an empty attribute bitmap with only the cloud-origin
                // flag set. It is then passed as the base for the service's conversion from the
                // cloud detail.
                val recordFile = RecordFile().apply {
                    this.recordId = recordId
                    this.extAttribute = AttributeBitmap(0L).apply {
                        isFromCloud = true
                    }.value
                }
                val newRecordFile =
                    recordDataSyncService.createRecordFileFromCloudDetail(detailBean, recordFile)
                DaoFactory.getRecordDao().insertRecordFiles(listOf(newRecordFile))
                Logger.i(
                    TAG,
                    "syncRecordFromCloudAndAdd: successfully added record $recordId"
                )
                callback?.onSuccess()
            } else {
                Logger.e(TAG, "syncRecordFromCloudAndAdd: failed to get record detail from cloud")
                callback?.onError(
                    "10001",
                    "Failed to get record detail"
                )
            }
        }
    }

    private suspend fun handleUpdateEvent(
        event: CloudSyncEventParser.CloudSyncEventData,
        callback: IResultCallback?
    ) {
        Logger.i(TAG, "handleUpdateEvent: key=${event.recordId}")
        try {
            // A missing local record means there is nothing to refresh. The update is reported as
            // success instead of creating the record.
            val localRecord = dbManger.getFileByRecordId(event.recordId)
            if (localRecord != null) {
                syncRecordFromCloudAndUpdate(localRecord, callback)
            } else {
                Logger.i(TAG, "localRecord = null")
                callback?.onSuccess()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "handleUpdateEvent exception: ${e.message}")
            callback?.onError("10001", e.toString())
        }
    }

    suspend fun syncRecordFromCloudAndUpdate(
        localRecord: RecordFile,
        callback: IResultCallback?
    ) {
        val recordDataSyncService = MicroContext.findServiceByInterface<RecordDataSyncService>(
            RecordDataSyncService::class.java.name
        )
        // The local row must have a non-null recordId. That row is also the base the cloud detail
        // is converted onto.
        recordDataSyncService.syncRecordDetailFromCloud(localRecord.recordId!!)
            .collect { detailBean ->
                if (detailBean != null) {
                    val updatedRecord =
                        recordDataSyncService.createRecordFileFromCloudDetail(detailBean, localRecord)
                    // Skip the write when the cloud copy is older than the local one
                    var needToUpdate = true
                    if (updatedRecord.updateAt != null && localRecord.updateAt != null) {
                        // Only a strictly older cloud copy is skipped. Cloud 1500 against local
                        // 2000 skips the write, and 2000 against 2000 writes. If either time is
                        // null, the write always happens.
                        needToUpdate = !(updatedRecord.updateAt!! < localRecord.updateAt!!)
                    }
                    if (needToUpdate) {
                        dbManger.updateRecordFile(updatedRecord)
                    }
                    Logger.i(
                        TAG,
                        "syncRecordFromCloudAndUpdate: ${if (needToUpdate) "updated" else "skipped"} ${localRecord.recordId}"
                    )
                    // The update is reported as success even when the write was skipped.
                    callback?.onSuccess()
                } else {
                    Logger.e(TAG, "syncRecordFromCloudAndUpdate: failed to get record detail from cloud")
                    callback?.onError("10001", "Failed to get record detail")
                }
            }
    }

    private suspend fun handleDeleteEvent(
        event: CloudSyncEventParser.CloudSyncEventData,
        callback: IResultCallback?
    ) {
        Logger.i(TAG, "handleDeleteEvent: key=${event.recordId}")
        // There is no try here. A failing lookup or removal call propagates to
        // handleCloudSyncEvent, which reports it with code 10001.
        val localRecord = dbManger.getFileByRecordId(event.recordId)
        // A record already absent locally counts as success, so a repeated delete event also
        // succeeds.
        if (localRecord == null) {
            callback?.onSuccess()
            return
        }
        val params = listOf(
            RemoveParam(
                localRecord.fileId ?: -1L,
                true
            )
        )
        // The removal outcome is passed through unchanged, including the delete manager's own
        // error code.
        recordDeleteManager.removeFileList(params, object : IResultCallback {
            override fun onError(code: String, error: String) {
                Logger.e(
                    TAG,
                    "handleDeleteEvent: delete failed - $error"
                )
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                Logger.i(
                    TAG,
                    "handleDeleteEvent: delete success"
                )
                callback?.onSuccess()
            }
        })
    }

    private suspend fun updateCloudSyncTime(recordId: String) {
        val localRecord = dbManger.getFileByRecordId(recordId)
        // Falls back to the current time when the record has no valid update time
        val syncTime = localRecord?.updateAt?.takeIf { it > 0 } ?: System.currentTimeMillis()
        // For example, an updateAt of 1700 stores 1700, while null, 0 or a negative value stores
        // the current time.
        CloudSyncStateHolder.updateLastSyncUpdateTime(syncTime)
        Logger.i(
            TAG,
            "updateCloudSyncTime: recordId=$recordId, syncTime=$syncTime"
        )
    }

    /**
     * Registered listeners receive a refresh after every newer switch message and after every
     * successful record change.
     */
    override fun addCloudSwitchListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>) {
        cloudSwitchListenerSet.add(listener)
        Logger.i(TAG, "addCloudSwitchListener: listener registered")
    }

    override fun removeCloudSwitchListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>) {
        cloudSwitchListenerSet.remove(listener)
        Logger.i(TAG, "removeCloudSwitchListener: listener removed")
    }
}
