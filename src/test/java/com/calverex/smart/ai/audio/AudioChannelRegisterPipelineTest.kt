/*
 * Runs the tab-launcher pipeline against a device list served by StandInCloud. It then checks that
 * AudioDeviceSilentRegister turns buds-1's "record_control" reports into listener calls. The
 * pipeline must run first, since it initializes the audio processor and the Ogg packer. The
 * listener is registered before the device is announced, and only then are reports published.
 */
package com.calverex.smart.ai.audio

import com.calverex.smart.ai.audio.manager.AudioDeviceSilentRegister
import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.start.PipeLineManager
import com.calverex.smart.audioprocess.ThingAudioProcessorManager
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.StandInDeviceService
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.AudioDeviceCategory
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.oggpacker.ThingOggPackerManager
import com.calverex.smart.sdk.StandInDevices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The start pipeline the Application registers: it readies the audio SDKs and watches the home's
 * recording devices, so a device that starts recording by itself ("record_control" 5xx) and stops
 * it (6) is reported to the recorder.
 */
@RunWith(RobolectricTestRunner::class)
class AudioChannelRegisterPipelineTest {

    @Test
    fun deviceStartedRecordingIsReported() {
        // Clearing first keeps canned responses from earlier tests out of this run.
        StandInCloud.clear()
        StandInCloud.putJson(
            StandInDevices.DEVICE_LIST_API,
            """[{"devId":"buds-1","name":"Buds","isOnline":true,
                "productRefBean":{"configMetas":{"tyabiw4jrd":"{\"product_type\":\"pro_version\"}"}}}]"""
        )
        PipeLineManager.startTabLauncherPipeLine()
        assertTrue(ThingAudioProcessorManager.isInitialized())
        assertTrue(ThingOggPackerManager.isInitialized())

        // A copy-on-write list is used because callbacks may arrive on another thread while the
        // loop below reads the list.
        val events = CopyOnWriteArrayList<String>()
        AudioDeviceSilentRegister.addListener(object : AudioDeviceSilentRegister.IAudioChannelRecordListener {
            override fun startByDevice(devId: String, deviceCategory: AudioDeviceCategory, audioCodec: AudioCodec, mode: RecordMode) {
                events.add("start $devId $deviceCategory $audioCodec $mode")
            }
            override fun stopByDevice(devId: String, deviceCategory: AudioDeviceCategory) { events.add("stop $devId") }
            override fun onDeviceOffline(devId: String) { events.add("offline $devId") }
        })
        // The cast gives access to notifyDevicesAdd, which announces buds-1 as a newly added
        // device.
        val devices = MicroContext.findServiceByInterface<AbsDeviceService>(AbsDeviceService::class.java.name) as StandInDeviceService
        devices.notifyDevicesAdd(listOf("buds-1"))
        // Handling is asynchronous, so the start report is published again every 50 ms, for up to
        // 5 s, until the first event arrives.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            StandInDevices.publish("buds-1", mapOf("record_control" to "512"), null)
            if (events.isNotEmpty()) break
            Thread.sleep(50)
        }
        // The stop report is sent once, after a start has been seen.
        StandInDevices.publish("buds-1", mapOf("record_control" to "6"), null)
        // take(2) ignores any later events, such as a start from a repeated publish that was still
        // in flight.
        assertEquals(
            listOf("start buds-1 CATEGORY_PRO_EARPHONE ${AudioCodec.parse(1)} ${RecordMode.parse(2)}", "stop buds-1"),
            events.take(2)
        )
    }
}
