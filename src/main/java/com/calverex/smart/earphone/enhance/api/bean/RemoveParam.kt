/*
 * Carries a file id and a delete-all flag for a removal request.
 */
package com.calverex.smart.earphone.enhance.api.bean

data class RemoveParam(
    val fileId: Long,
    val isDeleteAll: Boolean
) {
    override fun toString(): String {
        return "RemoveParam(fileId=$fileId, isDeleteAll=$isDeleteAll)"
    }
}
