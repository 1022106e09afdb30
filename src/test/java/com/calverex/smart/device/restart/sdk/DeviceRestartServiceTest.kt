/*
 * Tests the restart service that MicroContext finds by its interface name. Device data is seeded
 * in StandInCloud and device traffic is read from StandInMqtt. Requests leave as protocol 64
 * messages with reqType deviceRebootCmd. answer() replies as the device with a protocol 65
 * deviceRebootReport carrying the same rId, then idles the main looper so callbacks run. Results
 * keeps every callback value in order, so each test checks exactly which callbacks fired and how
 * often.
 */
package com.calverex.smart.device.restart.sdk

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.mqtt.StandInMqtt
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.restart.sdk.bean.DeviceTimerWrapperBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IResultCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * Device restart through the service that the start registers: support from the cloud, immediate
 * reboot and reboot timers answered by the device over MQTT, offline and time-out errors.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceRestartServiceTest {

    /**
     * One recorder serves both callback types. A plain success is stored as the string ok, and an
     * error as its code alone, dropping the message.
     */
    private class Results<T> : IThingResultCallback<T>, IResultCallback {
        val values = mutableListOf<Any?>()
        override fun onSuccess(result: T?) {
            values.add(result)
        }

        override fun onSuccess() {
            values.add("ok")
        }

        override fun onError(errorCode: String?, errorMessage: String?) {
            values.add(errorCode)
        }
    }

    /** The service as the start registers it. */
    private val service: AbsDeviceRestartService
        get() = MicroContext.findServiceByInterface(AbsDeviceRestartService::class.java.name)

    @Before
    fun setUp() {
        StandInCloud.clear()
        // gw has a protocolAttribute and is online, off has neither. The biz prop answer reports
        // deviceReboot true for any device asked.
        StandInCloud.putJson("sdk.device.list",
            "[{\"devId\":\"gw\",\"name\":\"Gateway\",\"protocolAttribute\":2},{\"devId\":\"off\",\"name\":\"Plug\",\"isOnline\":false}]")
        StandInCloud.putJson("thing.m.device.biz.prop.get", "{\"deviceReboot\":true}")
    }

    @Test
    fun supportComesFromTheCloudForDevicesWithProtocolAttributes() {
        val gateway = Results<Boolean>()
        service.isSupportDeviceRestart("gw", gateway)
        val plug = Results<Boolean>()
        // off differs from gw both by lacking protocolAttribute and by being offline, and it gets
        // false.
        service.isSupportDeviceRestart("off", plug)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any?>(true), gateway.values)
        assertEquals(listOf<Any?>(false), plug.values)
    }

    @Test
    fun rebootAndTimersAreAnsweredByTheDevice() {
        val reboot = Results<Unit>()
        service.rebootImmediately("gw", reboot)
        answer("""{"rebootType":"immediate"}""")
        assertEquals(listOf<Any?>("ok"), reboot.values)

        val timer = DeviceTimerWrapperBean().apply {
            loops = "0111110"
            time = "03:00"
            isStatus = true
        }
        val added = Results<String>()
        service.addDeviceRebootTimer("gw", timer, added)
        // request() reads the newest sent message each time, so both checks look at the add
        // request.
        assertEquals("add", request()["rebootType"])
        assertEquals("03:00", (request().getJSONArray("timers")[0] as JSONObject).getString("time"))
        answer("""{"rebootType":"add","tids":["t1"]}""")
        assertEquals(listOf<Any?>("t1"), added.values)

        val read = Results<DeviceTimerWrapperBean>()
        service.getDeviceRebootTimer("gw", read)
        answer("""{"rebootType":"query","timers":[{"tid":"t1","loops":"0111110","time":"03:00","status":true}]}""")
        val bean = read.values.single() as DeviceTimerWrapperBean
        assertEquals("t1", bean.tid)
        assertEquals(1, bean.mode)
    }

    @Test
    fun addTimerAnsweredWithoutAnIdFails() {
        val timer = DeviceTimerWrapperBean().apply {
            loops = "1000000"
            time = "04:00"
            isStatus = true
        }
        val added = Results<String>()
        service.addDeviceRebootTimer("gw", timer, added)
        // An add report with an empty tids array ends in error code 1000 instead of a success
        // value.
        answer("""{"rebootType":"add","tids":[]}""")
        assertEquals(listOf<Any?>("1000"), added.values)
    }

    @Test
    fun offlineDeviceAndSilentDeviceFail() {
        val offline = Results<Unit>()
        service.rebootImmediately("off", offline)
        // No request is answered here; the offline device gets 1001 once the looper is idled.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any?>("1001"), offline.values)

        val silent = Results<DeviceTimerWrapperBean>()
        service.getDeviceRebootTimer("gw", silent)
        // Advancing the looper clock by 10 seconds with no report lets the time-out fire, giving
        // 1002 as the last value.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("1002", silent.values.last())
    }

    @Test
    fun answeredRebootHearsNoErrorOfALaterQuery() {
        val reboot = Results<Unit>()
        service.rebootImmediately("gw", reboot)
        answer("""{"rebootType":"immediate"}""")
        // The query is left unanswered past its time-out, and its 1002 must not reach the reboot
        // callback, which keeps only ok.
        service.getDeviceRebootTimer("gw", Results())
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(listOf<Any?>("ok"), reboot.values)
    }

    private fun request(): JSONObject {
        val sent = StandInMqtt.INSTANCE.sent().last()
        assertEquals(64, sent.protocol)
        assertEquals("deviceRebootCmd", sent.data["reqType"])
        // JSON.toJSON turns the sent data map into a JSONObject so its fields can be read by name.
        return JSON.toJSON(sent.data["data"]) as JSONObject
    }

    private fun answer(report: String) {
        val data = JSON.parseObject(report)
        // The report copies the rId of the latest request so it pairs with that request, and cId
        // names the answering device.
        data["rId"] = request().getString("rId")
        data["cId"] = "gw"
        val body = JSONObject()
        body["reqType"] = "deviceRebootReport"
        body["data"] = data
        val message = JSONObject()
        message["data"] = body
        StandInMqtt.INSTANCE.receive(MqttMessageBean(65, "gw", message))
        ShadowLooper.idleMainLooper()
    }
}
