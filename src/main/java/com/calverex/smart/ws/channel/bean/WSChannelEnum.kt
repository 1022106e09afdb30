/*
 * Gives each channel state an Int code, 0 to 3 in declaration order.
 */
package com.calverex.smart.ws.channel.bean

/**
 * States of the speech channel.
 */
enum class WSChannelEnum(val status: Int) {
    Init(0),
    Connecting(1),
    Connected(2),
    Disconnected(3),
}
