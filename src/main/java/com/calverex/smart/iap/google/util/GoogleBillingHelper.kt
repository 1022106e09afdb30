/*
 * Serves the JS bridge's Google Play billing calls: readiness checks, payment launch and plugin
 * start-up. The billing plugin is looked up once, through the micro-service manager, when the
 * object is first used. Every call then goes through that shared reference, and a null plugin
 * reads as billing not ready. launchPayment checks the environment, builds PaymentParams from its
 * arguments and the current user, and registers a lifecycle callback holding the handler before
 * starting the purchase. A subscription value of 1 selects subscriptions; any other value means
 * in-app.
 */
package com.calverex.smart.iap.google.util

import android.app.Activity
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.iap.google.api.AbsGoogleIapService
import com.calverex.smart.iap.google.api.GoogleBillingPlugin
import com.calverex.smart.iap.google.api.bean.PaymentParams
import com.calverex.smart.iap.google.api.bean.ProductType
import com.calverex.smart.iap.google.js.GoogleBillingLifecycleCallback
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler
import com.calverex.smart.jsbridge.runtime.HybridContext
import kotlin.jvm.JvmStatic

object GoogleBillingHelper {

    private val TAG = "GoogleBillingHelper"

    /**
     * Resolved once, when the object is initialized. If it is null, billingReady replies with
     * error 30, launchPayment replies with code 31, and initialize does nothing.
     */
    private val mBillingPlugin: GoogleBillingPlugin? = obtainBillingPlugin()

    @JvmStatic
    fun launchPayment(
        context: HybridContext?,
        thingOrderId: String,
        sku: String,
        handler: CompletionHandler<Any>,
        subscription: Int = 0,
        billingMode: Int? = null,
        oldSku: String? = null,
        verifyMode: Int? = 1,
    ) {
        val activity = context?.currentActivity

        // The context check comes first so context is smart-cast to non-null later on. Any failed
        // check replies 31 and returns before a listener is registered.
        if (context == null || !isBillingEnvReady(subscription) || !isActivityAlive(activity)) {
            L.e(TAG, "The environment of payment is not ready now.")
            handler.complete(wrapPaymentResult(31))
            return
        }

        val type = getProductType(subscription)
        val params = PaymentParams()
        // The profile id is set only when a user can be found; otherwise it keeps PaymentParams'
        // default.
        getCurrentUser()?.let {
            params.obfuscatedProfileId = it.uid
        }
        params.obfuscatedAccountId = thingOrderId
        params.productId = sku
        params.productType = type
        // billingMode becomes prorationMode only when supplied; otherwise no subscription params
        // are attached.
        billingMode?.let {
            params.subscriptionParams = PaymentParams.SubscriptionParams().apply {
                prorationMode = it
            }
        }
        oldSku?.let {
            params.oldProductId = it
        }
        // A null verifyMode falls back to 1, the same as the parameter default.
        params.verifyMode = verifyMode ?: 1

        // The handler is not completed on this path. It is handed to the lifecycle callback, which
        // is registered before the purchase starts.
        context.addLifecycleEventListener(
            GoogleBillingLifecycleCallback(
                thingOrderId,
                context,
                handler,
            )
        )

        // activity is non-null here because isActivityAlive passed. The plugin is also non-null,
        // since isBillingEnvReady is false without it.
        mBillingPlugin?.launchPayment(activity!!, params)
    }

    @JvmStatic
    fun billingReady(subscription: Int, handler: CompletionHandler<Any>) {
        if (mBillingPlugin == null) {
            L.e(TAG, "failed to obtain the billing plugin.")
            handler.complete(
                wrapErrorResponse(30)
            )
            return
        }
        val isReady = isBillingEnvReady(subscription)
        L.i(TAG, "billingReady: ${isReady}")
        handler.complete(
            wrapBillingReadyResult(isReady)
        )
    }

    @JvmStatic
    fun initialize() {
        // The plugin is initialized only when it reports supportIap.
        mBillingPlugin?.let {
            if (it.supportIap()) {
                it.initialize()
            }
        }
    }

    private fun getProductType(subscription: Int): ProductType {
        // Example: 1 gives SUBS, while 0 or 2 gives IN_APP.
        return if (subscription == 1) {
            ProductType.SUBS
        } else {
            ProductType.IN_APP
        }
    }

    private fun isBillingEnvReady(subscription: Int): Boolean {
        val productType = getProductType(subscription)
        return mBillingPlugin?.checkBillingReady(productType) ?: false
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }


    /**
     * Also used by the mBillingPlugin initializer; returns null when no AbsGoogleIapService is
     * registered.
     */
    fun obtainBillingPlugin(): GoogleBillingPlugin? {
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsGoogleIapService>(AbsGoogleIapService::class.java.name)
        return service?.obtainBillingPlugin()
    }

    fun getCurrentUser(): User? {
        val service =
            PluginManager.service<IThingUserAggregationPlugin>(IThingUserAggregationPlugin::class.java)
        // Returns null when the user aggregation service is not found.
        return service?.let { it.userCoreManager.user }
    }
}
