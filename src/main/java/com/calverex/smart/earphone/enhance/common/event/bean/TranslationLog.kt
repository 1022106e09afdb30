/*
 * Immutable per-request log record; its nullable Long fields default to zero rather than null, and
 * its language fields default to null.
 */
package com.calverex.smart.earphone.enhance.common.event.bean

data class TranslationLog(
    val requestId: String,
    val starttime: Long? = 0,
    val endTime: Long? = 0,
    val time_consumption: Long? = 0,
    val originLang: String? = null,
    val targetLang: String? = null,
    val offset: Long? = 0,
    val inputSize: Int = 0
)
