// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream.helper): what an event start
// names (its session and the caller's event id).
package com.calverex.sdk.aistream.helper

class EventStartOptions private constructor(val sessionId: String, val eventId: String?) {
    class Builder(private val sessionId: String) {
        private var eventId: String? = null
        fun setEventId(eventId: String?) = apply { this.eventId = eventId }
        fun build() = EventStartOptions(sessionId, eventId)
    }
}
