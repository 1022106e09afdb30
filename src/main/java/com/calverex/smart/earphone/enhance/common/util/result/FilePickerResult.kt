/*
 * Represents a file-pick outcome: the chosen URIs, a cancellation, or an error code with its
 * message.
 */
package com.calverex.smart.earphone.enhance.common.util.result

import android.net.Uri

sealed class FilePickerResult {
    data class Success(val uris: List<Uri>) : FilePickerResult()
    data object Cancelled : FilePickerResult()
    data class Error(val code: Int, val message: String) : FilePickerResult()
}
