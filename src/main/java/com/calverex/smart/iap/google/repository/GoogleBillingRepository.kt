/*
 * Turns the callback-based verification calls of an IPurchaseVerifyDataSource into suspend
 * functions that return a GenericResult. Each method builds an IPaymentCallback, starts the remote
 * call, then registers a cancellation handler. The coroutine resumes with Success when onSuccess
 * fires, or with Error carrying the code and message when onFailure fires. Cancelling any pending
 * call invokes onDestroy on the single data source shared by all three methods.
 */
package com.calverex.smart.iap.google.repository

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.iap.google.api.IPaymentCallback
import com.calverex.smart.iap.google.data.GenericResult
import com.calverex.smart.iap.google.data.IPurchaseVerifyDataSource
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 应用到Google平台的支付实现
 */
class GoogleBillingRepository(
    private val remoteDataSource: IPurchaseVerifyDataSource,
) : IGoogleBillingRepository {

    companion object {
        private const val TAG = "GoogleBillingRepository"
    }

    override suspend fun verifyPurchase(
        orderId: String,
        token: String,
        thirdOrderId: String,
        skuCode: String
    ): GenericResult<Boolean> = suspendCancellableCoroutine { continuation ->
        val callback = object : IPaymentCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                L.d(TAG, "verifyPurchase: success.")
                val value = GenericResult.Success(data = result)
                // If the coroutine was already cancelled, the Success value is dropped and this
                // lambda prints the cancellation cause instead.
                continuation.resume(value) {
                    it.printStackTrace()
                }
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
                L.w(TAG, "verifyPurchase: error with [$errorCode, $errorMsg]")
                // A failure still resumes normally, so callers get an Error value instead of an
                // exception and must check the result type.
                val value = GenericResult.Error(errorCode = errorCode, errorMessage = errorMsg)
                continuation.resume(value) {
                    it.printStackTrace()
                }
            }
        }
        // The callback passed here is the only path that resumes the coroutine, so the suspend
        // call waits until the data source calls onSuccess or onFailure, or until it is cancelled.
        remoteDataSource.verifyPurchase(orderId, token, thirdOrderId, skuCode, callback)
        // 支付校验退出取消
        continuation.invokeOnCancellation {
            // Runs only when the waiting coroutine is cancelled, not after a normal resume.
            remoteDataSource.onDestroy()
        }
    }

    override suspend fun verifySubscription(
        subsOrderId: String,
        token: String,
        thirdOrderId: String,
        sku: String
    ): GenericResult<Boolean> = suspendCancellableCoroutine { continuation ->
        val callback = object : IPaymentCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                L.d(TAG, "verifySubscription: success.")
                val value = GenericResult.Success(data = result)
                continuation.resume(value) {
                    it.printStackTrace()
                }
            }

            override fun onFailure(errorCode: Int, errorMsg: String) {
                L.w(TAG, "verifySubscription: error with [$errorCode, $errorMsg]")
                val value = GenericResult.Error(errorCode = errorCode, errorMessage = errorMsg)
                continuation.resume(value) {
                    it.printStackTrace()
                }
            }
        }
        // The data source takes thirdOrderId before token, which is not this method's parameter
        // order.
        remoteDataSource.activateSubscriptionPurchase(subsOrderId, thirdOrderId, token, sku, callback)
        // 支付校验退出取消
        continuation.invokeOnCancellation {
            remoteDataSource.onDestroy()
        }
    }

    override suspend fun verifyAmPurchase(
        orderId: String,
        productId: String,
        token: String
    ): GenericResult<Boolean> = suspendCancellableCoroutine { continuation ->
        val callback = object : IPaymentCallback<String> {
            // The returned String is ignored, so any success maps to Success(true).
            override fun onSuccess(result: String) {
                L.d(TAG, "verifyPurchase: success.")
                val value = GenericResult.Success(data = true)
                continuation.resume(value) {
                    it.printStackTrace()
                }
            }
            override fun onFailure(errorCode: Int, errorMsg: String) {
                L.w(TAG, "verifyPurchase: error with [$errorCode, $errorMsg]")
                val value = GenericResult.Error(errorCode = errorCode, errorMessage = errorMsg)
                continuation.resume(value) {
                    it.printStackTrace()
                }
            }
        }
        // Logs only orderId and productId; the token is left out of the log.
        L.d(TAG,"confirmAmPurchase: orderId:$orderId,productId:$productId.")
        remoteDataSource.confirmAmPurchase(orderId,productId,token,callback)
        // 支付校验退出取消
        continuation.invokeOnCancellation {
            remoteDataSource.onDestroy()
        }
    }

}
