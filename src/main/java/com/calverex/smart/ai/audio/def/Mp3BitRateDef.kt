/*
 * Defines MP3 bit rates in bits per second, from 32 000 to 96 000, as constants.
 */
package com.calverex.smart.ai.audio.def

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention keeps the annotation out of compiled classes, so only the constants are used at
 * runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Mp3BitRateDef {
    companion object {
        const val BR_32K = 32_000

        const val BR_40K = 40_000

        const val BR_48K = 48_000

        const val BR_56K = 56_000

        const val BR_64K = 64_000

        const val BR_96K = 96_000
    }
}
