/*
 * Pairs each trace tag's string value with an integer cookie.
 */
package com.calverex.smart.ai.audio.trace

enum class TraceTag(val value: String, val cookie: Int) {
    PRO_DEV_CONNECTION("TRACE_PRO_DEV_CONNECTION", 0),
}
