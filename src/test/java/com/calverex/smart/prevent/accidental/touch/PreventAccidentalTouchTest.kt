/*
 * Builds PreventAccidentalTouchManager for devices from the list set in setUp and checks what
 * reaches its callbacks, the cloud and MQTT. Each outgoing request carries an rId. The reply built
 * by report must carry the same rId, cId d1 and reqType preventTouchReport for the manager to
 * match it. Replies reach the callbacks through the main looper, so every received message is
 * followed by idleMainLooper before the callback values are read.
 */
package com.calverex.smart.prevent.accidental.touch

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.mqtt.StandInMqtt
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.prevent.accidental.touch.bean.PreventAccidentalTouchStatusListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Prevent accidental touch of a device: support from the device's attributes and the cloud, status
 * query and update over MQTT (64 out, 65 back) and the time-out of an unanswered request.
 */
@RunWith(RobolectricTestRunner::class)
class PreventAccidentalTouchTest {

    /**
     * Records every outcome in order, a success as its Boolean and an error as its code, so a
     * single list can compare both paths.
     */
    private class Result : IThingResultCallback<Boolean> {
        val values = mutableListOf<Any?>()
        override fun onSuccess(result: Boolean?) {
            values.add(result)
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            values.add(errorCode)
        }
    }

    @Before
    fun setUp() {
        // Both stores are cleared before each test, so request counts and the last sent message
        // start fresh.
        StandInCloud.clear()
        StandInMqtt.INSTANCE.clear()
        // d1 carries protocolAttribute 1 and d2 carries none, which makes d2 the unsupported
        // device.
        StandInCloud.putJson("sdk.device.list", "[{\"devId\":\"d1\",\"name\":\"Panel\",\"protocolAttribute\":1},{\"devId\":\"d2\",\"name\":\"Old\"}]")
    }

    @Test
    fun supportNeedsTheDeviceAttributeAndTheCloudProperty() {
        // The cloud property answers true, so support for d1 depends only on this value once the
        // attribute is present.
        StandInCloud.putJson("thing.m.device.biz.prop.get", "{\"preventAccidentalContact\":true}")
        val supported = Result()
        PreventAccidentalTouchManager("d1").isSupportPreventAccidentalTouch(supported)
        assertEquals(listOf<Any?>(true), supported.values)
        // The property request names the device being asked about.
        assertEquals("d1", StandInCloud.requests("thing.m.device.biz.prop.get").single().postData["devId"])

        val old = Result()
        PreventAccidentalTouchManager("d2").isSupportPreventAccidentalTouch(old)
        assertEquals(listOf<Any?>(false), old.values)
        // d2 is answered false without asking the cloud: the property endpoint still has only the
        // one request made for d1.
        assertEquals(1, StandInCloud.requests("thing.m.device.biz.prop.get").size)
    }

    @Test
    fun queryAndUpdateAreAnsweredByTheDevice() {
        val manager = PreventAccidentalTouchManager("d1")
        val reported = mutableListOf<Boolean>()
        manager.addStatusListener(object : PreventAccidentalTouchStatusListener {
            override fun onStatusUpdate(status: Boolean) {
                reported.add(status)
            }
        })
        val query = Result()
        manager.getPreventAccidentalTouchStatus(query)
        val sent = StandInMqtt.INSTANCE.sent().last()
        assertEquals(64, sent.protocol)
        assertEquals("preventTouchQuery", sent.data["reqType"])
        // The rId is read from the outgoing request so the reply can name the same request.
        val rId = (sent.data["data"] as Map<*, *>)["rId"] as String
        // type 1 with status true is the report that answers this query.
        StandInMqtt.INSTANCE.receive(report(rId, type = 1, status = true))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any?>(true), query.values)

        Thread.sleep(2)
        val update = Result()
        manager.updatePreventAccidentalTouchStatus(false, update)
        val command = StandInMqtt.INSTANCE.sent().last()
        assertEquals("preventTouchCmd", command.data["reqType"])
        assertEquals(false, (command.data["data"] as Map<*, *>)["enable"])
        // The reply to the command reuses the rId sent with the command; its status false is what
        // the update callback returns.
        StandInMqtt.INSTANCE.receive(report((command.data["data"] as Map<*, *>)["rId"] as String, type = 0, status = false))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any?>(false), update.values)
        // The status listener receives both reports, the query's true and the command's false, in
        // arrival order.
        assertEquals(listOf(true, false), reported)
    }

    @Test
    fun unansweredRequestTimesOut() {
        val query = Result()
        PreventAccidentalTouchManager("d1").getPreventAccidentalTouchStatus(query)
        // Polls for up to 15 seconds, idling the main looper every 100 ms so a time-out posted
        // there can be delivered. Nothing answers the request, so the callback ends with error
        // code 10071.
        val end = System.currentTimeMillis() + 15_000
        while (query.values.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf<Any?>("10071"), query.values)
        // The query was still sent before it timed out.
        assertTrue(StandInMqtt.INSTANCE.sent().isNotEmpty())
    }

    /**
     * Builds the nested message the device sends back on protocol 65. The outer object holds data,
     * which holds reqType and an inner result with rId, cId, type and status.
     */
    private fun report(rId: String, type: Int, status: Boolean): MqttMessageBean {
        val result = JSONObject()
        result["rId"] = rId
        result["cId"] = "d1"
        result["type"] = type
        result["status"] = status
        val data = JSONObject()
        data["reqType"] = "preventTouchReport"
        data["data"] = result
        val message = JSONObject()
        message["data"] = data
        return MqttMessageBean(65, "d1", message)
    }
}
