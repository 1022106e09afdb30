/*
 * Reports connection progress and failures. There are four error-type callbacks, and their code
 * types differ.
 */
package com.calverex.smart.earphone.enhance.api

interface IConnectionListener {

    /**
     * Here the code and the message may both be null. In connectionError below the Int code is
     * required.
     */
    fun error(errorCode: Int?, errorMsg: String?)

    fun connecting()

    fun connectionError(errorCode: Int, errorMsg: String?)

    fun connectionSuccess()

    fun initError(reason: Int, message: String?)

}
