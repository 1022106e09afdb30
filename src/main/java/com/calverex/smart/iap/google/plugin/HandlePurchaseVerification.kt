/*
 * Verifies a purchase by one of three routes, chosen by which pending-order map holds the order
 * id: mAMOrders first, then mOldFuxiOrders, else plain verification. It removes the order from its
 * map once that route returns a result, logs the outcome, and passes any non-null result to
 * postPurchaseVerificationResult.
 */
package com.calverex.smart.iap.google.plugin

import com.android.billingclient.api.Purchase
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.iap.google.data.GenericResult
import com.calverex.smart.iap.google.plugin.GoogleBillingPluginImpl.Companion.TAG

/**
 * Method in charge to verify the product retrieved from google side.
 */
internal suspend fun GoogleBillingPluginImpl.handlePurchaseVerification(
    skuType: String,
    orderId: String,
    purchase: Purchase
) {
    L.i(
        TAG,
        "handlePurchase, sku type to verify: $skuType"
                + ".mAMOrders[orderId] :" + mAMOrders[orderId] + ", mOldFuxiOrders[orderId] :"
                + mOldFuxiOrders[orderId]
    )
    // An order id present in both maps takes the mAMOrders route.
    val requestResult: GenericResult<*>? = if (mAMOrders[orderId] == null) {
        if (mOldFuxiOrders[orderId] != null) {
            // The map entry is removed only when verification returns non-null; a null result
            // leaves it in place.
            verifyFuxiPurchase(purchase, skuType)?.also{
                mOldFuxiOrders.remove(orderId)
            }
        } else {
            // Orders in neither map take this route, and nothing is removed.
            verifyPurchase(purchase, skuType)
        }
    } else {
        val amGoogleOrder = mAMOrders[orderId]
        if (amGoogleOrder == null) {
            GenericResult.Error(-1, "")
        } else {
            verifyAmPurchase(purchase, amGoogleOrder)?.also{
                mAMOrders.remove(orderId)
            }
        }
    }

    L.i(TAG, "handlePurchase, request result: ${requestResult?.successful}.")

    if (requestResult is GenericResult.Success) {
        L.i(TAG, "handlePurchase, verify result: ${requestResult.data}.")
    }

    // A null result ends the method here, so no listener is notified.
    requestResult?.run {
        postPurchaseVerificationResult(requestResult, purchase)
    }
}
