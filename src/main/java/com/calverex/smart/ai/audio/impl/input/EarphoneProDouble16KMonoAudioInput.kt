/*
 * Drives an earphone recording session through EarphonePro1v1RecordManager, forwarding start,
 * pause, resume and stop only while ThingOSDevice reports the device online and otherwise
 * reporting error 10083 to connectionListener. A successful start or resume reaches the shared
 * callback, which keeps the returned DeviceInfoBean and attaches two audio listeners. Left-UUID
 * frames go to putAudioData and right-UUID frames go to putAudioData2, and then the state becomes
 * RECORDING. A status listener registered at construction moves the state to PAUSING when this
 * device goes offline, which lets onResume proceed later.
 */
package com.calverex.smart.ai.audio.impl.input

import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.ai.audio.manager.DeviceUuidsMapper
import com.calverex.smart.ai.audio.manager.EarphonePro1v1RecordManager
import com.calverex.smart.ai.audio.utils.DeviceStatusManager
import com.calverex.smart.android.ble.api.audio.ThingLEAudioDataArgs
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IDeviceStatusListener
import com.calverex.smart.earphone.enhance.api.IRecordCallBack
import com.calverex.smart.earphone.enhance.bean.AudioCodec
import com.calverex.smart.earphone.enhance.bean.DeviceInfoBean
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.sdk.api.IResultCallback

class EarphoneProDouble16KMonoAudioInput(
    devId: String,
) : AbsAudioInput(devId) {

    /**
     * Set in callback.onSuccess. A null value makes onResume fall back to onStart instead of
     * resumeDevice.
     */
    private var deviceInfoBean: DeviceInfoBean? = null

    var deviceStatusListener: IDeviceStatusListener = object : IDeviceStatusListener {

        override fun onRemoved(devId: String) {
            // Reports removal for whatever devId arrives, without comparing it to deviceId.
            connectionListener?.initError(10082, "Device not exist or removed")
        }

        override fun onStatusChanged(devId: String, online: Boolean) {
            // Only this device going offline counts. Coming back online changes nothing, so
            // recording continues only after an explicit onResume.
            if (deviceId == devId && !online) {
                onStateChanged(RecordingState.PAUSING)
            }
        }

        override fun onDpUpdate(devId: String, dpStr: MutableMap<String, Any>) {

        }
    }

    init {
        // Registered once per instance with the constructor's devId.
        DeviceStatusManager.addDeviceStatusListener(devId, deviceStatusListener)
    }

    override fun init(): Boolean {
        onStateChanged(RecordingState.INITIALIZED)
        return true
    }

    override fun audioCodec(): AudioCodec {
        return AudioCodec.OPUS_MONO_L16BIT_16KHZ_16KBPS_CBR_20MS_4COMPLEXITY_LOW_DELAY
    }

    override fun TAG(): String {
        return "EarphoneProDouble16KMonoAudioInput"
    }

    override fun onStart() {
        // A null device bean counts as offline.
        if (ThingOSDevice.getDeviceBean(deviceId)?.isOnline == true) {
            // Only RECORDING blocks a start. PAUSING or RESUMING still issue a fresh startRecord.
            if (currentState == RecordingState.RECORDING) {
                L.w(TAG(), "Current state is recording,don't repeat onStart")
                return
            }
            // The outcome arrives in callback, which stores the bean and wires up the audio
            // listeners.
            EarphonePro1v1RecordManager.startRecord(
                0,
                deviceId,
                connectionListener,
                callback
            )
        } else {
            connectionListener?.connectionError(10083, "Device is offline")
        }
    }

    override fun onPause() {
        if (ThingOSDevice.getDeviceBean(deviceId)?.isOnline == true) {
            EarphonePro1v1RecordManager.pauseDeviceWithUUID(deviceId, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    connectionListener?.error(code?.toInt(), error)
                }

                override fun onSuccess() {
                    // PAUSING is set only after the device confirms, and it is the one state
                    // onResume accepts.
                    onStateChanged(RecordingState.PAUSING)
                }
            })
        } else {
            connectionListener?.connectionError(10083, "Device is offline")
        }
    }

    override fun onStop() {
        super.onStop()
        if (ThingOSDevice.getDeviceBean(deviceId)?.isOnline == true) {
            EarphonePro1v1RecordManager.stopDeviceWithUUID(deviceId, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e(TAG(), "onStop--onError")
                    connectionListener?.error(code?.toInt(), error)
                }

                override fun onSuccess() {
                    L.i(TAG(), "onStop--onSuccess")
                }
            })
        }else{
            // When offline, no stop command is sent, and only the manager's status listener for
            // this device is released.
            EarphonePro1v1RecordManager.releaseDevStatusListener(deviceId)
        }
        // STOPPED and the UUID mapping removal happen on both branches, without waiting for the
        // asynchronous stop result.
        onStateChanged(RecordingState.STOPPED)
        DeviceUuidsMapper.remove(deviceId)
    }

    override fun onResume() {
        if (ThingOSDevice.getDeviceBean(deviceId)?.isOnline == true) {
            // For example, a call while RECORDING or STOPPED is ignored apart from the warning.
            if (currentState != RecordingState.PAUSING) {
                L.w(
                    TAG(),
                    "Current state is not pausing,not allowed to resume recording"
                )
                return
            }
            // RESUMING is set first so that callback.onError can recognise a failed resume.
            onStateChanged(RecordingState.RESUMING)
            if (deviceInfoBean == null) {
                // With no stored bean, onStart sees RESUMING rather than RECORDING and calls
                // startRecord.
                onStart()
            } else {
                EarphonePro1v1RecordManager.resumeDevice(deviceInfoBean!!, callback)
            }
        } else {
            connectionListener?.connectionError(10083, "Device is offline")
        }
    }

    /**
     * Shared by startRecord and resumeDevice, so both paths end in the same listener setup and
     * RECORDING state.
     */
    private val callback = object : IRecordCallBack<DeviceInfoBean> {
        override fun onSuccess(record: DeviceInfoBean) {
            L.d(TAG(), "callback onSuccess")
            deviceInfoBean = record
            EarphonePro1v1RecordManager.addAudioDataListener(
                record.leftUUID
            ) { devId: String?, args: ThingLEAudioDataArgs? ->
                if (devId == null) {
                    return@addAudioDataListener
                }
                // Missing audio is passed on as an empty array rather than skipped.
                val data: ByteArray = if (args?.audioData == null) {
                    ByteArray(0)
                } else {
                    args.audioData
                }
                putAudioData(data)
            }
            EarphonePro1v1RecordManager.addAudioDataListener(
                record.rightUUID
            ) { devId: String?, args: ThingLEAudioDataArgs? ->
                if (devId == null) {
                    return@addAudioDataListener
                }
                val data: ByteArray = if (args?.audioData == null) {
                    ByteArray(0)
                } else {
                    args.audioData
                }
                // The right channel's data goes to the second buffer, keeping the two earbuds'
                // streams apart.
                putAudioData2(data)
            }
            onStateChanged(RecordingState.RECORDING)
        }

        override fun onError(code: String, error: String) {
            L.e(TAG(), "callback onError")
            // A failed resume goes back to PAUSING so that resume can be tried again.
            if (currentState == RecordingState.RESUMING) {
                onStateChanged(RecordingState.PAUSING)
            }
            // A non-numeric code is reported as null.
            connectionListener?.error(code.toIntOrNull(), error)
        }
    }


}
