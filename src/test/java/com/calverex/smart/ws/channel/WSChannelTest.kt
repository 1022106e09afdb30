/*
 * Runs the WSChannelManager singleton against a SpeechGateway started on port 443, with the host
 * taken from StandInCloud's answer for the gateway domain API. setUp seeds that host and the
 * transcript, and tearDown disconnects the manager and shuts the gateway, so each test starts from
 * a fresh connection. The listener records statuses and decoded messages. waitFor polls for
 * results because connecting, sending and answering happen on other threads.
 */
package com.calverex.smart.ws.channel

import com.calverex.smart.android.network.StandInCloud
import com.calverex.smart.standin.SpeechGateway
import com.calverex.smart.ws.channel.api.bean.WSChannelData
import com.calverex.smart.ws.channel.api.bean.WSChannelMessage
import com.calverex.smart.ws.channel.api.listener.IThingASRListener
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener
import com.calverex.smart.ws.channel.bean.WSChannelEnum
import com.calverex.smart.ws.channel.bean.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The speech channel against the stand-in speech gateway on this machine, whose host the
 * stand-in cloud names.
 */
@RunWith(RobolectricTestRunner::class)
class WSChannelTest {

    private lateinit var gateway: SpeechGateway
    /**
     * Thread-safe lists, because channel callbacks add entries from background threads while the
     * test thread reads them.
     */
    private val statuses = CopyOnWriteArrayList<Int>()
    private val messages = CopyOnWriteArrayList<WSChannelMessage>()

    private val listener = object : IWSChannelListener {
        override fun didReceiveMessage(message: WSChannelMessage) {
            messages.add(message)
        }

        override fun didReceiveMessage(message: ByteBuffer?) {}

        override fun statusChanged(status: Int, errorCode: String?, errorMsg: String?) {
            statuses.add(status)
        }
    }

    @Before
    fun setUp() {
        StandInCloud.clear()
        // The value is a JSON string, so the host keeps its quotes inside the literal.
        StandInCloud.putJson("thing.m.aispeech.gateway.ws.domain", "\"localhost\"")
        gateway = SpeechGateway.start(443)
        // The tests expect partial results that grow word by word, first turn and then turn on,
        // before the whole sentence arrives as the final result.
        gateway.setTranscript("turn on the light")
    }

    @After
    fun tearDown() {
        WSChannelManager.disconnect()
        gateway.shutdown()
    }

    @Test
    fun connectsToTheHostOfTheCloudAndExchangesFrames() {
        WSChannelManager.add(listener)
        WSChannelManager.connect()
        waitFor { WSChannelManager.getStatus() == WSChannelEnum.Connected.status }
        // The statuses must be exactly Connecting then Connected, and the domain must be looked up
        // only once per connect.
        assertEquals(listOf(WSChannelEnum.Connecting.status, WSChannelEnum.Connected.status), statuses.toList())
        assertEquals(1, StandInCloud.requests("thing.m.aispeech.gateway.ws.domain").size)

        // Arguments hold request id r1, the frame type, no payload, home 7 and the options map;
        // the gateway-side assertions below read these back.
        assertTrue(WSChannelManager.send(WSChannelData("r1", null, "ASR_START", null, 7L, mapOf("lang" to "en"))))
        // sends go through a thread pool: the next frame waits until the gateway has this one
        waitFor { gateway.received().isNotEmpty() }
        assertTrue(WSChannelManager.send(WSChannelData("r1", null, "ASR_MID", ByteArray(320), 7L, null)))
        waitFor { messages.isNotEmpty() }
        val answer = messages.first()
        assertEquals("200", answer.code)
        assertEquals("r1", answer.requestId)
        // The answer's data bytes are a serialised Response.Data, whose asr field carries the
        // first word of the transcript for this ASR_MID frame.
        val data = Response.Data.parseFrom(answer.data)
        assertEquals("ASR_MID", data.type)
        assertEquals("turn", data.asr)
        val start = gateway.received().first()
        assertEquals("ASR_START", start.type)
        assertEquals(7L, start.homeId)
        assertEquals("en", start.options["lang"])

        WSChannelManager.disconnect()
        // disconnect changes the status at once, and send afterwards refuses frames by returning
        // false.
        assertEquals(WSChannelEnum.Disconnected.status, WSChannelManager.getStatus())
        assertFalse(WSChannelManager.send(WSChannelData("r1", null, "ASR_END", null, 7L, null)))
    }

    @Test
    fun withoutAHostNothingConnects() {
        // Removing the domain seed leaves the lookup without a host, so the manager stays
        // Connecting, sends are refused and the gateway receives nothing.
        StandInCloud.clear()
        WSChannelManager.add(listener)
        WSChannelManager.connect()
        // Waiting for the lookup request first keeps the status assertion from running before the
        // manager has tried to resolve the host.
        waitFor { StandInCloud.requests("thing.m.aispeech.gateway.ws.domain").isNotEmpty() }
        assertEquals(WSChannelEnum.Connecting.status, WSChannelManager.getStatus())
        assertFalse(WSChannelManager.send(ByteArray(1)))
        assertTrue(gateway.received().isEmpty())
    }

    @Test
    fun speechIsRecognisedOverTheChannel() {
        WSChannelManager.add(listener)
        WSChannelManager.connect()
        waitFor { WSChannelManager.getStatus() == WSChannelEnum.Connected.status }

        val texts = CopyOnWriteArrayList<Pair<String?, Boolean>>()
        val asr = ThingASRManager()
        asr.addListener(object : IThingASRListener {
            override fun asrDidDetected(text: String?, isFinish: Boolean) {
                texts.add(text to isFinish)
            }

            override fun asrDidFailure(errorCode: String, errorMsg: String) {
                texts.add("failure $errorCode" to true)
            }
        })
        // The ASR manager sends its frames over the already connected channel for home 7; create
        // has to succeed before startDetect opens the session.
        asr.init(WSChannelManager, 7L, 8000, 1, 0)
        assertTrue(asr.create())
        assertTrue(asr.startDetect(mapOf("lang" to "en")))
        assertTrue(asr.isActive)
        waitFor { texts.size >= 2 }
        assertEquals("turn" to false, texts[0])
        assertEquals("turn on" to false, texts[1])

        // Stopping sends ASR_END; the gateway's final answer arrives with isFinish true and leaves
        // the manager inactive.
        asr.stopDetect()
        waitFor { texts.any { it.second } }
        assertEquals("turn on the light" to true, texts.first { it.second })
        assertFalse(asr.isActive)
        val types = gateway.received().map { it.type }
        // frames go out through a thread pool, so only their presence is certain
        assertTrue(types.contains("ASR_START"))
        assertTrue(types.contains("ASR_END"))
        asr.dispose()
    }

    /**
     * Polls every 20 ms for up to 15 seconds and idles the main looper on each turn so that
     * callbacks posted to the main thread run; on timeout it throws AssertionError.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(20)
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
        }
    }
}
