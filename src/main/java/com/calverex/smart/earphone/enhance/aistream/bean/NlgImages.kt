/*
 * Image lists given as URLs or base64 strings, either of which may be absent.
 */
package com.calverex.smart.earphone.enhance.aistream.bean

data class NlgImages(
    val url: List<String>? = null,
    val imageBase64: List<String>? = null
)
