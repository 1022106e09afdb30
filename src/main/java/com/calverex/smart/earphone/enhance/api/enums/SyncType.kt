/*
 * Lists the two sync modes, all and wifi only, each with an integer value and a lowercase
 * description.
 */
package com.calverex.smart.earphone.enhance.api.enums

enum class SyncType(val value: Int, val description: String) {
    ALL(0, "all"),          // 全量
    WIFI(1, "wifi");        // 仅wifi

    companion object {
        /**
         * Matches the lowercase text exactly, so "WIFI", null or any unknown string yields ALL.
         */
        fun fromString(value: String?): SyncType {
            return when (value) {
                "all" -> ALL    // 全量
                "wifi" -> WIFI  // 仅wifi
                else -> ALL
            }
        }
    }

}
