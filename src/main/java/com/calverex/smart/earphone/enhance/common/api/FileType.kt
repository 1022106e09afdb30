/*
 * Output container kinds that each IWearFile method takes to choose the format handling.
 */
package com.calverex.smart.earphone.enhance.common.api

enum class FileType {
    WAV,
    PCM,
    OGG,
    MP3,
    OPUS
}
