/*
 * Encoding of the bytes passed to write calls; unlike FileType, it has no WAV.
 */
package com.calverex.smart.earphone.enhance.common.api

enum class InputFormat {
    PCM,
    OPUS,
    OGG,
    MP3
}
