/*
 * Restricts Vad type values to four lint-checked Ints, 0 to 3, with AUTO as 0.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(VadTypeDef.AUTO, VadTypeDef.SILERO, VadTypeDef.WEBRTC, VadTypeDef.EMPTY)
annotation class VadTypeDef {
    companion object {
        const val AUTO = 0
        const val SILERO = 1
        const val WEBRTC = 2
        const val EMPTY = 3
    }
}
