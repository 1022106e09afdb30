/*
 * Implements the verification data source by forwarding each call to a single IapBusiness and
 * translating its ResultListener into the caller's IPaymentCallback. Every failure becomes code 32
 * with the response's error message. The one exception is confirmAmPurchase, which maps the server
 * code PRE_FLOW_NOT_EXISTS to 33. With a null callback, results are silently dropped. onDestroy
 * passes straight through to the business object.
 */
package com.calverex.smart.iap.google.data

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.iap.google.api.IPaymentCallback
import com.calverex.smart.iap.google.business.IapBusiness

class RemotePurchaseVerifyDataSource : IPurchaseVerifyDataSource {

    /**
     * This one instance serves all three requests and is released in onDestroy.
     */
    private val mIapBusiness = IapBusiness()

    override fun verifyPurchase(
        orderId: String,
        token: String,
        thirdOrderId: String,
        sku: String,
        callback: IPaymentCallback<Boolean>?
    ) {
        mIapBusiness.verifyPurchase(orderId, token, thirdOrderId, sku, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // The server's own error code is discarded here. A null bizResponse yields a null
                // message.
                callback?.onFailure(32, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                // bizResult!! throws NullPointerException if the business layer reports success
                // with a null result.
                callback?.onSuccess(bizResult!!)
            }
        })
    }

    override fun activateSubscriptionPurchase(
        subsOrderId: String,
        thirdOrderId: String,
        token: String,
        sku: String,
        callback: IPaymentCallback<Boolean>?
    ) {
        mIapBusiness.activateSubscription(subsOrderId, thirdOrderId, token, sku, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onFailure(32, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                callback?.onSuccess(bizResult!!)
            }
        })
    }

    override fun confirmAmPurchase(
        orderId: String,
        productId: String,
        token: String,
        callback: IPaymentCallback<String>?
    ) {
        mIapBusiness.confirmAmPurchase(orderId, productId, token, object : Business.ResultListener<String> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                // Only the exact code PRE_FLOW_NOT_EXISTS becomes 33. A null response, a null code
                // or any other code falls through to 32.
                if (bizResponse != null && null != bizResponse.errorCode) {
                    if (bizResponse.errorCode == "PRE_FLOW_NOT_EXISTS") {
                        callback?.onFailure(33, bizResponse?.errorMsg)
                        // This return stops the callback from also receiving the generic 32
                        // failure.
                        return
                    }
                }
                callback?.onFailure(32, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                callback?.onSuccess(bizResult!!)
            }
        })
    }

    override fun onDestroy() {
        // Releases the shared IapBusiness. Calls made after this point go to a destroyed object.
        mIapBusiness.onDestroy()
    }
}
