/*
 * Pairs the from and to language strings with a list of TranslationDetail entries.
 */
package com.calverex.smart.ai.business.translation.bean

data class TranslationResult(
    val from: String,
    val to: String,
    val translateResult: ArrayList<TranslationDetail>
)
