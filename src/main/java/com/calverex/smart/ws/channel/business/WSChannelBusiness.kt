/*
 * Asks a session-bound cloud API, version 1.0, for a WebSocket host and returns it asynchronously
 * through a result listener.
 */
package com.calverex.smart.ws.channel.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

class WSChannelBusiness : Business() {

    companion object {
        const val ATOP_CLOUD_GET_SPEECH_WS_HOST = "thing.m.aispeech.gateway.ws.domain"
    }

    fun getWebSocketHost(listener: Business.ResultListener<String>) {
        val apiParams = ApiParams(ATOP_CLOUD_GET_SPEECH_WS_HOST, "1.0")
        apiParams.setSessionRequire(true)
        // The response is parsed as a String and passed to listener once the async request
        // completes.
        asyncRequest(apiParams as ThingApiParams, String::class.java, listener)
    }
}
