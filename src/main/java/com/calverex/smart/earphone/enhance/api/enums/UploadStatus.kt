/*
 * Models the stages of an upload as constants keyed by an integer code, with lookups from raw
 * codes.
 */
package com.calverex.smart.earphone.enhance.api.enums

enum class UploadStatus(val code: Int) {
    UN_KNOWN(-1), // 未知
    WAITING(0),      // 等待中
    UPLOADING(1),    // 上传中
    COMPLETED(2),    // 已完成
    FAILED(3),       // 失败
    CANCELLED(4);    // 已取消

    companion object {
        /**
         * Returns null for any code outside -1 to 4, so callers can tell an unrecognized code from
         * UN_KNOWN.
         */
        fun fromCode(code: Int): UploadStatus? {
            return when (code) {
                -1 -> UN_KNOWN
                0 -> WAITING
                1 -> UPLOADING
                2 -> COMPLETED
                3 -> FAILED
                4 -> CANCELLED
                else -> null
            }
        }

        /**
         * Never returns null: code 7 gives WAITING unless another default is passed, while -1
         * still maps to UN_KNOWN.
         */
        fun fromCodeOrDefault(code: Int, default: UploadStatus = WAITING): UploadStatus {
            return fromCode(code) ?: default
        }
    }
}
