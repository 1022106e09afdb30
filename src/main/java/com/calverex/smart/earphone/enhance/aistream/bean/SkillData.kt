/*
 * Pairs an optional code with optional SkillContent, and both default to null.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

data class SkillData(
    val code: String? = null,
    val skillContent: SkillContent? = null
)
