/*
 * Declares asynchronous purchase-verification calls that report through an optional
 * IPaymentCallback, and an onDestroy hook for releasing whatever an implementation holds.
 */
package com.calverex.smart.iap.google.data

import com.calverex.smart.iap.google.api.IPaymentCallback

interface IPurchaseVerifyDataSource {

    fun verifyPurchase(orderId: String, token: String, thirdOrderId: String, sku: String, callback: IPaymentCallback<Boolean>?)

    fun activateSubscriptionPurchase(subsOrderId: String, thirdOrderId: String, token: String, sku: String, callback: IPaymentCallback<Boolean>?)

    /**
     * Unlike the two Boolean calls above, this one delivers a String result.
     */
    fun confirmAmPurchase(orderId: String, productId: String, token: String, callback: IPaymentCallback<String>?)

    fun onDestroy()
}
