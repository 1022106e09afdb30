/*
 * Holds three nullable integers, type, orderBy and asc, as one value.
 */
package com.calverex.smart.ai.business.translation.bean

data class TranslationFilesParams(val type: Int?, val orderBy: Int?, val asc: Int?)
