/*
 * Singleton implementation of AbsTransferAsrService that holds AsrTask objects in a concurrent map
 * keyed by managerId. createAsrTask stores a task. Listener registration, start, data, stop and
 * destroy then look that task up and forward to it, answering the callback with success, or with
 * an error code when no task exists. destroyTransfer is the only method that removes an entry.
 */
package com.calverex.smart.earphone.enhance.asr

import android.util.Base64
import com.calverex.sdk.aistream.EventStartCallback
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.asr.bean.IAsrListener
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.ConcurrentHashMap

object TransferAsrManager: AbsTransferAsrService(){


    private val TAG = "earphone_enhance_TransferAsrManager"
    /**
     * Created on first access with initial capacity 5. The map does not limit how many tasks it
     * holds.
     */
    private val asrTaskMap by lazy { ConcurrentHashMap<Int,AsrTask>(5) }

    override fun createAsrTask(
        managerContext: ManagerContext,
        deviceId:String,
        callback: IResultCallback
    ) {
        Logger.i(TAG, "createAsrTask managerContext:$managerContext")
        // Any task already stored under this managerId is released and replaced by the new one.
        asrTaskMap.put(managerContext.managerId, AsrTask(managerContext,deviceId))?.release()
        callback.onSuccess()
    }

    /**
     * Unlike the other lookups, a missing task here reports code "111" instead of "10001".
     */
    override fun getAsrTask(managerId: Int, callback: IRecordCallBack<AsrTask>) {
        val asrTask = asrTaskMap[managerId]
        if(asrTask != null){
            callback.onSuccess(asrTask)
        }else{
            callback.onError("111","no this asr task")
        }
    }

    override fun addTransferListener(
        managerId: Int,
        listener: IAsrListener,
        callback: IResultCallback
    ) {
        val asrTask = asrTaskMap[managerId]
        if(asrTask != null){
            asrTask.addTransferListener(listener)
            callback.onSuccess()
        }else{
            callback.onError("10001","Please create a transcription task first   managerId:${managerId}")
        }
    }

    override fun startTransfer(
        offset: Int,
        managerId: Int,
        callback: IResultCallback
    ) {
        Logger.i(TAG, "startTransfer managerId:$managerId")
        val asrTask = asrTaskMap[managerId]
        if(asrTask != null){
            // The callback succeeds as soon as the task exists. The outcome of startAsr is only
            // written to the log and never reaches the caller.
            callback.onSuccess()
            asrTask.startAsr(object : EventStartCallback {
                override fun onError(errorCode: Int, errorMessage: String) {
                    Logger.e(TAG, "startAsr onError errorCode:$errorCode errorMessage:$errorMessage")
                }

                override fun onSuccess(eventId: String) {
                    Logger.i(TAG, "startAsr onSuccess eventId:$eventId")
                }

            })
        }else{
            callback.onError("10001","Please create a transcription task first")
        }

    }


    override fun sendTransferData(managerId: Int, data: String, callback: IResultCallback) {
        val asrTask = asrTaskMap[managerId]
        if(asrTask != null){
            // data must be Base64 text, so "AAE=" becomes bytes 0x00 0x01. Malformed text makes
            // Base64.decode throw IllegalArgumentException before the callback is reached.
            val audioData = Base64.decode(data, Base64.DEFAULT)
            asrTask.sendAsrData(audioData)
            callback.onSuccess()
        }else{
            callback.onError("10001","Please create a transcription task first")
        }
    }

    /**
     * Stopping leaves the task in the map; only destroyTransfer drops it.
     */
    override fun stopTransfer(managerId: Int, callback: IResultCallback) {
        val asrTask = asrTaskMap[managerId]
        if(asrTask != null){
            asrTask.stopAsr()
            callback.onSuccess()
        }else{
            callback.onError("10001","Please create a transcription task first")
        }
    }

    override fun destroyTransfer(managerId: Int, callback: IResultCallback) {
        val asrTask = asrTaskMap[managerId]
        if(asrTask != null){
            // The task is released and then its entry is removed, so later calls for this
            // managerId fail with 10001 until a new task is created.
            asrTask.release()
            asrTaskMap.remove(managerId)
            callback.onSuccess()
        }else{
            callback.onError("10001","Please create a transcription task first")
        }
    }
}
