/*
 * Exposes one process-wide channel through a singleton that forwards each IWSChannel call
 * unchanged to a single WSChannel. Status, listeners, sends and connection state are therefore
 * shared by every caller.
 */
package com.calverex.smart.ws.channel

import com.calverex.smart.ws.channel.api.IWSChannel
import com.calverex.smart.ws.channel.api.bean.WSChannelData
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener
import com.calverex.smart.ws.channel.impl.WSChannel

object WSChannelManager : IWSChannel {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create just one
     * WSChannel, built on first use of any method.
     */
    private val wsChannel by lazy {
        WSChannel()
    }

    override fun getStatus(): Int {
        return wsChannel.getStatus()
    }

    override fun add(listener: IWSChannelListener) {
        wsChannel.add(listener)
    }

    override fun remove(listener: IWSChannelListener) {
        wsChannel.remove(listener)
    }

    override fun send(data: WSChannelData): Boolean {
        return wsChannel.send(data)
    }

    override fun send(bytes: ByteArray): Boolean {
        return wsChannel.send(bytes)
    }

    override fun connect() {
        wsChannel.connect()
    }

    override fun disconnect() {
        wsChannel.disconnect()
    }
}
