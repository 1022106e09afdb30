/*
 * Receives raw audio bytes on two separate suspend paths and reports errors with a String code.
 */
package com.calverex.smart.earphone.enhance.api

interface IAudioReceiver {
    suspend fun onReceive(bytes: ByteArray)
    suspend fun onReceive2(bytes: ByteArray)

    fun onError(errorCode: String, errorMsg: String)

}
