/*
 * All of its work happens in run(), which logs under its TAG and then triggers the billing helper
 * setup; it holds no state of its own.
 */
package com.calverex.smart.iap.google

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.iap.google.util.GoogleBillingHelper

/**
 * Startup pipeline that initializes the Google billing helper.
 */
class GoogleIapPipeLine: AbstractPipeLineRunnable() {
    
    companion object {
        private const val TAG = "GoogleIapPipeLine"
    }
    
    override fun run() {
        L.i(TAG, "running.")
        GoogleBillingHelper.initialize()
    }
    
}
