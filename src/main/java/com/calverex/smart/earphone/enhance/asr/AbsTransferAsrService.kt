/*
 * Declares the contract for a speech-recognition transfer service. A task is built from a
 * ManagerContext, and every later operation finds it by managerId and reports back through a
 * callback rather than a return value.
 */
package com.calverex.smart.earphone.enhance.asr

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.asr.bean.IAsrListener
import com.calverex.smart.earphone.enhance.asr.bean.ManagerContext
import com.calverex.smart.sdk.api.IResultCallback

abstract class AbsTransferAsrService : MicroService() {
    /**
     * Callers must create the task before the other operations. In TransferAsrManager, any later
     * call with an unknown managerId ends in an error callback.
     */
    abstract fun createAsrTask(
        managerContext: ManagerContext,
        deviceId: String,
        callback: IResultCallback
    )

    abstract fun getAsrTask(
        managerId: Int,
        callback: IRecordCallBack<AsrTask>
    )

    abstract fun addTransferListener(
        managerId: Int,
        listener: IAsrListener,
        callback: IResultCallback
    )

    /***
     * @param managerId  业务的mangerId
     */
    abstract fun startTransfer(
        offset: Int,
        managerId: Int,
        callback: IResultCallback
    )

    abstract fun sendTransferData(
        managerId: Int,
        data: String,
        callback: IResultCallback
    )

    abstract fun stopTransfer(
        managerId: Int,
        callback: IResultCallback
    )

    /**
     * Ends a task's life; in TransferAsrManager this releases the task and removes it from the
     * map.
     */
    abstract fun destroyTransfer(managerId: Int, callback: IResultCallback)
}
