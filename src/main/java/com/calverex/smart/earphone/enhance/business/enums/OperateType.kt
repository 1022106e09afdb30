/*
 * Pairs an enable or disable flag with a text label; fromBool parses the label and treats any
 * unrecognised text as DISABLE.
 */
package com.calverex.smart.earphone.enhance.business.enums

enum class OperateType(
    val value: Boolean,
    val description: String
) {
    ENABLE(true, "enable"),
    DISABLE(false, "disable");

    companion object {
        fun fromBool(description: String): OperateType {
            // Matching is exact and case-sensitive, so "Enable" gives DISABLE.
            return when (description) {
                ENABLE.description -> ENABLE
                DISABLE.description -> DISABLE
                else -> DISABLE
            }
        }
    }
}
