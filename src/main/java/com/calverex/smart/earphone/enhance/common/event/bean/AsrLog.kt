/*
 * Holds ASR timing values for one request; every timing field is nullable and defaults to 0.
 */
package com.calverex.smart.earphone.enhance.common.event.bean

data class AsrLog(
    val requestId: String,
    val starttime: Long? = 0,
    val endTime: Long? = 0,
    val time_consumption : Long? = 0,
    val speechTime : Long? = 0,
    val firstTextTime : Long? = 0
    )
