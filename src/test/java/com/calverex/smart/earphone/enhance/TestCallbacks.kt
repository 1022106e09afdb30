/*
 * Gives the tests probes for the service callbacks and two helpers that start and stop a
 * phone-microphone live recording. Each probe stores success or error in volatile fields and
 * exposes done, which waitUntil polls from the test thread. The helpers wait on a probe and then
 * poll the PHONE record status until the recorder is running or gone.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.earphone.enhance.api.AbsRecordService
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordMode
import com.calverex.smart.sdk.api.IResultCallback
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue

/** Collects what an IResultCallback is told. */
class ResultProbe : IResultCallback {
    @Volatile var ok = 0
    @Volatile var error: String? = null
    /**
     * Counts successes, so a callback answered twice shows as 2.
     */
    override fun onSuccess() { ok++ }
    /**
     * Code and message go into one string, so even null parts make done true.
     */
    override fun onError(code: String?, error: String?) { this.error = "$code $error" }
    val done get() = ok > 0 || error != null
}

/** Collects what an IRecordCallBack is told. */
class RecordProbe<T> : IRecordCallBack<T> {
    @Volatile var value: T? = null
    /**
     * A separate flag, because a success may carry a null value.
     */
    @Volatile var got = false
    @Volatile var error: String? = null
    override fun onSuccess(text: T) { value = text; got = true }
    override fun onError(code: String?, error: String?) { this.error = "$code $error" }
    val done get() = got || error != null
}

/** Starts a live recording from the phone microphone and waits until it runs. */
fun AbsRecordService.startPhoneRecording() {
    val started = ResultProbe()
    start(
        "PHONE", RecordParamsV2(
            audioSource = AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value,
            audioSourceList = listOf(AudioSource.SYSTEM_PHONE_MIC_16K_MONO.value),
            recordMode = RecordMode.LIVE_RECORDING.value, businessType = 0
        ), started
    )
    // Waits for the start answer, then separately for the PHONE status to reach 1.
    assertTrue(waitUntil { started.done })
    assertNull(started.error)
    assertTrue("recording", waitUntil { getRecordStatus("PHONE")?.status == 1 })
}

/**
 * Stops the phone recording and waits until the recorder has let it go: the stop answers first,
 * then the file is closed and the microphone released.
 */
fun AbsRecordService.stopPhoneRecording() {
    val stopped = ResultProbe()
    stop("PHONE", stopped)
    assertTrue(waitUntil { stopped.done })
    // A null PHONE status is taken as the recorder having released the recording.
    assertTrue("recorder idle", waitUntil { getRecordStatus("PHONE") == null })
}
