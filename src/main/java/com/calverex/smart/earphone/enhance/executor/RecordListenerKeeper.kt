/*
 * Fans recording events out to any number of registered listeners. recordListener is the single
 * IRecordListener given to the recording side, and each of its six methods passes the same
 * arguments on to every listener in the set. add and remove change that set, and destroy empties
 * it, after which events reach no one.
 */
package com.calverex.smart.earphone.enhance.executor

import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener

internal object RecordListenerKeeper {

    /**
     * Because this is a hash set, adding the same listener twice keeps one entry, so it is called
     * once per event. The order in which listeners are called is not the order in which they were
     * added.
     */
    private val recordListeners = hashSetOf<IRecordListener>()

    /**
     * When no listeners are registered, each event is dropped.
     */
    val recordListener: IRecordListener = object : IRecordListener {

        override fun onRecordFinish(deviceId: String) {
            recordListeners.forEach {
                it.onRecordFinish(deviceId)
            }
        }

        override fun onRecordErrorFinish(deviceId: String, errorCode: Int, errorMsg: String) {
            recordListeners.forEach {
                it.onRecordErrorFinish(deviceId, errorCode, errorMsg)
            }
        }

        override fun onRecordAmplitudeUpdate(deviceId: String, channel: Int, amplitude: Double) {
            recordListeners.forEach {
                it.onRecordAmplitudeUpdate(deviceId, channel, amplitude)
            }
        }

        // A null recordStatusBean is passed on unchanged.
        override fun onRecordStatusUpdate(deviceId: String, recordStatusBean: RecordStatusBean?) {
            recordListeners.forEach {
                it.onRecordStatusUpdate(deviceId, recordStatusBean)
            }
        }

        override fun onRealTimeStatusUpdate(realTimeTransferStatus: RealTimeTransferStatus) {
            recordListeners.forEach {
                it.onRealTimeStatusUpdate(realTimeTransferStatus)
            }
        }

        override fun onRecordSwitchAudioSourceEvent(deviceId: String, recordType: Int, audioSource: Int) {
            recordListeners.forEach {
                it.onRecordSwitchAudioSourceEvent(deviceId, recordType, audioSource)
            }
        }
    }

    fun add(listener: IRecordListener) {
        recordListeners.add(listener)
    }

    fun remove(listener: IRecordListener) {
        recordListeners.remove(listener)
    }

    fun destroy() {
        recordListeners.clear()
    }

}
