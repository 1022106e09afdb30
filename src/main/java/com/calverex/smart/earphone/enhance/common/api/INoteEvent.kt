/*
 * Callbacks for recording-card events: the OpenAp outcome with nullable error fields, OpenAp start
 * and end times, transfer speed per channel, and transfer failures.
 */
package com.calverex.smart.earphone.enhance.common.api

interface INoteEvent {

    fun onNoteOpenApFailureInfo(isSucc: Boolean, errorCode: String?, errorMsg: String?)
    fun onNoteOpenApInfo(devId: String, startTime: Long, endTime: Long)
    fun onNoteTransSpeedInfo(
        noteFileId: String,
        avgSpeed: String,
        channel: String,
        fileSize: Int
    )

    fun onNoteTransFailureInfo(errorCode: String, errorMsg: String)
}
