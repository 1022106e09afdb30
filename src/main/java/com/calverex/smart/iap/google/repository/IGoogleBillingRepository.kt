package com.calverex.smart.iap.google.repository

import com.calverex.smart.iap.google.data.GenericResult

/**
 * 验证支付接口
 */
interface IGoogleBillingRepository {

    /**
     * 验证购买通知
     * @param orderId String
     * @param token String
     * @param thirdOrderId String
     * @param skuCode String
     */
    suspend fun verifyPurchase(
        orderId: String,
        token: String,
        thirdOrderId: String,
        skuCode: String
    ): GenericResult<Boolean>

    /**
     * 激活Subs
     * @param subsOrderId String
     * @param token String
     * @param thirdOrderId String
     * @param sku String
     */
    suspend fun verifySubscription(
        subsOrderId: String,
        token: String,
        thirdOrderId: String,
        sku: String
    ): GenericResult<Boolean>

    /**
     * 激活Am支付
     * @param orderId String
     * @param productId String
     * @param token String
     */
    suspend fun verifyAmPurchase(
        orderId: String,
        productId: String,
        token: String
    ): GenericResult<Boolean>
}
