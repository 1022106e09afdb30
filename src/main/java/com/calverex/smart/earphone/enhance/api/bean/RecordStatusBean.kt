package com.calverex.smart.earphone.enhance.api.bean

import com.calverex.smart.earphone.enhance.api.bean.def.RecordStatusDef

/**
 * 录音反馈的bean
 **/
data class RecordStatusBean(
    @RecordStatusDef var status: Int,
    var duration: Long,
    var type: Int?,
    var transferType: Int?,
    var needTranslate: Boolean?,
    var originalLanguage: String?,
    var targetLanguage: String?,
    var currentRealTimeAsrId: String?,
    var recordId: String?,
    var devId: String?,
    var audioSource: Int?,
    var needTts: Boolean?,
    var businessType: Int?
) {
}
