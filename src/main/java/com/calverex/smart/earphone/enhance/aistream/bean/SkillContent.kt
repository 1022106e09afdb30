/*
 * Holds optional emotion and text string lists, and each defaults to null.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

data class SkillContent(
    val emotion: List<String>? = null,
    val text: List<String>? = null
)
