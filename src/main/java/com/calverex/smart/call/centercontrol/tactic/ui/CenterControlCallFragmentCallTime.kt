/*
 * Writes the given call time text into the fragment's call time label.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

/**
 * 更新呼叫时间
 */
internal fun CenterControlCallFragment.updateCallTime(time: String) {
    viewBinding.tvCallTime.text = time
}
