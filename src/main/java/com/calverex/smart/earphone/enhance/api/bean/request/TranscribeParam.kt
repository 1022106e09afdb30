/*
 * Bundles template, language and speaker options, with owner, device, duration and key fields
 * assigned after construction.
 */
package com.calverex.smart.earphone.enhance.api.bean.request

import com.alibaba.fastjson.annotation.JSONField

/**
 * Fastjson's serialize = false keeps fileId and transferType out of the JSON output.
 */
data class TranscribeParam(
    @JSONField(serialize = false)
    val fileId: Long,
    val template: String?,
    @JSONField(serialize = false) val transferType: Int?,
    val audioLang: String?,
    val transLang: String?,
    val summaryLang: String?,
    val enableSpeaker: Boolean
) {
    var ownerId: String? = null
    var devId: String? = null
    var duration: Int? = null
    var key: String? = null
    var objectKey: String? = null
    var channelMode: String? = null
}
