/*
 * Holds a URL with optional headers, which default to null when omitted.
 */
package com.calverex.smart.ai.audio.sync.bean

data class PartUploadVO(val url: String, val requiredHeaders: Map<String, String>? = null)
