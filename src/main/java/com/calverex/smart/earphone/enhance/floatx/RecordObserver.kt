/*
 * Mirrors the recorder's status for the recording float. A listener registered through
 * RecordListenerKeeper turns each status update into the isRecording and isPausing flags, tells
 * the float ability to refresh, and has it release when the status is 3. register adds that
 * listener at most once until unRegister removes it.
 */
package com.calverex.smart.earphone.enhance.floatx

import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.executor.RecordListenerKeeper
import java.util.concurrent.atomic.AtomicBoolean

class RecordObserver(private val floatXAbility: RecordingFloatXAbility) {

    private val hasRegister = AtomicBoolean(false)
    var isRecording = false
    var isPausing = false

    fun inShowState(): Boolean {
        return isRecording || isPausing
    }

    private val recordListener = object : IRecordListener {
        override fun onRecordAmplitudeUpdate(deviceId: String, channel: Int, amplitude: Double) {}

        override fun onRealTimeStatusUpdate(realTimeTransferStatus: RealTimeTransferStatus) {}

        override fun onRecordSwitchAudioSourceEvent(deviceId: String, recordType: Int, audioSource: Int) {
        }

        override fun onRecordStatusUpdate(deviceId: String, recordStatusBean: RecordStatusBean?) {
            // Status 1 sets only isRecording and 2 only isPausing; any other status or a null bean
            // clears both, so inShowState is true just for 1 and 2.
            isRecording = recordStatusBean?.status == 1
            isPausing = recordStatusBean?.status == 2
            // The refresh comes before release, so for status 3 the ability is notified with both
            // flags already false.
            floatXAbility.notifyUpdateRecordingState()
            if (recordStatusBean?.status==3){
                // 释放下
                floatXAbility.release()
            }
        }

        override fun onRecordFinish(deviceId: String) {}

        override fun onRecordErrorFinish(deviceId: String, errorCode: Int, errorMsg: String) {}
    }

    fun register() {
        if (hasRegister.compareAndSet(false, true)) {
            RecordListenerKeeper.add(recordListener)
        }
    }

    fun unRegister() {
        RecordListenerKeeper.remove(recordListener)
        hasRegister.set(false)
    }
}
