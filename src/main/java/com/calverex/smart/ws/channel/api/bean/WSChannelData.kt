/*
 * Holds one outgoing frame. Because sessionId and options are normalised in the constructor,
 * readers never need null checks on them; toString logs the block's size rather than its bytes, or
 * null when there is no block.
 */
package com.calverex.smart.ws.channel.api.bean

/**
 * One frame to send; a missing session id or options go out empty.
 */
class WSChannelData(
    val requestId: String,
    sessionId: String?,
    val type: String,
    val block: ByteArray?,
    val homeId: Long,
    options: Map<String, String>?,
) {
    val sessionId: String = sessionId.orEmpty()

    val options: Map<String, String> = options.orEmpty()

    override fun toString(): String {
        return "WSChannelData(requestId=$requestId, sessionId=$sessionId, type=$type, block=${block?.size}, homeId=$homeId, options=$options)"
    }
}
