/*
 * Callback for query results, command results, and errors with a nullable code and message.
 */
package com.calverex.smart.prevent.accidental.touch.bean

interface IDeviceResultListener {

    fun onQuerySuccess(status: Boolean)

    fun onCmdSuccess(status: Boolean)

    fun onError(code: String?, error: String?)

}
