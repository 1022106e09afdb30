/*
 * Maps a network error code for audio sharing to the code sent to the mini app, and falls back to
 * the common error code when nothing matches.
 */
package com.calverex.smart.earphone.enhance.business.enums

enum class AudioShareError(val codeToMiniApp: String, val errorCodeNet: String) {
    SHARE_SENSITIVE_WORD_DETECTED("20201", "SHARE_SENSITIVE_WORD_DETECTED"),
    SHARE_COMMON_ERROR("20202", "SHARE_COMMON_ERROR"),
    /**
     * The network code here is the generic PARAMS_INVALID, so a lookup by that code resolves to
     * 20203.
     */
    SHARE_PASSWORD_INVALID("20203", "PARAMS_INVALID"),
    SHARE_TRANSCRIPT_REQUIRED("20204", "SHARE_TRANSCRIPT_REQUIRED");

    companion object {
        fun fromErrorCodeNet(errorCodeNet: String?): String {
            // A null or empty code yields 20202 without scanning.
            if (errorCodeNet.isNullOrEmpty()) {
                return AudioShareError.SHARE_COMMON_ERROR.codeToMiniApp
            }
            return values().firstOrNull { it.errorCodeNet == errorCodeNet }?.codeToMiniApp
                ?: AudioShareError.SHARE_COMMON_ERROR.codeToMiniApp
        }
    }
}
