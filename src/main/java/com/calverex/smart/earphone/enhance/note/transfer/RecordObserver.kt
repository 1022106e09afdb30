package com.calverex.smart.earphone.enhance.note.transfer

import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.executor.RecordListenerKeeper
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Listens for device recording status and stops downloads once a device reports that it is
 * recording. register and unRegister add and remove one shared listener. The AtomicBoolean keeps
 * repeated register calls from adding it twice.
 */
class RecordObserver(private val stopHandler: DownloadStopHandler) {
    /**
     * Rewritten on every status update; a null status bean counts as not recording.
     */
    var isRecording: Boolean = false
    private val hasRegister = AtomicBoolean(false)
    private val recordListener = object : IRecordListener {
        override fun onRecordStatusUpdate(deviceId: String, recordStatusBean: RecordStatusBean?) {
            // Status 1 means the device is recording; stop the download then
            isRecording = recordStatusBean?.status == 1
            if (isRecording) {
                stopHandler.stopDirectly()
            }
        }
        // Only status updates matter here; the other callbacks do nothing.
        override fun onRealTimeStatusUpdate(realTimeTransferStatus: RealTimeTransferStatus) {}
        override fun onRecordAmplitudeUpdate(deviceId: String, channel: Int, amplitude: Double) {}
        override fun onRecordErrorFinish(deviceId: String, errorCode: Int, errorMsg: String) {}
        override fun onRecordFinish(deviceId: String) {}
        override fun onRecordSwitchAudioSourceEvent(deviceId: String, recordType: Int, audioSource: Int) {}
    }

    fun register() {
        if (hasRegister.compareAndSet(false, true)) {
            RecordListenerKeeper.add(recordListener)
        }
    }

    fun unRegister() {
        // The listener is removed whatever the flag says, and the flag is cleared so that a later
        // register adds it again.
        RecordListenerKeeper.remove(recordListener)
        hasRegister.set(false)
    }
}
