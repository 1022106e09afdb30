/*
 * Extends the purchase listener with one more call, which carries a token and the chosen products
 * as plain strings.
 */
package com.calverex.smart.iap.google.api

/**
 * Also told when the user picks the alternative (user choice) billing.
 */
interface OnExpendPurchaseChangedListener : OnPurchaseChangedListener {

    fun userSelectedAlternativeBilling(token: String, products: String)
}
