/*
 * Callback contract for transfer events: session success, general errors, AP connection and
 * progress changes, AP errors, stalled speed, and stop completion along with the StopStrategy
 * used.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.earphone.enhance.note.transfer.data.StopStrategy

/**
 * 文件传输事件观察者接口
 */
interface TransferObserver {
    fun onSuccess(sessionId: Long)
    fun onError(code: String?, error: String?)
    fun onApConnectStateChanged(
        devId: String,
        channel: Int,
        state: Int
    )

    fun onProgressUpdated(
        devId: String,
        channel: Int,
        errorCode: Int? = null
    )

    fun onApError(devId: String, code: String, msg: String)
    fun onSpeedException(devId: String)
    fun onStopCompleted(devId: String, channel: Int, strategy: StopStrategy)

}
