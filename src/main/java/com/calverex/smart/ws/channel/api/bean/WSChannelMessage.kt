package com.calverex.smart.ws.channel.api.bean

/**
 * One frame received from the speech gateway.
 */
data class WSChannelMessage(
    val code: String,
    val message: String,
    val requestId: String,
    val data: ByteArray,
    val homeId: Long,
    val options: Map<String, String>,
    val end: Boolean,
)
