/*
 * Same shape as TranslationLog without the language fields; its nullable Long fields default to
 * zero.
 */
package com.calverex.smart.earphone.enhance.common.event.bean

data class TtsLog(
    val requestId: String,
    val starttime: Long? = 0,
    val endTime: Long? = 0,
    val time_consumption: Long? = 0,
    val offset: Long? = 0,
    val inputSize: Int = 0
)
