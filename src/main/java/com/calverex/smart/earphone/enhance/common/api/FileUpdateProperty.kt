/*
 * Carries only the PCM data length for update calls; defaults to zero.
 */
package com.calverex.smart.earphone.enhance.common.api

data class FileUpdateProperty(
    var pcmDataLength: Int = 0
)
