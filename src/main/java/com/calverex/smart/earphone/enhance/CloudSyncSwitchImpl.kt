/*
 * Reads the cloud sync switch and last sync time from CloudSyncStateHolder and registers switch
 * listeners with CloudSyncEventDispatcher. It also runs a full record sync through
 * RecordSyncManager and maps each sync result onto the caller's callback.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.ai.audio.sync.bean.AudioSyncErrorCode
import com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener
import com.calverex.smart.earphone.enhance.api.listener.ICloudSyncSwitchCallBack
import com.calverex.smart.earphone.enhance.manager.CloudSyncEventDispatcher
import com.calverex.smart.earphone.enhance.manager.CloudSyncStateHolder
import com.calverex.smart.earphone.enhance.manager.RecordSyncManager
import com.calverex.smart.earphone.enhance.manager.bean.SyncResult
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CloudSyncSwitchImpl : AbsCloudSyncSwitchService() {
    companion object {
        const val TAG = "CloudSyncSwitchImpl"
    }

    override fun getSwitchState(): Pair<CloudSyncSwitchParam, Long> {
        // Both values are read from CloudSyncStateHolder at call time. The callback overload below
        // reads the same two values but delivers them through onSuccess instead of a Pair.
        return CloudSyncStateHolder.getCloudSyncParam() to CloudSyncStateHolder.getLastSyncUpdateTime()
    }

    override fun getSwitchState(callBack: ICloudSyncSwitchCallBack<CloudSyncSwitchParam, Long>) {
        callBack.onSuccess(CloudSyncStateHolder.getCloudSyncParam(), CloudSyncStateHolder.getLastSyncUpdateTime())
    }

    override fun addCloudSwitchListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>) {
        CloudSyncEventDispatcher.addCloudSwitchListener(listener)
    }

    override fun removeCloudSwitchListener(listener: ICloudSwitchListener<CloudSyncSwitchParam, Long>) {
        CloudSyncEventDispatcher.removeCloudSwitchListener(listener)
    }

    override fun syncNoteRecord(callback: IResultCallback) {
        Logger.d(TAG, "syncNoteRecording")
        // The method returns at once, and the sync runs later on the main dispatcher in a new
        // scope. Every result the flow emits is handled in turn, so the callback is called once
        // per SUCCESS, FAIL or SYNCING result that arrives.
        CoroutineScope(Dispatchers.Main).launch {    //主线程处理
            RecordSyncManager.performFullSync().collect { result ->
                // 处理同步结果
                when (result) {
                    SyncResult.SUCCESS -> {
                        // 同步成功
                        callback.onSuccess()
                        // The caller's callback is told first, and then listeners reached through
                        // the dispatcher's record update manager are notified of the successful
                        // sync.
                        CloudSyncEventDispatcher.recordUpdateManager.notifySyncSuccess()
                    }
                    SyncResult.FAIL ->{
                        callback.onError("10001","Sync failed")
                    }
                    SyncResult.SYNCING ->{
                        // SYNCING is reported to the caller as an error, using the
                        // restart-while-syncing code and message from AudioSyncErrorCode.
                        Logger.w(TAG,"syncNoteRecord: sync in progress")
                        callback.onError(
                            AudioSyncErrorCode.SYNC_ERROR_RESTART_WHEN_SYNCING.code.toString(),
                            AudioSyncErrorCode.SYNC_ERROR_RESTART_WHEN_SYNCING.msg
                        )
                    }
                    else -> {
                        //Nothing to do
                    }
                }
            }
        }
    }

}
