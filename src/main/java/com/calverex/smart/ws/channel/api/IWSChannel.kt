/*
 * Declares the gateway connection: connect, disconnect, status as an Int, listener registration,
 * and sending either a WSChannelData frame or raw bytes, with each send returning a Boolean.
 */
package com.calverex.smart.ws.channel.api

import com.calverex.smart.ws.channel.api.bean.WSChannelData
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener

/**
 * The long connection to the speech gateway.
 */
interface IWSChannel {

    fun getStatus(): Int

    fun add(listener: IWSChannelListener)

    fun remove(listener: IWSChannelListener)

    fun send(data: WSChannelData): Boolean

    fun send(bytes: ByteArray): Boolean

    fun connect()

    fun disconnect()
}
