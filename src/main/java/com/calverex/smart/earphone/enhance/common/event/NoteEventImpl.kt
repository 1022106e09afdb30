/*
 * Turns note-feature callbacks into statistics events: each override builds a string map from its
 * arguments and hands it, with a fixed event name, to the StatService returned by serviceOf. If
 * serviceOf returns null, the safe call skips the event and nothing is reported.
 */
package com.calverex.smart.earphone.enhance.common.event

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.common.api.INoteEvent
import com.calverex.smart.statapi.StatService

object NoteEventImpl : INoteEvent {
    override fun onNoteOpenApInfo(devId: String, startTime: Long, endTime: Long) {
        // timeConsumption is computed here as endTime minus startTime, so a start of 1000 and an
        // end of 1450 are sent as "450".
        mapOf(
            "devId" to devId,
            "starttime" to startTime.toString(),
            "endTime" to endTime.toString(),
            "timeConsumption" to (endTime-startTime).toString(),
        ).also {
            serviceOf(StatService::class)?.event(EVENT_NOTE_OPEN_AP_INFO,it)
        }
    }

    override fun onNoteTransSpeedInfo(noteFileId: String, avgSpeed: String, channel: String, fileSize: Int) {
        mapOf(
            "noteFileId" to noteFileId,
            "avgSpeed" to avgSpeed,
            "noteChannel" to channel,
            "fileSize" to fileSize.toString(),
        ).also {
            serviceOf(StatService::class)?.event(EVENT_NOTE_TRANS_SPEED_INFO,it)
        }
    }

    override fun onNoteOpenApFailureInfo(isSucc: Boolean, errorCode: String?, errorMsg: String?) {
        // filterValues drops a null errorCode or errorMsg, so the event carries only keys that
        // have values; isSucc is sent as "1" or "0".
        mapOf(
            "errorCode" to errorCode,
            "errorMsg" to errorMsg,
            "isSucc" to if (isSucc) "1" else "0"
        ).filterValues { null != it }.also {
            serviceOf(StatService::class)?.event(EVENT_NOTE_OPEN_AP_FAILURE_INFO,it)
        }
    }

    override fun onNoteTransFailureInfo(errorCode: String, errorMsg: String) {
        mapOf(
            "errorCode" to errorCode,
            "errorMsg" to errorMsg
        ).also {
            serviceOf(StatService::class)?.event(EVENT_NOTE_TRANS_FAILURE_INFO,it)
        }
    }
}
