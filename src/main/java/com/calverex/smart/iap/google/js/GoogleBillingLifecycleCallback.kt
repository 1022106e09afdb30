/*
 * Relays billing-plugin purchase events for one order back to a JavaScript CompletionHandler.
 * Construction registers the listener with the plugin that GoogleBillingHelper returns. Host
 * destruction unregisters it and then destroys that plugin. A purchase completes with code 0 only
 * when its order id equals thingOrderId. Subscription upgrade (0), cancel (1) and failure (plugin
 * code) complete for any order. Cancel and failure also toast when a HybridContext is present.
 */
package com.calverex.smart.iap.google.js

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.iap.google.R
import com.calverex.smart.iap.google.api.OnExpendPurchaseChangedListener
import com.calverex.smart.iap.google.util.GoogleBillingHelper
import com.calverex.smart.iap.google.util.wrapPaymentResult
import com.calverex.smart.iap.google.util.wrapUserSelectedAlternativeBilling
import com.calverex.smart.jsbridge.base.LifecycleEventListener
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler
import com.calverex.smart.jsbridge.runtime.HybridContext
import com.calverex.smart.uispecs.component.toast.ThingToast

internal class GoogleBillingLifecycleCallback(
        private val thingOrderId: String,
        private val context: HybridContext?,
        private val handler: CompletionHandler<Any>
) : LifecycleEventListener {

    companion object {
        private const val TAG = "GoogleBillingLifecycleCallback"
    }

    override fun onHostResume() {
        L.i(TAG, "onHostResume.")
    }

    override fun onHostPause() {}

    override fun onHostStop() {}

    override fun onHostDestroy() {
        L.i(TAG, "onHostDestroy.")
        // Unregistering happens before destroy so the plugin stops calling this listener. If
        // obtainBillingPlugin returns null, both steps are skipped.
        GoogleBillingHelper.obtainBillingPlugin()?.unregisterPurchaseUpdateListener(mPurchaseChangedListener)
        GoogleBillingHelper.obtainBillingPlugin()?.onDestroy()
    }


    private val mPurchaseChangedListener = object : OnExpendPurchaseChangedListener {
        override fun onPurchaseSucceeded(orderId: String) {
            L.i(TAG, "onPurchaseSucceeded: $orderId")
            // Events for other orders are ignored, so this handler completes only for the order
            // this callback was created with.
            if (thingOrderId == orderId) {
                callbackResult(0)
            }
        }

        override fun onSubsUpgradeSucceeded() {
            L.i(TAG, "onSubsUpgradeSucceeded.")
            // There is no order check here, so any successful upgrade completes this handler with
            // 0.
            callbackResult(0)
        }

        override fun onPurchaseCanceled() {
            L.i(TAG, "onPurchaseCanceled.")
            context?.let {
                // The context only decides whether a toast appears. The text comes from context,
                // but the toast is shown on the application.
                ThingToast.show(MicroContext.getApplication(), context.getString(R.string.thing_iap_pay_canceled))
            }
            callbackResult(1)
        }

        override fun onBillingFailed(errorCode: Int, errorMessage: String?) {
            L.i(TAG, "onBillingFailed: $errorCode, $errorMessage")
            context?.let {
                ThingToast.show(MicroContext.getApplication(), context.getString(R.string.thing_iap_pay_failed))
            }
            // The plugin's own errorCode is forwarded unchanged as the result code.
            callbackResult(errorCode)
        }

        override fun userSelectedAlternativeBilling(token: String, products: String) {
            // The payload uses a different wrapper from wrapPaymentResult, carrying the token and
            // product string the user chose.
            handler.complete(wrapUserSelectedAlternativeBilling(token, products))
        }

        private fun callbackResult(code: Int) {
            handler.complete(wrapPaymentResult(code))
        }
    }

    /**
     * This block sits after mPurchaseChangedListener because Kotlin runs property initializers and
     * init blocks in declaration order. Placed earlier, it would register a null listener.
     */
    init {
        GoogleBillingHelper.obtainBillingPlugin()?.registerPurchaseUpdateListener(mPurchaseChangedListener)
    }
}
