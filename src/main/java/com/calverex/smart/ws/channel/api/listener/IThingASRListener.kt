/*
 * Receives a recognition session's results and errors; the text argument may be null.
 */
package com.calverex.smart.ws.channel.api.listener

/**
 * Told of the recognised text (isFinish on the last answer) and of failures.
 */
interface IThingASRListener {

    fun asrDidDetected(text: String?, isFinish: Boolean)

    fun asrDidFailure(errorCode: String, errorMsg: String)
}
