/*
 * A shared or not-shared flag keyed by 0 or 1; fromValue scans the constants and returns null for
 * any other integer.
 */
package com.calverex.smart.earphone.enhance.business.enums

enum class ShareState(val value: Int) {
    NOT_SHARED(0), // 未分享
    SHARED(1); // 已分享

    companion object {
        fun fromValue(value: Int): ShareState? {
            for (state in ShareState.values()) {
                if (state.value == value) return state
            }
            return null
        }
    }
}
