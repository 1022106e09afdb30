/*
 * Runs a call-translation recording session on a pair of earbuds that share one device id, sending
 * every record-control command to the left and right earbud separately. Starting runs a
 * mode-switch chain, and once that chain reports the earbuds' info, a start command goes to both
 * UUIDs. Pause, resume and stop check the device's online flag and, when it is online, publish a
 * command to both sides, while heartbeats are driven for both UUIDs held in DeviceUuidsMapper.
 * Each earbud reports RECORDING on its own, so the state override forwards that state only after
 * the second report. deviceInfoBean must be set by the chain before pause, resume or stop publish
 * online, since those paths dereference it with !!.
 */
package com.calverex.smart.ai.audio.impl.input

import com.alibaba.fastjson.JSON
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.ai.audio.chain.DeviceModeSwitchChain
import com.calverex.smart.ai.audio.manager.DeviceUuidsMapper
import com.calverex.smart.ai.audio.manager.HeartBeatManager
import com.calverex.smart.ai.audio.utils.DeviceStatusManager
import com.calverex.smart.ai.audio.utils.getDpId
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.IRecordCallBack
import com.calverex.smart.earphone.enhance.bean.DeviceInfoBean
import com.calverex.smart.earphone.enhance.bean.DeviceMode
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.collections.mutableMapOf

class EarphoneProCallTranslationAudioInput(devId: String) :
    EarphonePro16KStereoAudioInput(devId, DeviceMode.CALL_TRANSLATION) {

    /**
     * Set only in the chain's success callback. publishStartDp returns early while it is null.
     */
    var deviceInfoBean: DeviceInfoBean? = null

    /**
     * Passed to startConnect in onStart as the request for the mode-switch chain.
     */
    val REQUEST_SWITCH_MODE = 2

    val connectionChain = DeviceModeSwitchChain(deviceId)

    /**
     * Counts RECORDING reports from the two earbuds and is reset to 0 once the second is
     * forwarded.
     */
    var successCount = AtomicInteger(0)

    override fun TAG(): String {
        return "EarphoneProCallTranslationAudioInput"
    }

    override fun onStart() {
        connectionListener?.let { connectionChain.register(it) }
        connectionChain.startConnect(REQUEST_SWITCH_MODE)

        connectionChain.registerCallback(object : IRecordCallBack<DeviceInfoBean> {
            override fun onError(code: String, error: String) {
                L.e(TAG(), "Device1v1ConnectionChain connect onError")
            }

            override fun onSuccess(record: DeviceInfoBean) {
                deviceInfoBean = record
                L.i(TAG(), "Device1v1ConnectionChain connect onSuccess")
                // Stores the earbuds' info first, because publishStartDp reads both UUIDs from it.
                publishStartDp()
            }
        })
    }

    /**
     * 耳机侧双派发场景, 音频权限是准备好就分别对两只耳机派发开始录音. 所以录音状态也会被同时设置为RECORDING两次. 只抬起第二次RECORDING信号
     */
    override fun onStateChanged(currentState: RecordingState) {
        if (currentState == RecordingState.RECORDING) {
            // Example: the first report makes the count 1 and is swallowed. The second makes it 2
            // and is forwarded, and the reset means the next session again needs two reports.
            if (successCount.incrementAndGet() == 2) {
                super.onStateChanged(currentState)
                successCount.set(0)
            }
        } else {
            super.onStateChanged(currentState)
        }
    }

    fun publishStartDp() {
        // Nothing is sent if init() fails or the chain has not yet delivered the device info.
        if (!init() || deviceInfoBean == null) return
        val proBudsDev = ThingOSDevice.getDeviceBean(deviceId)

        if (proBudsDev?.isOnline == true) {
            // The start value is "0" followed by the codec value and the mode, and both earbuds
            // get the same value. getRecordDps wraps it in JSON.
            publishDpsByUuid(deviceInfoBean!!.leftUUID, "0${codec.value}$mode")
            publishDpsByUuid(deviceInfoBean!!.rightUUID, "0${codec.value}$mode")
        } else {
            // When offline, the listener gets error 10083 and no command is published.
            connectionListener?.connectionError(10083, "Device is offline")
        }
    }

    /**
     * Looks up the dp id for "record_control" and returns a one-entry JSON object mapping that id
     * to dpValue, or an empty string when no id is found.
     */
    fun getRecordDps(dpValue: String): String {
        val dpID = getDpId(deviceId, "record_control")
        val dpContent = if (dpID.isNotEmpty()) {
            JSON.toJSONString(
                mutableMapOf(
                    dpID to dpValue
                )
            )
        } else {
            ""
        }
        return dpContent
    }

    override fun startHeartbeat() {
        // The mapper pair is read as (left, right). A missing entry yields an empty string, which
        // is still handed to HeartBeatManager.
        val uuids = DeviceUuidsMapper.get(deviceId)
        val leftUUID = uuids?.first ?: ""
        HeartBeatManager.start(leftUUID)

        val rightUUID = DeviceUuidsMapper.get(deviceId)?.second ?: ""
        HeartBeatManager.start(rightUUID)
    }

    override fun pauseHeartbeat() {
        val uuids = DeviceUuidsMapper.get(deviceId)
        val leftUUID = uuids?.first ?: ""
        HeartBeatManager.pause(leftUUID)

        val rightUUID = DeviceUuidsMapper.get(deviceId)?.second ?: ""
        HeartBeatManager.pause(rightUUID)
    }

    override fun resumeHeartbeat() {
        val uuids = DeviceUuidsMapper.get(deviceId)
        val leftUUID = uuids?.first ?: ""
        HeartBeatManager.resume(leftUUID)

        val rightUUID = DeviceUuidsMapper.get(deviceId)?.second ?: ""
        HeartBeatManager.resume(rightUUID)
    }

    override fun stopHeartBeat() {
        val uuids = DeviceUuidsMapper.get(deviceId)
        val leftUUID = uuids?.first ?: ""
        HeartBeatManager.stop(leftUUID)

        val rightUUID = DeviceUuidsMapper.get(deviceId)?.second ?: ""
        HeartBeatManager.stop(rightUUID)
    }

    /**
     * Sends to one earbud. The result is only logged, with no retry and no state change.
     */
    private fun publishDpsByUuid(uuid: String, dps: String) {
        thingAudioManager.publishDps(
            uuid,
            getRecordDps(dps),
            object : IResultCallback {
                override fun onError(code: String, error: String) {
                    L.e(TAG(), "publishDps device:$uuid dps:$dps error:$error")
                }

                override fun onSuccess() {
                    L.d(TAG(), "publishDps device:$uuid dps:$dps success")
                }
            })
    }

    override fun onPause() {
        // Acts only while RECORDING. Online, the value "1" goes to both earbuds. Offline, the
        // state is set to PAUSING here so that onResume can still proceed. Heartbeats are paused
        // in both cases.
        if (currentState != RecordingState.RECORDING) return

        val proBudsDev = ThingOSDevice.getDeviceBean(deviceId)
        if (proBudsDev?.isOnline == true) {
            publishDpsByUuid(deviceInfoBean!!.leftUUID, "1")
            publishDpsByUuid(deviceInfoBean!!.rightUUID, "1")
        } else {
            onStateChanged(RecordingState.PAUSING)
            L.i(TAG(), "onPause devId:$devId is offline")
        }

        pauseHeartbeat()
    }

    override fun onResume() {
        // Resumes only from PAUSING, sending "2" with the codec and mode, and restarts heartbeats
        // with startHeartbeat. When offline, it reports error 10083 and leaves the state
        // unchanged.
        if (currentState != RecordingState.PAUSING) return
        val proBudsDev = ThingOSDevice.getDeviceBean(deviceId)
        if (proBudsDev?.isOnline == true) {
            publishDpsByUuid(deviceInfoBean!!.leftUUID, "2${codec.value}$mode")
            publishDpsByUuid(deviceInfoBean!!.rightUUID, "2${codec.value}$mode")
            startHeartbeat()
        } else {
            connectionListener?.connectionError(10083, "Device is offline")
        }
    }

    override fun onStop() {
        // STOPPED takes the override's non-RECORDING branch, so it reaches the base class at once.
        onStateChanged(RecordingState.STOPPED)
        val proBudsDev = ThingOSDevice.getDeviceBean(deviceId)
        // With no device bean, only the chain is destroyed, and the cleanup below is skipped.
        if (proBudsDev == null) {
            connectionChain.onDestroy()
            return
        }
        L.i(TAG(), "onStop proBudsDev.isOnline ${proBudsDev.isOnline}  params: ${JSON.toJSONString(params)}")
        if (proBudsDev.isOnline!!) {
            if (params?.get("stopDirectly") != true) {
                // A fresh scope, separate from scope, so the scope.cancel() below does not cancel
                // this final "3" publish. The chain is destroyed only after it runs.
                CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                    try {
                        publishDpsByUuid(deviceInfoBean!!.leftUUID, "3")
                        publishDpsByUuid(deviceInfoBean!!.rightUUID, "3")
                        L.i(TAG(), "final stop command published successfully")
                    } catch (e: Exception) {
                        L.e(TAG(), "final stop command publish failed: ${e.message}")
                    } finally {
                        connectionChain.onDestroy()
                    }
                }
            }
            pauseHeartbeat()
        } else {
            // When offline, no stop command is sent. The status listener is removed and the chain
            // is destroyed directly.
            DeviceStatusManager.removeDeviceStatusListener(deviceStatusListener)
            connectionChain.onDestroy()
        }

        // Runs for both the online and the offline device.
        DeviceUuidsMapper.remove(deviceId)
        scope.cancel()
        stopHeartBeat()
        releaseAudioScope()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After the base teardown, lets the chain re-enable connections to other BLE devices.
        connectionChain.toggleOtherBleDevicesConnection(true)
    }
}
