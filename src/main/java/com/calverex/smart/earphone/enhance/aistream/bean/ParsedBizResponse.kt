/*
 * A closed set of parsed business responses, in which each variant pairs the shared base response
 * with one typed payload.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

import com.alibaba.fastjson.JSONObject

sealed class ParsedBizResponse {
    abstract val base: BaseBizResponse
    data class Asr(override val base: BaseBizResponse, val asrData: AsrData) : ParsedBizResponse()
    data class Nlg(override val base: BaseBizResponse, val nlgData: NlgData) : ParsedBizResponse()
    data class Skill(override val base: BaseBizResponse, val skillData: SkillData) : ParsedBizResponse()
    /**
     * This is the fallback variant, whose payload stays as nullable raw JSON rather than a typed
     * bean.
     */
    data class Unknown(override val base: BaseBizResponse, val rawData: JSONObject?) : ParsedBizResponse()
}
