/*
 * Wraps one business message: its type, an integer eof value, and a raw JSON payload.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

import com.alibaba.fastjson.JSONObject

data class BaseBizResponse(
    val bizId: String? = null,
    val bizType: String,
    val eof: Int,
    val data: JSONObject? = null
)
