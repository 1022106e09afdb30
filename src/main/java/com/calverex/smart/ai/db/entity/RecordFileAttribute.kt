package com.calverex.smart.ai.db.entity

/**
 * name:RecordFileAttribute
 *
 *
 */

data  class RecordFileAttribute (
    var fileId: Long=-1,
    var recordId: String="",
    var extAttribute: Long=0
)
