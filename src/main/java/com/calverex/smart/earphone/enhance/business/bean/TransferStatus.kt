package com.calverex.smart.earphone.enhance.business.bean

/**
 * Only key is required; both status values default to null when omitted.
 */
data class TransferStatus(
    val key: String,
    val status: Int? = null,
    val transcriptionProcessStatus: Int? = null
) {
    // Kept out of the constructor, so equals, hashCode, toString and copy ignore it
    var translateStatus: Int? = null
}
