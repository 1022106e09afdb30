/*
 * Checks the purchase paths with no billing connection: readiness after the start pipeline, the JS
 * component's answers, and verifyPurchase's server checks. setUp clears StandInCloud, gives it a
 * user with uid u1, and builds the component through HybridHost on a fresh activity. plugin()
 * looks up the billing plugin through the registered service on every call. The verifyPurchase
 * tests queue server answers by API name before the call, then read back what was posted.
 */
package com.calverex.smart.iap.google

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.api.start.PipeLineManager
import com.calverex.smart.iap.google.api.AbsGoogleIapService
import com.calverex.smart.iap.google.api.bean.ProductType
import com.calverex.smart.iap.google.data.GenericResult
import com.calverex.smart.iap.google.js.GooglePayJSComponent
import com.calverex.smart.iap.google.plugin.GoogleBillingPluginImpl
import com.calverex.smart.jsbridge.data.ErrorResponseData
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler
import com.calverex.smart.jsbridge.runtime.HybridContext
import com.calverex.smart.jsbridge.runtime.HybridHost
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The purchase jobs as the app reaches them: the "plugin.iap" JS component called like the
 * container calls it, the billing plug-in of the registered micro-service, the start pipeline and
 * the server-side verification of a purchase that the test hands over (Play is not reachable here).
 */
@RunWith(RobolectricTestRunner::class)
class IapJobsTest {

    /**
     * Records each completion the component sends, in order. The form with no value adds null, so
     * a bare completion is still counted, and progress updates are ignored.
     */
    private class Answers : CompletionHandler<Any> {
        val values = mutableListOf<Any?>()
        override fun complete(retValue: Any?) {
            values.add(retValue)
        }

        /**
         * A completion without a value is stored as null, so it still shows up in the list of
         * completions.
         */
        override fun complete() {
            values.add(null)
        }

        override fun setProgressData(value: Any?) {}
    }

    private lateinit var component: GooglePayJSComponent

    @Before
    fun setUp() {
        StandInCloud.clear()
        // The uid u1 matches the profile id put into each test purchase.
        StandInCloud.putJson("sdk.user.info", "{\"uid\":\"u1\"}")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the JS container's component that the start registered
        component = HybridHost.create("plugin.iap", HybridContext(activity)) as GooglePayJSComponent
    }

    private fun plugin(): GoogleBillingPluginImpl {
        val service = MicroServiceManager.getInstance()
            .findServiceByInterface<AbsGoogleIapService>(AbsGoogleIapService::class.java.name)
        return service.obtainBillingPlugin() as GoogleBillingPluginImpl
    }

    @Test
    fun startPipelineConnectsAndPlayAnswersUnavailable() {
        // After the pipeline runs and the main looper drains, the client is still not ready
        // because no billing service answers under Robolectric. The plugin then reports not ready
        // for in-app products.
        PipeLineManager.startTabLauncherPipeLine()
        ShadowLooper.idleMainLooper()
        assertFalse(plugin().billingClient.isReady)
        assertFalse(plugin().checkBillingReady(ProductType.IN_APP))
    }

    @Test
    fun componentAnswersReadinessInfoAndCapacity() {
        assertEquals("plugin.iap", component.name)
        val ready = Answers()
        component.iapPayReady(JSONObject("{\"subscription\":0}"), ready)
        // The answer comes back as a JSON string with success true and data false, the readiness
        // the plugin reports.
        val answer = JSON.parseObject(ready.values.single() as String)
        assertTrue(answer.getBoolean("success"))
        assertFalse(answer.getBoolean("data"))

        val bad = Answers()
        // A plain string in place of a JSONObject is answered with an ErrorResponseData carrying
        // 22.
        component.iapPayReady("subscription=0", bad)
        assertEquals(22, (bad.values.single() as ErrorResponseData).errorCode)

        // getIapInfo and capacity return their answers directly rather than through a handler.
        val info = component.getIapInfo(null)
        assertTrue(info.success)
        assertEquals(true, (info.data as Map<*, *>)["isSupportAppMall"])
        assertEquals(false, (info.data as Map<*, *>)["googleIapEnableUserChoice"])
        assertNull(component.capacity(null))
    }

    @Test
    fun payWithoutPlayAnswersEnvironmentNotReady() {
        val paid = Answers()
        component.pay(JSONObject("{\"preFlowCode\":\"order-1\",\"product_id\":\"vip_month\"}"), paid)
        // With a preFlowCode but no ready billing, the pay call is answered with code 31 inside
        // data.
        assertEquals(31, JSON.parseObject(paid.values.single() as String).getJSONObject("data").getIntValue("code"))

        val missing = Answers()
        component.pay(JSONObject("{\"product_id\":\"vip_month\"}"), missing)
        // Without a preFlowCode the answer is 22, the same code as the bad argument above.
        assertEquals(22, JSON.parseObject(missing.values.single() as String).getJSONObject("data").getIntValue("code"))
        // Neither call reached a "thing." server API, so both answers come back before any server
        // request.
        assertTrue(StandInCloud.requests().none { it.api.startsWith("thing.") })
    }

    @Test
    fun purchaseIsConfirmedByTheServerFirst() {
        StandInCloud.putJson("thing.open.payment.cashier.confirm", "\"ok\"")
        // The purchase carries order-7 in its account-id field, and the confirm call posts it as
        // preFlowCode together with the token and product id.
        val result = runBlocking { plugin().verifyPurchase(purchase("order-7", "token-7"), BillingClient.ProductType.INAPP) }
        assertTrue(result!!.successful)
        // The input is posted as a JSON string inside postData, so it is parsed again here.
        val input = JSON.parseObject(StandInCloud.requests("thing.open.payment.cashier.confirm").single().postData["input"] as String)
        assertEquals("order-7", input.getString("preFlowCode"))
        assertEquals("token-7", input.getJSONObject("clientOption").getString("purchaseToken"))
        assertEquals("vip_month", input.getJSONObject("clientOption").getString("productId"))
    }

    @Test
    fun unknownPreFlowFallsBackToActivatingTheSubscription() {
        // PRE_FLOW_NOT_EXISTS from the confirm call is the error that leads to a fallback.
        StandInCloud.putError("thing.open.payment.cashier.confirm", "PRE_FLOW_NOT_EXISTS", "no such order")
        StandInCloud.putJson("thing.m.vds.subscription.activate", "true")
        val result = runBlocking { plugin().verifyPurchase(purchase("order-8", "token-8"), BillingClient.ProductType.SUBS) }
        // For subscriptions the fallback activates the subscription. It posts the order id, the
        // token, and the purchase's own orderId as thirdOrderId.
        assertEquals(GenericResult.Success(true), result)
        val input = JSON.parseObject(StandInCloud.requests("thing.m.vds.subscription.activate").single().postData["input"] as String)
        assertEquals("order-8", input.getString("subscriptionOrderId"))
        assertEquals("token-8", input.getString("token"))
        assertEquals("GPA.1", input.getString("thirdOrderId"))
    }

    @Test
    fun oneTimeFallbackIsNotApprovedWhenThePurchaseCannotBeConsumed() {
        StandInCloud.putError("thing.open.payment.cashier.confirm", "PRE_FLOW_NOT_EXISTS", "no such order")
        StandInCloud.putJson("thing.m.vds.order.payment.approve", "true")
        // For one-time products the same fallback ends in an error and approve is never requested.
        // The test's name puts this down to the purchase not being consumable here.
        val result = runBlocking { plugin().verifyPurchase(purchase("order-9", "token-9"), BillingClient.ProductType.INAPP) }
        assertTrue(result is GenericResult.Error)
        assertTrue(StandInCloud.requests("thing.m.vds.order.payment.approve").isEmpty())
    }

    @Test
    fun otherServerErrorsAreFailures() {
        StandInCloud.putError("thing.open.payment.cashier.confirm", "ORDER_CLOSED", "closed")
        val result = runBlocking { plugin().verifyPurchase(purchase("order-10", "token-10"), BillingClient.ProductType.SUBS) }
        // Any other confirm error ends as error code 32 with no activation request.
        assertEquals(32, (result as GenericResult.Error).errorCode)
        assertTrue(StandInCloud.requests("thing.m.vds.subscription.activate").isEmpty())
    }

    /**
     * Builds a Purchase from the JSON fields the billing library reads. The order id goes in the
     * account-id field, which verifyPurchase posts as preFlowCode, while orderId stays GPA.1 and
     * comes back as thirdOrderId.
     */
    private fun purchase(orderId: String, token: String): Purchase {
        val json = JSONObject()
            .put("orderId", "GPA.1")
            .put("packageName", "com.calverex.smart")
            .put("productId", "vip_month")
            .put("purchaseState", 0)
            .put("purchaseToken", token)
            .put("obfuscatedAccountId", orderId)
            .put("obfuscatedProfileId", "u1")
            .put("acknowledged", false)
        return Purchase(json.toString(), "signature")
    }
}
