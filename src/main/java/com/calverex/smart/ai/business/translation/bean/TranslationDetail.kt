/*
 * Pairs a source text with its translation; both are nullable, so readers must handle a missing
 * side.
 */
package com.calverex.smart.ai.business.translation.bean

data class TranslationDetail(val src: String?, val dst: String?)
