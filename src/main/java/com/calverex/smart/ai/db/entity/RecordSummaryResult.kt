package com.calverex.smart.ai.db.entity

/**
 * name:RecordSummaryResult
 *
 *
 */
data class RecordSummaryResult (
    var id:Int?=null,
    var fileId:Int?=0,
    var text:String?=null
)
