// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream.business): the cloud request
// for an agent token.
package com.calverex.sdk.aistream.business

class AgentTokenRequestParams private constructor(
    val api: String?,
    val apiVersion: String?,
    val ownerId: String?,
    val aiSolutionCode: String?,
    val extParams: Map<String, String>
) {
    class Builder {
        private var api: String? = null
        private var apiVersion: String? = null
        private var ownerId: String? = null
        private var aiSolutionCode: String? = null
        private val extParams = HashMap<String, String>()

        fun api(api: String) = apply { this.api = api }
        fun apiVersion(version: String) = apply { this.apiVersion = version }
        fun ownerId(ownerId: String) = apply { this.ownerId = ownerId }
        fun aiSolutionCode(code: String) = apply { this.aiSolutionCode = code }
        fun addExtParams(params: Map<String, String>) = apply { extParams.putAll(params) }
        fun build() = AgentTokenRequestParams(api, apiVersion, ownerId, aiSolutionCode, extParams)
    }
}
