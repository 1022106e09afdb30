/*
 * Runs the business request and notification helpers under Robolectric against StandInCloud and
 * StandInMqtt. The first test checks what a day-statistics call sends and that the answer put for
 * it reaches the callback. The second feeds logout messages in and counts how often the registered
 * listener is told.
 */
package com.calverex.businessapiextensionkit

import com.calverex.businessapiextensionkit.callback.INotificationCallback
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.MD5Util
import com.calverex.smart.android.common.utils.PhoneUtil
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.mqtt.StandInMqtt
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.sdk.api.IThingDataCallback
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Data-point statistics through the cloud and the terminal-logout notification over MQTT.
 */
@RunWith(RobolectricTestRunner::class)
class BusinessExtensionKitTest {

    @Test
    fun dayStatisticsAskTheCloudWithTheGivenRange() {
        // Clearing drops answers and requests left by other tests, so single below sees only this
        // call.
        StandInCloud.clear()
        // The answer is put under the API name joined to its version with @, while requests are
        // looked up by the name alone and carry the version separately.
        StandInCloud.putJson("thing.m.dp.rang.stat.day.list@2.0", "{\"total\":\"12.5\",\"days\":{\"20260101\":\"12.5\"}}")
        var answer: String? = null
        ThingSmartBusinessRequest.getDayData(devId = "dev1", dpId = "17", startDay = "20260101", endDay = "20260107",
            callback = object : IThingDataCallback<String> {
                override fun onSuccess(result: String?) {
                    answer = result
                }

                override fun onError(errorCode: String?, errorMessage: String?) {}
            })
        // single fails the test if the call made no request or more than one.
        val request = StandInCloud.requests("thing.m.dp.rang.stat.day.list").single()
        assertEquals("2.0", request.version)
        assertEquals("sum", request.postData["type"])
        assertEquals("20260107", request.postData["endDay"])
        assertEquals(false, request.postData.containsKey("auto"))
        assertEquals("12.5", com.alibaba.fastjson.JSON.parseObject(answer).getString("total"))
    }

    @Test
    fun terminalLogoutIsToldUnlessThisPhoneIsExcepted() {
        var logouts = 0
        ThingSmartExtNotificationFunc.registerTerminalLogoutListener(object : INotificationCallback {
            override fun onSuccess() {
                logouts++
            }
        })
        // exceptDeviceId is compared with the base64 MD5 of this phone's device id, so the test
        // builds the same value.
        val thisPhone = MD5Util.md5AsBase64(PhoneUtil.getDeviceID(ThingSmartSdk.getApplication()))
        StandInMqtt.INSTANCE.receive(logout("accountChange", thisPhone))
        // The counts trace the rule: accountChange tells the listener unless exceptDeviceId is
        // this phone, while multiLoginOut tells it only when exceptDeviceId is this phone.
        assertEquals(0, logouts)
        StandInMqtt.INSTANCE.receive(logout("accountChange", "another-phone"))
        assertEquals(1, logouts)
        StandInMqtt.INSTANCE.receive(logout("multiLoginOut", "another-phone"))
        assertEquals(1, logouts)
        StandInMqtt.INSTANCE.receive(logout("multiLoginOut", thisPhone))
        assertEquals(2, logouts)
        // Unregistering keeps this listener from counting messages in other tests.
        ThingSmartExtNotificationFunc.unregisterTerminalLogoutListener()
    }

    private fun logout(from: String, exceptDeviceId: String): MqttMessageBean {
        val data = JSONObject()
        data["from"] = from
        data["exceptDeviceId"] = exceptDeviceId
        val message = JSONObject()
        message["data"] = data
        return MqttMessageBean(66, "user", message)
    }
}
