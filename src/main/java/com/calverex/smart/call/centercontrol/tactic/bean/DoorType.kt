/*
 * Converts integer door codes into door operation kinds and keeps a fallback kind for unknown
 * codes.
 */
package com.calverex.smart.call.centercontrol.tactic.bean

import kotlin.jvm.JvmStatic

enum class DoorType(val value: Int) {
    ONLY_OPEN(1),
    ONLY_CLOSE(2),
    ALL(3),
    UNKNOWN(4)
    ;

    companion object {
        /**
         * Only 1, 2 and 3 map to a named kind, so from(4) and from(0) both return UNKNOWN.
         */
        @JvmStatic
        fun from(value: Int): DoorType =
            when (value) {
                1 -> ONLY_OPEN
                2 -> ONLY_CLOSE
                3 -> ALL
                else -> UNKNOWN
            }
    }
}
