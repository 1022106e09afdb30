/*
 * Recognised speech text and its language, both of which may be absent.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

data class AsrData(
    val text: String? = null,
    val lang: String? = null
)
