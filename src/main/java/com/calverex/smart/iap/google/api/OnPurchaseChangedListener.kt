/*
 * Reports a payment's end in four ways: success with the order id, a subscription upgrade, a
 * cancel, or a failure with a code and a message that may be null.
 */
package com.calverex.smart.iap.google.api

/**
 * Outcome of a payment started through the billing plug-in.
 */
interface OnPurchaseChangedListener {

    fun onPurchaseSucceeded(orderId: String)

    fun onSubsUpgradeSucceeded()

    fun onPurchaseCanceled()

    fun onBillingFailed(errorCode: Int, errorMessage: String?)
}
