/*
 * Carries a task id, an integer status and translated text; both strings may be null.
 */
package com.calverex.smart.ai.business.translation.bean

data class TranslationTaskDetail(val taskId: String?, val taskStatus: Int, val translation: String?)
