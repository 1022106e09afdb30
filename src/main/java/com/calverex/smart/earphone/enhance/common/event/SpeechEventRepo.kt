/*
 * Keeps SpeechEvent objects in memory, keyed by request id, in one ConcurrentHashMap shared by
 * every caller. newEvent overwrites any event already stored under the same id, and remove
 * discards it.
 */
package com.calverex.smart.earphone.enhance.common.event

import com.calverex.smart.earphone.enhance.common.event.bean.SpeechEvent
import java.util.concurrent.ConcurrentHashMap

object SpeechEventRepo {
    private val events = ConcurrentHashMap<String, SpeechEvent>()

    fun get(requestId: String): SpeechEvent? {
        return events.get(requestId)
    }

    fun newEvent(requestId: String): SpeechEvent {
        return SpeechEvent(requestId).also {
            events[requestId] = it
        }
    }

    fun remove(requestId: String) {
        events.remove(requestId)
    }

    /**
     * Matches on key prefix, so every request id that starts with recordId is copied into a new
     * map that does not track later changes.
     */
    fun getAllEventByRecordId(recordId: String): MutableMap<String, SpeechEvent> {
        val ret = mutableMapOf<String, SpeechEvent>()
        events.forEach { (t, u) ->
            if (t.startsWith(recordId)) {
                ret[t] = u
            }
        }
        return ret
    }
}
