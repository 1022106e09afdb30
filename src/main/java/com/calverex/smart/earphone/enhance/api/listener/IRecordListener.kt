/*
 * Observes recording sessions by device id: completion, status and amplitude updates, real-time
 * transcription results, abnormal ends with a code and message, and audio source switches.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean

/**
 * Only the status update accepts a null bean; amplitude is a Double reported per channel.
 */
interface IRecordListener {

    /**
     * 监听录音结束
     */
    fun onRecordFinish(deviceId: String)

    /**
     * 监听录音状态更新
     */
    fun onRecordStatusUpdate(deviceId: String, recordStatusBean: RecordStatusBean?)

    /**
     * 监听录音振幅
     */
    fun onRecordAmplitudeUpdate(deviceId: String, channel: Int, amplitude: Double)

    /**
     * 实时转译的翻译结果以及分析结果
     */
    fun onRealTimeStatusUpdate(realTimeTransferStatus: RealTimeTransferStatus)

    /**
     * 监听录音异常结束
     */
    fun onRecordErrorFinish(deviceId: String, errorCode: Int, errorMsg: String)

    /**
     * 监听录音通道切换事件
     */
    fun onRecordSwitchAudioSourceEvent(deviceId: String, recordType: Int, audioSource: Int);
}
