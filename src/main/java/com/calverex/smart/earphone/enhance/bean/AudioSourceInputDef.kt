/*
 * Defines an Android IntDef annotation limiting annotated Int values to three input/output routing
 * constants, 1 to 3.
 */
package com.calverex.smart.earphone.enhance.bean

import androidx.annotation.IntDef

@IntDef(
    AudioSourceInputDef.BT_INPUT_BT_OUTPUT,
    AudioSourceInputDef.MIC_INPUT_MIC_OUTPUT,
    AudioSourceInputDef.MIC_INPUT_BT_OUTPUT,
)
/**
 * SOURCE retention drops the annotation after compilation, so only lint and the IDE check it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AudioSourceInputDef {
    companion object {
        const val BT_INPUT_BT_OUTPUT = 1
        const val MIC_INPUT_MIC_OUTPUT = 2
        const val MIC_INPUT_BT_OUTPUT = 3
    }
}
