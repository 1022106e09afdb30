package com.calverex.smart.earphone.enhance.api.bean

/**
 * code is the numeric business id, and format matches the entry name.
 */
enum class BusinessType(val code: Int, val format: String) {
    AI_NOTE(0, "AI_NOTE"),          // AI_record note 的 0
    AI_TRANSLATION(1, "AI_TRANSLATION") // AI 翻译业务 1
}
