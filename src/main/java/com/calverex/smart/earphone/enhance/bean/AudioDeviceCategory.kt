/*
 * Maps device category description strings to enum constants, each also carrying an integer value.
 */
package com.calverex.smart.earphone.enhance.bean

enum class AudioDeviceCategory(val value: Int, val desc: String) {
    CATEGORY_PRO_EARPHONE(0, "pro_version"),
    CATEGORY_BASIC_EARPHONE(1, "entry_version"),
    CATEGORY_CARD(2, "card"),
    CATEGORY_UNKNOWN(-1, "CATEGORY_UNKNOWN");
    companion object {
        fun parse(desc: String?): AudioDeviceCategory {
            // Null or empty input returns CATEGORY_UNKNOWN without searching.
            return if(desc.isNullOrEmpty()) {
                CATEGORY_UNKNOWN
            } else {
                // Exact, case-sensitive match on desc: "card" gives CATEGORY_CARD, but "Card"
                // gives CATEGORY_UNKNOWN.
                AudioDeviceCategory.values().find { it.desc == desc } ?: CATEGORY_UNKNOWN
            }
        }
    }
}
