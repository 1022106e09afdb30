/*
 * Receives imported audio chunks as PooledByteArray. Errors are reported in two forms: ordinary
 * errors with a String code and fatal errors with an optional Int code. Completion is reported
 * separately.
 */
package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.earphone.enhance.bean.PooledByteArray

interface IAudioFileImporterReceiver {
    fun onReceive(bytes: PooledByteArray)
    /**
     * The default suspend version just calls the blocking onReceive on the caller's coroutine.
     * Implementers override it only to suspend inside.
     */
    suspend fun onReceiveSuspend(bytes: PooledByteArray) {
        onReceive(bytes)
    }
    fun onError(errorCode: String,errorMsg:String)

    fun onComplete()
    /**
     * Unlike onError, the code here is a nullable Int.
     */
    fun onFatalError(errorCode: Int?, errorMsg: String)
}
