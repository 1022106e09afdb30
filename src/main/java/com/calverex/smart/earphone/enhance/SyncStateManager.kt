/*
 * Keeps cloud-sync switch state and upload activity in step with login and connectivity.
 * initialize registers login callbacks, starts NetworkMonitor with one network listener and one
 * WiFi listener, fetches the server switch when connected, and starts the status task. A login
 * clears everything and reruns initialize, while a logout only clears. Regaining the network
 * refetches the switch after 2 s. Regaining WiFi runs canUpload after 4 s and uploads records if
 * it passes, while losing connectivity stops an active upload with the WiFi-only error code.
 * Background work runs in ioScope, whose children clear cancels.
 */
package com.calverex.smart.earphone.enhance

import android.util.Log
import com.calverex.smart.ai.audio.sync.AbsAudioSyncService
import com.calverex.smart.ai.audio.sync.bean.AudioSyncGlobalErrorCode
import com.calverex.smart.ai.audio.sync.bean.CloudSyncSwitchData
import com.calverex.smart.ai.audio.sync.bean.SyncStatus
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.enums.SyncType
import com.calverex.smart.earphone.enhance.business.CloudSyncBusiness
import com.calverex.smart.earphone.enhance.common.api.NetworkListener
import com.calverex.smart.earphone.enhance.common.api.WifiListener
import com.calverex.smart.earphone.enhance.common.util.NetworkMonitor
import com.calverex.smart.earphone.enhance.handler.LoginHandler
import com.calverex.smart.earphone.enhance.manager.CloudSyncEventDispatcher
import com.calverex.smart.earphone.enhance.manager.CloudSyncStateHolder
import com.calverex.smart.earphone.enhance.manager.RecordSyncManager
import com.calverex.smart.earphone.enhance.manager.task.status.StatusEnsureTask
import com.calverex.smart.earphone.enhance.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Manages cloud sync state, listens for network/login events, and updates sync config.
 */
object SyncStateManager {
    private const val TAG = "SyncStateManager"
    private const val NETWORK_RETRY_DELAY = 2000L
    private const val WIFI_RETRY_DELAY = 4000L
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and because clear only
     * cancels children, the scope itself stays usable for the next initialize.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val loginHandler = LoginHandler()
    private val cloudSyncBusiness = CloudSyncBusiness()
    /**
     * Built lazily on first use. Its callback forwards each file id it reports to
     * recordUpdateManager.notifyUpdateByFileId.
     */
    private val statusEnsureTask: StatusEnsureTask by lazy {
        StatusEnsureTask {
            CloudSyncEventDispatcher.recordUpdateManager.notifyUpdateByFileId(it)
        }
    }
    private val networkListener = object : NetworkListener {
        override fun onNetworkAvailable() {
            Log.d(TAG, "onNetworkAvailable: network connected, sync switch state")
            ioScope.launch {
                // Waits 2000 ms before fetching. performSwitchStateSync launches its own
                // coroutine, so this one ends right after starting the fetch.
                delay(NETWORK_RETRY_DELAY)
                performSwitchStateSync()
            }
        }

        override fun onNetworkLost() {
            Log.d(TAG, "onNetworkLost: network disconnected")
            ioScope.launch {
                // Unlike onWifiDisabled, this path does not check the stored switch or sync type
                // before asking the service to shut down uploading.
                shutdownUploadingIfActiveForWifiOnly("onNetworkLost: network disconnected, shutdown uploading")
            }
        }
    }
    private val wifiListener = object : WifiListener {
        override fun onWifiEnabled() {
            Log.d(TAG, "onWifiEnabled: WiFi connected, check upload")
            ioScope.launch {
                delay(WIFI_RETRY_DELAY)
                // canUpload has side effects: when connectivity fails it calls shutdownWithError
                // on the service before returning false.
                if (canUpload()) {
                    RecordSyncManager.findAndUploadRecords()
                }
            }
        }

        override fun onWifiDisabled() {
            Log.d(TAG, "onWifiDisabled: WiFi disconnected")
            // The switch is read when the callback fires, before the 2000 ms delay, and is not
            // read again after the delay.
            val cloudSyncParam = CloudSyncStateHolder.getCloudSyncParam()
            if (cloudSyncParam.enabled && cloudSyncParam.syncType == SyncType.WIFI.value) {
                ioScope.launch {
                    delay(NETWORK_RETRY_DELAY)
                    shutdownUploadingIfActiveForWifiOnly("onWifiDisabled: WiFi disconnected in WiFi-only mode, shutdown uploading")
                }
            }
        }
    }

    /**
     * Listeners are added only after NetworkMonitor.initialize. If there is no connection now, the
     * fetch is left to onNetworkAvailable. reset calls this again on every login.
     */
    fun initialize() {
        Log.d(TAG, "SyncStateManager initialize")
        ensureLoginListenerRegistered()
        CloudSyncEventDispatcher.initialize()
        NetworkMonitor.initialize()
        NetworkMonitor.addNetworkListener(networkListener)
        NetworkMonitor.addWifiListener(wifiListener)
        syncSwitchState()
        statusEnsureTask.init()
    }

    /**
     * reset does not suspend, so the cancelChildren inside clear cannot interrupt this coroutine
     * before initialize has run.
     */
    private fun onUserLogin() {
        ioScope.launch {
            reset()
        }
    }

    private fun onUserLogout() {
        ioScope.launch {
            clear()
        }
    }

    private fun reset() {
        clear()
        initialize()
    }

    /**
     * Cancelling ioScope children drops listener coroutines still waiting in delay, so a stale
     * retry cannot fire after logout. statusEnsureTask is not touched here.
     */
    private fun clear() {
        NetworkMonitor.removeNetworkListener(networkListener)
        NetworkMonitor.removeWifiListener(wifiListener)
        NetworkMonitor.clear()
        loginHandler.clear()
        CloudSyncEventDispatcher.clear()
        ioScope.coroutineContext.cancelChildren()
    }

    private fun syncSwitchState() {
        if (ThingNetworkUtils.isConnected()) {
            performSwitchStateSync()
        }
    }

    /**
     * Returns silently when the sync service is not found. The message is logged only when the
     * service reports that it actually shut something down.
     */
    private suspend fun shutdownUploadingIfActiveForWifiOnly(logMessage: String) {
        val syncService = MicroContext.findServiceByInterface(AbsAudioSyncService::class.java.name) as AbsAudioSyncService?
                ?: return
        val shouldStop = syncService.shutdownUploadingIfActive(
            AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI.code,
            AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI.msg
        )
        if (shouldStop) {
            Log.d(TAG, logMessage)
        }
    }

    /**
     * Returns the launched Job, which no caller keeps.
     */
    private fun performSwitchStateSync() = ioScope.launch {
        cloudSyncBusiness.getCloudSyncSwitch(object : Business.ResultListener<CloudSyncSwitchData> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                data: CloudSyncSwitchData?,
                message: String?
            ) {
                Log.d(TAG, "switch sync failed: ${bizResponse?.errorCode}, ${bizResponse?.errorMsg}")
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                data: CloudSyncSwitchData?,
                message: String?
            ) {
                // Null data or an updateTime of 0 or less leaves the stored switch unchanged. For
                // example, updateTime = 0 is dropped without logging.
                if (data == null || data.updateTime <= 0) return
                Log.d(
                    TAG,
                    "switch sync success: enabled=${data.enabled}, syncType=${data.syncType}, timestamp=${data.updateTime}"
                )
                // The store update runs in its own coroutine, so startCheck below can run before
                // the new switch is stored.
                ioScope.launch {
                    CloudSyncStateHolder.updateCloudSyncParam(CloudSyncSwitchParam().apply {
                        enabled = data.enabled
                        // The server string is normalised through SyncType.fromString to its
                        // value, which is the form compared against SyncType.WIFI.value and
                        // SyncType.ALL.value elsewhere.
                        syncType = SyncType.fromString(data.syncType).value
                        modifyTime = data.updateTime
                    })
                }
                if (!data.enabled) {
                    statusEnsureTask.startCheck()
                }
            }
        })
    }

    private fun ensureLoginListenerRegistered() {
        loginHandler.register(
            ::onUserLogin,
            ::onUserLogout
        )
    }

    /**
     * Applies a switch change to the running upload. Without the service it returns. IN_PROGRESS
     * and WAITING count as syncing, and IDLE, FINISH and ERROR allow a new start. Any other status
     * neither stops nor starts an upload.
     */
    fun handleUploadControl(switchParam: CloudSyncSwitchParam) {
        val syncService = MicroContext.findServiceByInterface(AbsAudioSyncService::class.java.name) as AbsAudioSyncService?
                ?: return
        val syncStatus = syncService.getSyncStatus().uploadStatusInfo.syncStatus
        val isSyncing = syncStatus == SyncStatus.IN_PROGRESS || syncStatus == SyncStatus.WAITING
        val canStartUpload = syncStatus == SyncStatus.IDLE
                || syncStatus == SyncStatus.FINISH
                || syncStatus == SyncStatus.ERROR
        Logger.i(TAG, "handleUploadControl: enabled=${switchParam.enabled}, syncType=${switchParam.syncType}, syncStatus=$syncStatus")
        if (!switchParam.enabled) {
            if (isSyncing) {
                Logger.i(TAG, "handleUploadControl: switch disabled, stop uploading")
                syncService.stopUploadAudio()
            }
            return
        }
        // Only ALL accepts any connection. Every other syncType value needs WiFi and pairs with
        // the WiFi-only error. Example: syncType WIFI on mobile data with status IN_PROGRESS leads
        // to shutdownWithError(CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI).
        val isNetworkAvailable = if (switchParam.syncType == SyncType.ALL.value) ThingNetworkUtils.isConnected() else ThingNetworkUtils.isWifiConnected()
        val errorCodeWithMsg = if (switchParam.syncType == SyncType.ALL.value) {
            AudioSyncGlobalErrorCode.NETWORK_ERROR.code to AudioSyncGlobalErrorCode.NETWORK_ERROR.msg
        } else {
            AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI.code to AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI.msg
        }
        if (!isNetworkAvailable) {
            if (isSyncing) {
                Logger.w(TAG, "handleUploadControl: network condition not met, shutdown with error: ${errorCodeWithMsg.first}")
                syncService.shutdownWithError(errorCodeWithMsg.first, errorCodeWithMsg.second)
            } else {
                Logger.d(TAG, "handleUploadControl: network condition not met, but not uploading")
            }
            return
        }
        if (canStartUpload) {
            Logger.i(TAG, "handleUploadControl: conditions met, start uploading")
            // This is a fresh scope, not ioScope, so clear's cancelChildren does not cancel an
            // upload started here.
            CoroutineScope(Dispatchers.IO).launch {
                RecordSyncManager.findAndUploadRecords()
            }
        } else {
            Logger.d(TAG, "handleUploadControl: cannot start, syncStatus=$syncStatus")
        }
    }

    /**
     * Checks run in order: switch enabled, any connection, then WiFi for WiFi-only. A disabled
     * switch returns false without touching the service. The two connectivity failures call
     * shutdownWithError when the service is found. Here only syncType == WIFI requires WiFi.
     */
    fun canUpload(): Boolean {
        val syncService = MicroContext.findServiceByInterface(AbsAudioSyncService::class.java.name) as AbsAudioSyncService?
        val cloudSyncParam = CloudSyncStateHolder.getCloudSyncParam()
        if (!cloudSyncParam.enabled) {
            Log.d(TAG, "canUpload: cloud sync is disabled")
            return false
        }
        if (!ThingNetworkUtils.isConnected()) {
            syncService?.shutdownWithError(
                AudioSyncGlobalErrorCode.NETWORK_ERROR.code,
                AudioSyncGlobalErrorCode.NETWORK_ERROR.msg)
            Log.d(TAG, "canUpload: network is unavailable")
            return false
        }
        if (cloudSyncParam.syncType == SyncType.WIFI.value
            && !ThingNetworkUtils.isWifiConnected()
        ) {
            syncService?.shutdownWithError(
                AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI.code,
                AudioSyncGlobalErrorCode.CLOUD_SYNC_TYPE_ONLY_WIFI_NO_WIFI.msg)
            Log.d(TAG, "canUpload: WiFi-only mode but not connected to WiFi")
            return false
        }
        return true
    }

}
