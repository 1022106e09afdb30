// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream.bean): the agent token that the
// cloud API "m.wearable.agent.token.create" answers.
package com.calverex.sdk.aistream.bean

class ThingAgentTokenInfo {
    var agentToken: String = ""
    var expireTime: Long = 0
}
