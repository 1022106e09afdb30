/*
 * Holds one pending recording restart, made of a device ID and its parameters, in process-wide
 * state, and replays it on request through the record service. saveRestartParams overwrites any
 * earlier pair. executeRestart launches on the IO dispatcher, looks up AbsRecordService and, in
 * finally, clears the pair whether start returned, threw or the service was missing. A restart
 * counts as pending only when the ID is non-empty and the params are non-null, as
 * hasPendingRestart checks.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object RecordRestartManager {
    private const val TAG = "RecordRestartManager"

    var pendingRecordParams: RecordParamsV2? = null
        private set

    var pendingDevId: String = ""
        private set

    /**
     * Saving an empty devId or null params leaves hasPendingRestart false, so a later
     * executeRestart only logs a warning.
     */
    fun saveRestartParams(devId: String, recordParams: RecordParamsV2?) {
        this.pendingDevId = devId
        this.pendingRecordParams = recordParams
        Logger.d(
            TAG,
            "saveRestartParams: devId=$devId"
        )
    }

    fun executeRestart() {
        if (pendingDevId.isEmpty() || pendingRecordParams == null) {
            Logger.w(TAG, "executeRestart: no pending params, cannot restart")
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val recordService = MicroServiceManager.getInstance()
                    .findServiceByInterface<AbsRecordService>(AbsRecordService::class.java.name)

                // If the service lookup returns null, start is skipped and nothing is logged.
                recordService?.start(pendingDevId, pendingRecordParams!!, object : IResultCallback{
                    override fun onError(code: String?, error: String?) {
                        Logger.e(
                            TAG,
                            "executeRestart: failed to restart record: code: $code   error: $error"
                        )
                    }

                    override fun onSuccess() {
                        Logger.d(TAG, "executeRestart: success")
                    }

                })
            } catch (e: Exception) {
                Logger.e(TAG, "executeRestart: failed to restart record: ${e.message}", e)
            } finally {
                // Clearing runs as soon as start returns or throws, not when the callback fires,
                // so the params are already gone when onError reports a failure.
                clearPendingRestart()
            }
        }
    }

    fun clearPendingRestart() {
        pendingDevId = ""
        pendingRecordParams = null
        Logger.d(TAG, "clearPendingRestart")
    }

    fun hasPendingRestart(): Boolean {
        return pendingDevId.isNotEmpty() && pendingRecordParams != null
    }
}
