/*
 * Holds mutable, nullable start and end times, both defaulting to 0.
 */
package com.calverex.smart.earphone.enhance.common.event.bean

data class EarphoneConnection(
    var startTime: Long? = 0,
    var endTime : Long? = 0
)
