/*
 * Holds one recognition segment of a record as mutable, nullable fields; numeric fields except id
 * start at 0, and strings start at null.
 */
package com.calverex.smart.ai.db.entity

data class RecordAsr(
    var id: Int? = null,
    var fileId: Int? = 0,
    var deviceId: String? = null,
    var recordId: String? = null,
    var requestId: String? = null,
    var beginTime: Int? = 0,
    var endTime: Int? = 0,
    var channel: Int? = 0,
    var text: String? = null,
    var asr: String? = null,
    var translate: String? = null,
    var status: Int? = 0,
    var businessType: Int? = 0,
    var ttsFilePth: String? = null
)
