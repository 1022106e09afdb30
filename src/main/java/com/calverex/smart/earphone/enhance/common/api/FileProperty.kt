/*
 * Mutable audio parameters, defaulting to 16000 Hz mono, bitrate 64000, 16-bit samples, zero PCM
 * length.
 */
package com.calverex.smart.earphone.enhance.common.api

data class FileProperty(
    var sampleRate: Int = 16000,
    var channels: Int = 1,
    var bitrate: Int = 64000,
    var pcmDataLength: Int = 0,
    var bitDepth: Int = 16
)
