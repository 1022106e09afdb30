/*
 * Sharing and closing statuses keyed by integer; fromValue returns null for any value other than 1
 * or 2.
 */
package com.calverex.smart.earphone.enhance.business.enums

enum class ShareOperationStatus(val value: Int) {
    SHARING(1),
    CLOSING(2);

    companion object {
        fun fromValue(value: Int): ShareOperationStatus? {
            for (status in ShareOperationStatus.values()) {
                if (status.value == value) return status
            }
            return null
        }
    }
}
