/*
 * Sends one request that updates an owner's agent endpoint. It posts the owner id and an
 * extra-parameter map, and passes the Boolean result to the caller's listener.
 */
package com.calverex.smart.earphone.enhance.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

class AgentBusiness : Business() {
    private val API_AGENT_UPDATE = "m.wearable.agent.endpoint.update"

    fun updateAgent(
        ownerId: String,
        extParams: Map<String, String>,
        listener: ResultListener<Boolean>
    ) {
        val params = ApiParams(API_AGENT_UPDATE, "1.0")
        params.setSessionRequire(true)
        params.putPostData("ownerId", ownerId)
        // The whole map goes out as a single post field; ApiParams decides how it is encoded.
        params.putPostData("extParams", extParams)
        asyncRequest(params, Boolean::class.java, listener)
    }
}
