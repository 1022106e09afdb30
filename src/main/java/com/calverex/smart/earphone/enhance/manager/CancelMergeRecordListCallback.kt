/*
 * Wraps a result callback so that invoking this object just reports success to it.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.sdk.api.IResultCallback

internal class CancelMergeRecordListCallback(
    private val callback: IResultCallback
) {

    suspend operator fun invoke() {
        callback.onSuccess()
    }

}
