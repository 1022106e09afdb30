/*
 * Records mono 16K PCM for AI glasses and sends live recognition results back to the device over
 * BLE. Text updates from createTextListener are submitted to one event limiter under a fixed key.
 * The limiter's callback packs the original and translated text into TLV items and publishes them
 * as transparent data. The limiter is destroyed in onStop after the base stop.
 */
package com.calverex.smart.earphone.enhance.executor.impl

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.ai.audio.impl.task.LiveRecordingEarphoneProRecordTask
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.asr.RealTimeTransferImplV2
import com.calverex.smart.earphone.enhance.common.limiter.AsrEventLimiter
import com.calverex.smart.earphone.enhance.common.limiter.EventLimitManager
import com.calverex.smart.earphone.enhance.common.limiter.OnEventLimiterCallback
import com.calverex.smart.earphone.enhance.executor.AbsMonoPcm16KRecordExecutor
import com.calverex.smart.earphone.enhance.executor.RecordExecutorManager
import com.calverex.smart.earphone.enhance.tlv.ASRResult
import com.calverex.smart.earphone.enhance.tlv.concatenateData
import com.calverex.smart.earphone.enhance.tlv.handleASRAudioResult
import com.calverex.smart.interior.api.IThingBlePlugin

class LiveRecordingAiGlassRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2,
) : AbsMonoPcm16KRecordExecutor(devId, recordParams) {

    /**
     * A single limiter is created and keyed by the event name. Both create and submitData must use
     * exactly this string, or no data is emitted.
     */
    private val eventLimitManager = EventLimitManager().apply {
        create(
            "onRecordTransferRealTimeRecognizeStatusUpdateEvent",
            200,
            true,
            object : AsrEventLimiter(object : OnEventLimiterCallback {
                override fun onDataEmit(data: Any) {
                    // The cast holds because only RealTimeTransferStatus objects are submitted
                    // under this key.
                    val status = data as RealTimeTransferStatus
                    // A status is skipped only when both texts are empty. If just one of them is
                    // empty, it is still sent, as an empty TLV item.
                    if (status.text.isEmpty() && status.translateText.isEmpty()) {
                        return
                    }
                    // 原文(ID 1)与译文(ID 2)打包为 TLV，经透传通道 0x8004 发给设备
                    val tlvList = ArrayList<ASRResult.TlvItem>()
                    tlvList.add(ASRResult.TlvItem(0x01, status.text))
                    tlvList.add(ASRResult.TlvItem(0x02, status.translateText))
                    // The target is the status's own deviceId, not this executor's devId.
                    PluginManager.service(IThingBlePlugin::class.java).thingBleManager
                        .publishTransparentData(
                            status.deviceId,
                            concatenateData(
                                0x8004,
                                handleASRAudioResult(ASRResult(tlvList))
                                    ?: byteArrayOf()
                            ),
                            object : OnBleSendChannelListener {
                                override fun onSuccess() {
                                    L.i(
                                        RecordExecutorManager.TAG,
                                        "publishTransparentData  onSuccess"
                                    )
                                }

                                // Failures are only logged and are not retried.
                                override fun onFailure(
                                    code: Int,
                                    msg: String?
                                ) {
                                    L.i(
                                        RecordExecutorManager.TAG,
                                        "publishTransparentData  onFailure"
                                    )
                                }

                            })
                }

            }) {})
    }

    /**
     * This reuses the same task class as the earphone Pro executor.
     */
    override fun createRecordTask(): IRecordTask {
        return LiveRecordingEarphoneProRecordTask(
            devId,
            this
        )
    }


    override fun createTextListener(): RealTimeTransferImplV2.TextListener {
        return object : RealTimeTransferImplV2.TextListener {
            override fun onTextUpdate(status: RealTimeTransferStatus) {
                eventLimitManager.submitData(
                    "onRecordTransferRealTimeRecognizeStatusUpdateEvent",
                    status
                )
            }
        }
    }


    /**
     * Calling super first lets the base stop finish before the limiter is torn down.
     */
    override fun onStop() {
        super.onStop()
        eventLimitManager.onDestroy()
    }


    override fun TAG(): String {
        return "LiveRecordingAiGlassRecordExecutor"
    }

}
