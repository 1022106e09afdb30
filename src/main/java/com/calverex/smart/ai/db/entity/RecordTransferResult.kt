/*
 * Mutable holder linking optional text to a Long fileId, defaulting to 0.
 */
package com.calverex.smart.ai.db.entity

data class RecordTransferResult (
    var id:Int?=null,
    var fileId:Long?=0,
    var text:String?=null
)
