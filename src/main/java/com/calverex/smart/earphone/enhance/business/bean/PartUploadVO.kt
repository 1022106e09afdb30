/*
 * Holds a required url plus an optional header map that defaults to null.
 */
package com.calverex.smart.earphone.enhance.business.bean

data class PartUploadVO(
    val url: String,
    val requiredHeaders: Map<String, String>? = null
)
