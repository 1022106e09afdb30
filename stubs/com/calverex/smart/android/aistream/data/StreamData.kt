// Stand-in for the vendor AI-stream SDK's data packets (com.calverex.smart.android.aistream.data),
// not served by any registry.
package com.calverex.smart.android.aistream.data

/** An audio packet: PCM (codec 101) or Opus (codec 111) frames. streamFlag 3 ends a stream. */
class StreamAudio(
    var payload: ByteArray? = null,
    var dataChannel: Int = 1,
    var streamFlag: Int = 0,
    var timestamp: Long = 0,
    var codecType: Int = 101,
    var sampleRate: Int = 16000,
    var channels: Int = 1,
    var bitDepth: Int = 16
) {
    var sessionId: String? = null
    var frameDuration: Int = 0
    var frameSize: Int = 0
    var bitrate: Int = 0
}

/** A text packet: one JSON reply of the agent (ASR, NLG or skill). */
class StreamText(var sessionId: String? = null, var text: String? = null)

/** An event of a session; eventType 2 ends the event. */
class StreamEvent(var sessionId: String? = null, var eventId: String? = null, var eventType: Int = 0) {
    override fun toString() = "StreamEvent(sessionId=$sessionId, eventId=$eventId, eventType=$eventType)"
}

class StreamFile(var sessionId: String? = null, var path: String? = null)

class StreamImage(var sessionId: String? = null, var payload: ByteArray? = null)

class StreamVideo(var sessionId: String? = null, var payload: ByteArray? = null)
