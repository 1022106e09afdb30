/*
 * Re-syncs unfinished recordings from the cloud whenever the MQTT server connection succeeds.
 * After init() registers the connection callback, each onConnectSuccess runs startCheck(), which
 * can also be called directly. It scans the current user's record files and syncs each one still
 * in progress through CloudSyncEventDispatcher. On success it clears that file's local transfer
 * and summary data and notifies updateBlock, then re-reads the file to decide whether to mark it
 * fully transcribed. All database and sync work runs on fresh IO-dispatcher coroutines.
 */
package com.calverex.smart.earphone.enhance.manager.task.status

import android.util.Log
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.ai.audio.sync.RecordDataSyncService
import com.calverex.smart.ai.audio.sync.dbmonitor.RecordFileMonitor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.manager.CloudSyncEventDispatcher
import com.calverex.smart.earphone.enhance.manager.RecordFileDeleteManager
import com.calverex.smart.earphone.enhance.manager.task.status.updater.TransferDbManager
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.interior.api.IThingMqttPlugin
import com.calverex.smart.interior.mqtt.IMqttServerStatusCallback
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * updateBlock receives a file's id on an IO thread, after its local transfer and summary data are
 * deleted and before its state is re-read.
 */
class StatusEnsureTask(private val updateBlock: ((fileId: Long) -> Unit)? = null) {

    private val plugin: IThingMqttPlugin =
        PluginManager.service(IThingMqttPlugin::class.java)

    /**
     * The service is looked up once on first use; if it is null, startCheck returns without
     * scanning.
     */
    private val syncService: RecordDataSyncService? by lazy {
        MicroContext.findServiceByInterface(RecordDataSyncService::class.java.name) as RecordDataSyncService?
    }

    private val transferDbManager by lazy {
        TransferDbManager()
    }


    /**
     * Nothing triggers checks until this is called, and each call registers the same callback
     * again.
     */
    fun init() {
        initMQTTListener()
    }

    private fun initMQTTListener() {
        plugin.mqttServerInstance.registerMqttCallback(mqttServerStatusCallback)
    }

    private val mqttServerStatusCallback = object : IMqttServerStatusCallback {
        override fun onConnectError(errorCode: String, error: String) {
            Log.d("StatusEnsureTask", "initMQTTListener error=$errorCode,errorMessage=$error")
        }

        override fun onConnectSuccess() {
            Log.d("StatusEnsureTask", "initMQTTListener onConnectSuccess")
            // This runs on every successful connect, so a file that still matches the filter is
            // synced again each time.
            startCheck()
        }

    }

    fun startCheck() {
        if (syncService == null) return
        // Each call starts its own unscoped coroutine, so nothing cancels it when this object is
        // dropped.
        CoroutineScope(Dispatchers.IO).launch {
            // 筛选转写状态为1，或总结/翻译状态为2的文件，逐个从云端同步
            RecordFileMonitor.currentUidDao.queryAllRecordFiles().filter {
                it.getTransferStateByAttr() == 1
                        || it.getSummaryStateByAttr() == 2
                        || it.getTranslateStateByAttr() == 2
            }.forEach {
                // Each file gets its own callback, so one failure does not stop the rest of the
                // loop.
                CloudSyncEventDispatcher.syncRecordFromCloudAndUpdate(
                    it,
                    object : IResultCallback {
                        override fun onSuccess() {
                            val fileId = it.fileId
                            if (fileId != null) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    RecordFileDeleteManager.deleteTransferAndSummary(
                                        fileId,
                                        transferDbManager.dbManger.currentUidDao
                                    )
                                    updateBlock?.invoke(fileId)
                                    val file = transferDbManager.getFileById(fileId)
                                    // If the file has been removed meanwhile, the state update is
                                    // skipped.
                                    if (file == null) return@launch
                                    // Only transfer state 2 with cloudTranscription false is
                                    // promoted: the flag becomes 1 and the ASR state becomes
                                    // FULLY_ASR. A file still in state 1 is left unchanged.
                                    if (file.getTransferStateByAttr() == 2
                                        && !file.cloudTranscription
                                    ) {
                                        // 将音频转写成功的状态置为完全转写
                                        transferDbManager.setCloudTranscription(fileId, 1)
                                        transferDbManager.setAsrState(
                                            fileId,
                                            AttributeBitmap.AsrState.FULLY_ASR.value
                                        )
                                    }
                                }
                            }
                        }

                        // Failures are only logged; the file keeps its state and is retried on the
                        // next startCheck.
                        override fun onError(code: String?, error: String?) {
                            L.e("StatusEnsureTask", "code: $code, error: $error")
                        }
                    }
                )
            }
        }
    }

}
