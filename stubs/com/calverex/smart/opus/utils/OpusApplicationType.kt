/*
 * Stand-in for the vendor's native Opus SDK (libopus over JNI), which no registry serves; the
 * codec work is done by the served pure-Java Opus port io.github.jaredmdobson:concentus.
 */
package com.calverex.smart.opus.utils

enum class OpusApplicationType(val value: Int) {
    VOIP(2048),
    AUDIO(2049),
    RESTRICTED_LOW_DELAY(2051),
}
