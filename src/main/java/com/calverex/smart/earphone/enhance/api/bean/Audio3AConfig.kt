/*
 * Bundles ans, agc and aec enable flags; ansLevel defaults to 1.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class Audio3AConfig(
    val ansEnable: Boolean,
    val ansLevel: Int = 1,
    val agcEnable: Boolean,
    val aecEnable: Boolean,
)
