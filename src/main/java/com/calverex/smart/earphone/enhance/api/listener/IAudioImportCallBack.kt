/*
 * Reports the outcome of an audio import; on error the code may be null but the message may not.
 */
package com.calverex.smart.earphone.enhance.api.listener

interface IAudioImportCallBack {

    fun onSuccess()

    fun onError(code: Int?, error: String)

}
