/*
 * Builds a Play Billing product-details query from ProductQuery items and runs it asynchronously.
 * The returned ProductDetails become a ProductQueryDetails with two maps keyed by product id:
 * subscription offers with their pricing phases, and one-time purchase prices. Every path ends in
 * a single onSuccess or onFailure call on the given callback.
 */
package com.calverex.smart.iap.google.plugin

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.gson.Gson
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.iap.google.api.IPaymentCallback
import com.calverex.smart.iap.google.api.bean.PricingDetail
import com.calverex.smart.iap.google.api.bean.ProductQuery
import com.calverex.smart.iap.google.api.bean.ProductQueryDetails
import com.calverex.smart.iap.google.api.bean.SubscriptionQueryDetails
import com.calverex.smart.iap.google.util.convertToPrice

internal fun GoogleBillingPluginImpl.queryProductDetailsRequest(
    productList: List<ProductQuery>,
    callback: IPaymentCallback<ProductQueryDetails>
) {
    val list = mutableListOf<QueryProductDetailsParams.Product>()
    productList.forEach {
        list.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it.productId)
                .setProductType(getProductType(it.productType))
                .build()
        )
    }

    // The list can only be empty when productList is empty; code 22 is returned without contacting
    // the billing client.
    if (list.isEmpty()){
        callback.onFailure(22, "product list is empty")
        return
    }

    val params = QueryProductDetailsParams.newBuilder().setProductList(list).build()

    // Any response code other than OK is passed to the callback unchanged, along with its debug
    // message.
    billingClient.queryProductDetailsAsync(params) { result, productDetailsList1 ->
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // An OK response with no details is reported as failure code 21 rather than as an
            // empty success.
            if (productDetailsList1.productDetailsList.isEmpty()) {
                callback.onFailure(21, "Can not find this product details")
            } else {
                // Serializes the whole details list with Gson on each call, only for this debug
                // log.
                L.d("queryProductDetails","productDetailsList is:${Gson().toJson(productDetailsList1.productDetailsList)}")
                val productQueryDetails = ProductQueryDetails()
                val subsProductDetailMap = hashMapOf<String, List<SubscriptionQueryDetails>?>()
                val inAppsProductDetailMap = hashMapOf<String, PricingDetail?>()
                // The maps are attached before the loop, so the loop fills the result's maps
                // directly.
                productQueryDetails.subsProductDetail = subsProductDetailMap
                productQueryDetails.inAppsProductDetail = inAppsProductDetailMap

                for (productDetails in productDetailsList1.productDetailsList) {
                    val productId = productDetails.productId
                    val offerDetailsList = productDetails.subscriptionOfferDetails
                    // Products without subscription offers get no subscription entry; a product
                    // with both offer kinds appears in both maps.
                    if (!offerDetailsList.isNullOrEmpty()) {
                        val subDetails = mutableListOf<SubscriptionQueryDetails>()

                        productDetails.subscriptionOfferDetails?.forEach{
                            SubscriptionQueryDetails().apply {
                                offerToken = it.offerToken
                                offerId = it.offerId
                                offerTags = it.offerTags
                                basePlanId = it.basePlanId
                                val pricingDetails = mutableListOf<PricingDetail>()
                                // One PricingDetail per pricing phase, in the order the billing
                                // library lists the phases.
                                it.pricingPhases.pricingPhaseList.forEach{pricingPhase->
                                    pricingDetails.add(pricingPhase.convertToPrice())
                                }
                                pricingPhases = pricingDetails
                                subDetails.add(this)
                            }
                        }

                        // If a product id repeats, the later entry overwrites the earlier one.
                        subsProductDetailMap[productId] = subDetails
                    }

                    productDetails.oneTimePurchaseOfferDetails?.let {
                        val pricingDetail = PricingDetail().apply {
                            formattedPrice = it.formattedPrice
                            priceCurrencyCode = it.priceCurrencyCode
                            // Micros are the price times 1,000,000, so 1.99 arrives as 1990000.
                            priceAmountMicros = it.priceAmountMicros
                        }
                        inAppsProductDetailMap[productId] = pricingDetail
                    }
                }
                callback.onSuccess(productQueryDetails)
            }
        } else {
            callback.onFailure(
                result.responseCode,
                result.debugMessage
            )
        }
    }
}
