/*
 * Contract of the billing plug-in that AbsGoogleIapService.obtainBillingPlugin returns. Product
 * lookups answer through IPaymentCallback instead of return values, while checkBillingReady,
 * supportIap and isEnableUserChoiceBilling answer at once. Purchase changes reach
 * OnPurchaseChangedListener objects added with registerPurchaseUpdateListener and taken away with
 * unregisterPurchaseUpdateListener.
 */
package com.calverex.smart.iap.google.api

import android.app.Activity
import com.calverex.smart.iap.google.api.bean.PaymentParams
import com.calverex.smart.iap.google.api.bean.ProductDetails
import com.calverex.smart.iap.google.api.bean.ProductQuery
import com.calverex.smart.iap.google.api.bean.ProductQueryDetails
import com.calverex.smart.iap.google.api.bean.ProductType

/**
 * Google Play billing: connection, product details, payment and purchase verification.
 */
interface GoogleBillingPlugin {

    fun initialize()

    fun checkBillingReady(productType: ProductType): Boolean

    fun launchPayment(activity: Activity, params: PaymentParams)

    fun getAvailableProductDetails(sku: String, productType: ProductType, callback: IPaymentCallback<ProductDetails>)

    fun queryProductDetails(productList: List<ProductQuery>, callback: IPaymentCallback<ProductQueryDetails>)

    fun dealWithMissingOrders()

    fun supportIap(): Boolean

    fun isEnableUserChoiceBilling(): Boolean

    fun registerPurchaseUpdateListener(listener: OnPurchaseChangedListener)

    fun unregisterPurchaseUpdateListener(listener: OnPurchaseChangedListener)

    fun getUserUniqueId(): String

    fun onDestroy()
}
