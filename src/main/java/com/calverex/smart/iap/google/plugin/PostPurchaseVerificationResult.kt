/*
 * Switches to the main dispatcher and turns a verification result into one listener call: success
 * notifies payment success for the purchase, and an unsuccessful Error notifies billing failure
 * with its code and message.
 */
package com.calverex.smart.iap.google.plugin

import com.android.billingclient.api.Purchase
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.iap.google.data.GenericResult
import com.calverex.smart.iap.google.plugin.GoogleBillingPluginImpl.Companion.TAG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports the verification result of the purchase to the listeners.
 */
internal suspend fun GoogleBillingPluginImpl.postPurchaseVerificationResult(result: GenericResult<*>, purchase: Purchase) {
    withContext(Dispatchers.Main) {
        L.i(TAG, "postPurchaseVerificationResult:  : ${result.successful}")
        if (result.successful) {
            notifyPurchasePaymentSuccess(purchase)
        } else {
            // An unsuccessful result that is not an Error triggers no notification.
            if (result is GenericResult.Error) {
                notifyBillingFailure(result.errorCode, result.errorMessage)
            }
        }
    }
}
