/*
 * Turns billing outcomes into responses for the JS bridge, and copies Play Billing product and
 * pricing data into the app's own bean classes. Each string-returning wrap function fills a
 * ResponseData, puts its payload in data and serializes it with fastjson. wrapErrorResponse
 * instead returns the ErrorResponseData object unserialized. convertToProduct takes prices from
 * the one-time offer for in-app products and from the first subscription offer otherwise.
 */
package com.calverex.smart.iap.google.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.calverex.smart.jsbridge.data.ErrorResponseData
import com.calverex.smart.jsbridge.data.ResponseData

/**
 * Only result code 1 also gets paymentType 0. For example, 1 gives data {code:1, paymentType:0},
 * while 31 gives just {code:31}.
 */
internal fun wrapPaymentResult(resultCode: Int): String {
    val result = ResponseData()
    result.data = JSONObject().also { data ->
        data["code"] = resultCode
        if (resultCode == 1) {
            data["paymentType"] = 0
        }
    }
    return JSON.toJSONString(result)
}

/**
 * Code and paymentType are fixed at 1 here. paymentType 1 marks the alternative-billing choice,
 * against the 0 that wrapPaymentResult puts on a code-1 result.
 */
internal fun wrapUserSelectedAlternativeBilling(token: String, products: String): String {
    val result = ResponseData()
    result.data = JSONObject().also { data ->
        data["token"] = token
        data["products"] = products
        data["paymentType"] = 1
        data["code"] = 1
    }
    return JSON.toJSONString(result)
}

/**
 * Unlike the other wrappers, this returns the object rather than a JSON string. run yields the
 * receiver through its final this, and msg defaults to an empty string.
 */
internal fun wrapErrorResponse(code: Int, msg: String = ""): ErrorResponseData {
    return ErrorResponseData().run {
        success = false
        errorCode = code
        errorMsg = msg
        this
    }
}

internal fun wrapBillingReadyResult(isReady: Boolean): String {
    val result = ResponseData()
    result.data = isReady
    // success is true even when isReady is false. The readiness itself is the boolean carried in
    // data.
    result.success = true
    return JSON.toJSONString(result)
}

internal fun ProductDetails.convertToProduct(): com.calverex.smart.iap.google.api.bean.ProductDetails {
    val product = com.calverex.smart.iap.google.api.bean.ProductDetails()
    product.type = this.productType
    product.productId = this.productId
    product.description = this.description
    product.title = this.title

    // Only INAPP reads oneTimePurchaseOfferDetails; every other product type takes the
    // subscription path. A missing offer leaves "" for text fields and 0 for numbers.
    if (this.productType == BillingClient.ProductType.INAPP) {
        product.price = this.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
        product.priceCurrencyCode = this.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
        product.introductoryPriceAmountMicros = this.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    } else {
        // Only the first pricing phase of the first subscription offer is read, so later offers
        // and phases are ignored. Each field repeats the whole chain, and a null at any step falls
        // back to the default.
        product.price = this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: ""
        product.priceCurrencyCode = this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode ?: ""
        product.subscriptionPeriod = this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod ?: ""
        product.introductoryPriceAmountMicros = this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceAmountMicros ?: 0L
        product.introductoryPriceCycles = this.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingCycleCount ?: 0
    }
    return product
}

/**
 * A field-for-field copy of one pricing phase, with no defaults or conversion.
 */
internal fun ProductDetails.PricingPhase.convertToPrice(): com.calverex.smart.iap.google.api.bean.PricingDetail {
    val price = com.calverex.smart.iap.google.api.bean.PricingDetail()
    price.formattedPrice = this.formattedPrice
    price.priceAmountMicros = this.priceAmountMicros
    price.priceCurrencyCode = this.priceCurrencyCode
    price.billingPeriod = this.billingPeriod
    price.recurrenceMode = this.recurrenceMode
    price.billingCycleCount = this.billingCycleCount
    return price
}
