/*
 * Exposes Google in-app billing to web pages as a JavaScript bridge component. iapPayReady and pay
 * check their JSON parameters and hand the CompletionHandler to GoogleBillingHelper, so results
 * arrive asynchronously. Missing or ill-typed input completes at once with code 22. getIapInfo and
 * capacity answer synchronously with a ResponseData.
 */
package com.calverex.smart.iap.google.js

import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.iap.google.util.GoogleBillingHelper
import com.calverex.smart.iap.google.util.GoogleIapConfig
import com.calverex.smart.iap.google.util.wrapErrorResponse
import com.calverex.smart.iap.google.util.wrapPaymentResult
import com.calverex.smart.jsbridge.base.component.JSComponent
import com.calverex.smart.jsbridge.data.ResponseData
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler
import com.calverex.smart.jsbridge.runtime.HybridContext
import org.json.JSONException
import org.json.JSONObject

internal class GooglePayJSComponent(private val context: HybridContext) : JSComponent(context) {

    companion object {
        private const val TAG = "GooglePayJSComponent"
    }

    override fun getName(): String {
        // JavaScript calls these methods under this component name.
        return "plugin.iap"
    }

    @JavascriptInterface
    fun iapPayReady(params: Any?, handler: CompletionHandler<Any>) {
        L.i(TAG, "iapPayReady, params: $params")
        // Anything other than a JSONObject, or a missing or non-integer "subscription", completes
        // with error 22 and never reaches billingReady.
        if (params is JSONObject) {
            try {
                GoogleBillingHelper.billingReady(params.getInt("subscription"), handler)
            } catch (e: JSONException) {
                handler.complete(wrapErrorResponse(22))
            }
        } else {
            handler.complete(wrapErrorResponse(22))
        }
    }

    @JavascriptInterface
    fun pay(params: Any?, handler: CompletionHandler<Any>) {
        L.i(TAG, "pay, params: $params")
        // With null params the handler completes with payment result 22 and no billing call is
        // made.
        if (null == params) {
            handler.complete(wrapPaymentResult(22))
            return
        }
        val jsonObject = params as JSONObject
        try {
            // preFlowCode takes precedence, and only an empty value falls back to order_id. An
            // absent preFlowCode key throws JSONException into the catch below instead.
            var orderId: String? = jsonObject.getString("preFlowCode")
            if (TextUtils.isEmpty(orderId)) {
                orderId = jsonObject.getString("order_id")
            }
            val productId = jsonObject.getString("product_id")
            // subscription defaults to 0 when the key is absent.
            val subscription = if (jsonObject.has("subscription")) {
                jsonObject.getInt("subscription")
            } else {
                0
            }
            // mode stays null when billing_mode is absent, leaving the choice to launchPayment.
            val mode = if (jsonObject.has("billing_mode")) {
                jsonObject.getInt("billing_mode")
            } else {
                null
            }
            val previousSku = if (jsonObject.has("previous_sku")) {
                jsonObject.getString("previous_sku")
            } else {
                null
            }
            // verifyMode is read only when previous_sku exists. For example, previous_sku sent
            // without verifyMode throws and completes with 22.
            val oldProductVerifyMode = if (jsonObject.has("previous_sku")) {
                jsonObject.getInt("verifyMode")
            } else {
                null
            }
            //Google 支付调用
            GoogleBillingHelper.launchPayment(context, orderId!!, productId!!, handler, subscription, mode, previousSku, oldProductVerifyMode)
        } catch (e: JSONException) {
            L.w(TAG, "Json format error: $e")
            // Any missing or mistyped required key ends here with payment result 22.
            handler.complete(wrapPaymentResult(22))
        }
    }

    /**
     * 获取 Google 内购相关配置信息
     */
    @JavascriptInterface
    fun getIapInfo(params: Any?): ResponseData {
        L.i(TAG, "getIapInfo, params: $params")
        val response = ResponseData()
        // success is always true. Only the data fields vary.
        response.success = true
        val data = com.alibaba.fastjson.JSONObject()
        // This uses a fastjson object, unlike the org.json input above. The user-choice flag comes
        // from GoogleIapConfig, while isSupportAppMall is fixed at true.
        data["googleIapEnableUserChoice"] = GoogleIapConfig.isEnableUserChoiceBilling()
        data["isSupportAppMall"] = true
        response.data = data
        return response
    }

    @JavascriptInterface
    fun capacity(params: Any?): ResponseData? {
        L.i(TAG, "capacity, params: $params")
        // Always returns null, whatever params are passed.
        return null
    }
}
