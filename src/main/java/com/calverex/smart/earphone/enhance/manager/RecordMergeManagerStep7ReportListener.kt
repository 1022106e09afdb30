/*
 * Bridges a callback-style Business result listener to a suspended coroutine, resuming it with
 * true on onSuccess and false on onFailure whatever businessResult holds.
 */
package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class RecordMergeManagerStep7ReportListener(
    private val cont: CancellableContinuation<Boolean>
) : Business.ResultListener<Boolean> {
    override fun onSuccess(
        businessResponse: BusinessResponse?,
        businessResult: Boolean?,
        apiName: String?
    ) {
        // Business-level success
        if (cont.isActive) cont.resume(true)
    }

    override fun onFailure(
        businessResponse: BusinessResponse?,
        businessResult: Boolean?,
        apiName: String?
    ) {
        // Business-level failure
        if (cont.isActive) cont.resume(false)
    }
}
