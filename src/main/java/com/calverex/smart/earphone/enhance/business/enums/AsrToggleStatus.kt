/*
 * Two toggle states, each carrying its own constant name as its string value.
 */
package com.calverex.smart.earphone.enhance.business.enums

enum class AsrToggleStatus(val value: String) {
    PAUSED("PAUSED"),
    USING("USING"),
}
