/*
 * Reports the socket's open state: false when the heartbeat finds it closed, true after a
 * reconnect succeeds.
 */
package com.calverex.smart.ws.channel.listener

interface IThingWebSocketListener {

    fun onConnectStatus(isOpen: Boolean)
}
