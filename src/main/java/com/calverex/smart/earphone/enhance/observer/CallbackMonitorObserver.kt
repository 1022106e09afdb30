/*
 * Reacts to callback results from CallbackKeeper once init has set this object as the keeper's
 * monitor. Only "start" events for the first executor lead to action. On success it saves file
 * data built from the manager's record params and picked-up task data, then keeps the returned id
 * as fileId. On error it tears the manager down. Popped callbacks are ignored.
 */
package com.calverex.smart.earphone.enhance.observer

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.executor.RecordDbNotifier
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager

object CallbackMonitorObserver {
    val TAG = CallbackMonitorObserver::class.java.simpleName

    private val callbackMonitor = object : CallbackKeeper.CallbackMonitor {
        override fun onCallbackSuccess(devId: String, event: String) {
            L.i(TAG, "onCallbackSuccess devId:$devId event:$event")
            // Only "start" successes go further; any other event is just logged.
            if (event != "start") return

            if (!RecordExecutorManager.isFirstExecutor()) return

            //start 成功后，保存 file 数据到数据库
            RecordDbNotifier.saveFileData(
                RecordExecutorManager.recordParams,
                RecordExecutorManager.pickUpTaskData(),
                object : IRecordCallBack<Long> {
                    override fun onSuccess(id: Long) {
                        // On a failed save fileId keeps its previous value and the error is only
                        // logged.
                        RecordExecutorManager.fileId = id
                    }

                    override fun onError(code: String?, error: String?) {
                        L.e(TAG,"saveFileData error: $code, $error")
                    }
                })
        }

        override fun onCallbackError(
            devId: String,
            event: String,
            errorCode: String?,
            errorMsg: String?
        ) {
            L.e(
                TAG,
                "onCallbackError devId:$devId event:$event errorCode:$errorCode errorMsg:$errorMsg"
            )
            if(event != "start")return
            if(!RecordExecutorManager.isFirstExecutor())return
            // A failed start for the first executor ends the manager's work through onDestroy;
            // errors for other events or executors are only logged.
            RecordExecutorManager.onDestroy()
        }

        // Left empty: popped callbacks are neither logged nor acted on.
        override fun onCallbackPopped(devId: String, event: String, exist: Boolean) {
        }
    }

    fun init() {
        CallbackKeeper.callbackMonitor = callbackMonitor
    }
}
