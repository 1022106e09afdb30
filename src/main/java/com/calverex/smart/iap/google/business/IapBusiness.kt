/*
 * Wraps three server endpoints for in-app purchases. Each method packs its arguments into a JSON
 * object and serializes it into the "input" post field of ApiParams, together with the endpoint
 * name and version. It then hands the request to asyncRequest, which reports to the given listener
 * typed as Boolean or String.
 */
package com.calverex.smart.iap.google.business

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business

/**
 * API of IAP
 */
class IapBusiness: Business() {

    companion object {
        /**
         * Used with version 1.0 and a String result, unlike the two endpoints below, which use
         * version 2.0 and a Boolean result.
         */
        const val THING_AM_ORDER_PAYMENT_APPROVE = "thing.open.payment.cashier.confirm"

        const val THING_M_VDS_ORDER_PAYMENT_APPROVE = "thing.m.vds.order.payment.approve"

        const val THING_M_VDS_SUBS_ACTIVATE = "thing.m.vds.subscription.activate"
    }

    /**
     * 发起支付确认IAP_GOOGLE <br></br>
     * 参数：
     *
     * @param orderId      订单号
     * @param token        回调token
     * @param thirdOrderId 第三方订单号
     * @param sku          商品号
     * @param callback     返回值监听
     */
    fun verifyPurchase(
        orderId: String, token: String,
        thirdOrderId: String, sku: String, callback: ResultListener<Boolean>
    ) {
        val postObj = JSONObject().apply {
            this["orderId"] = orderId
            // The purchase token is sent as receiptData and thirdOrderId as transactionId; iapType
            // is fixed at 2, as it is in activateSubscription.
            this["receiptData"] = token
            this["transactionId"] = thirdOrderId
            this["skuCode"] = sku
            this["iapType"] = 2
        }

        val apiParams = ApiParams(THING_M_VDS_ORDER_PAYMENT_APPROVE, "2.0").apply {
            putPostData("input", postObj.toJSONString())
        }
        asyncRequest(apiParams, Boolean::class.java, callback)
    }


    /**
     * 激活订阅 <br></br>
     * 参数：
     *
     * @param subsOrderId  订单号
     * @param thirdOrderId 第三方订单号
     * @param token        第三方订阅凭证
     * @param sku          商品号
     * @param callback     返回值监听
     */
    fun activateSubscription(
        subsOrderId: String,
        thirdOrderId: String,
        token: String,
        sku: String,
        callback: ResultListener<Boolean>
    ) {
        // The argument order differs from verifyPurchase, since thirdOrderId comes before token
        // here, so positional calls must not be copied between the two methods.
        val postObj = JSONObject().apply {
            this["subscriptionOrderId"] = subsOrderId
            this["token"] = token
            this["thirdOrderId"] = thirdOrderId
            this["skuCode"] = sku
            this["iapType"] = 2
        }
        val apiParams = ApiParams(THING_M_VDS_SUBS_ACTIVATE, "2.0").apply {
            putPostData("input", postObj.toJSONString())
        }
        asyncRequest(apiParams, Boolean::class.java, callback)
    }

    /**
     * API接口，用来确认支付IAP_AM
     * @param orderId order id
     * @param productId  商品号
     * @param purchaseToken 回调token
     * @param callback   返回值监听
     */
    fun confirmAmPurchase(orderId: String, productId: String, purchaseToken: String, callback: ResultListener<String>) {
        val postObj = JSONObject().apply {
            // orderId is sent as preFlowCode with the product and token nested, e.g.
            // {"preFlowCode":"o1","clientOption":{"productId":"p1","purchaseToken":"t1"}}.
            this["preFlowCode"] = orderId
            val clientOption = JSONObject().apply {
                this["productId"] = productId
                this["purchaseToken"] = purchaseToken
            }
            this["clientOption"] = clientOption
        }
        val apiParams = ApiParams(THING_AM_ORDER_PAYMENT_APPROVE, "1.0").apply {
            putPostData("input", postObj.toJSONString())
        }
        // The server reply is parsed as a String before it reaches the callback.
        asyncRequest(apiParams, String::class.java, callback)
    }


}
