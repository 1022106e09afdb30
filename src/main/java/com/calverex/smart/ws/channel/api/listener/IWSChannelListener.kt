/*
 * Receives each parsed WSChannelMessage, the raw ByteBuffer (which may be null), and status
 * changes with an optional error code and message.
 */
package com.calverex.smart.ws.channel.api.listener

import com.calverex.smart.ws.channel.api.bean.WSChannelMessage
import java.nio.ByteBuffer

/**
 * Told of the channel's frames (raw and parsed) and of its state.
 */
interface IWSChannelListener {

    fun didReceiveMessage(message: WSChannelMessage)

    fun didReceiveMessage(message: ByteBuffer?)

    fun statusChanged(status: Int, errorCode: String?, errorMsg: String?)
}
