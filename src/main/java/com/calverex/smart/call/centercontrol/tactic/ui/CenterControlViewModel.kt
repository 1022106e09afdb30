/*
 * Drives the call screen of a center-control device. setUp stores the call and picks the first
 * state: outgoing calls start as INITIATING, and any other call plays the doorbell sound, notifies
 * the listener and shows RINGING. Accept and hang-up clicks stop the sound, pass the click to
 * interfaceListener and move uiState. Updates about the other side come in through
 * targetStateUpdate and become CONNECT or DISCONNECT on uiAction. The stored call is used for the
 * name and icon lookups and for door commands, which do nothing after release clears it.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

import android.content.Context
import android.os.Vibrator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.call.centercontrol.tactic.CenterControlDoorUtil
import com.calverex.smart.call.centercontrol.tactic.R
import com.calverex.smart.call.centercontrol.tactic.bean.ThingCallUIAction
import com.calverex.smart.call.centercontrol.tactic.bean.ThingCallUIState
import com.calverex.smart.call.centercontrol.tactic.util.sip
import com.calverex.smart.call.centercontrol.tactic.util.showToast
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import com.calverex.smart.call.module.api.util.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.stencil.component.media.MediaUtils
import com.calverex.stencil.component.media.PlayMediaEnum

class CenterControlViewModel : ViewModel() {
    val TAG = "CenterControlViewModel"

    // 设备插件
    private val devicePlugin: IThingDevicePlugin? by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }
    /**
     * Set by setUp and cleared by release; while it is null, the door methods do nothing and the
     * name and icon lookups fall back to an empty string.
     */
    private var thingCall: ThingCall? = null

    /**
     * Gets single commands that come from the other side's state, while _uiState holds the current
     * phase of the screen.
     */
    private val _uiAction = MutableLiveData<ThingCallUIAction>()
    internal val uiAction: LiveData<ThingCallUIAction> = _uiAction

    private val _uiState = MutableLiveData<ThingCallUIState>()
    internal val uiState: LiveData<ThingCallUIState> = _uiState

    private var vibrator: Vibrator? = null

    /**
     * Must be assigned before setUp, because setUp calls onRing on it right away for an incoming
     * call.
     */
    internal var interfaceListener: ICallInterfaceListener? = null

    /**
     * 通话界面初始化
     *
     * @param call 通话实体类
     */
    fun setUp(call: ThingCall?) {
        thingCall = call
        // A null call counts as incoming, so setUp(null) still starts ringing and sets RINGING.
        // This path sets value directly, so it must run on the main thread.
        _uiState.value = if (call?.outgoing == true) {
            ThingCallUIState.INITIATING
        } else {
            startRing()
            interfaceListener?.onRing()
            ThingCallUIState.RINGING
        }
    }

    /**
     * 通话连接成功后UI更新
     */
    fun connectSuccess() {
        // Uses postValue so it can be called from a background thread; the new state is applied on
        // a later pass of the main loop.
        _uiState.postValue(ThingCallUIState.CALLING)
    }

    /**
     * 对方状态更新
     *
     * @param call 通话实体类
     */
    fun targetStateUpdate(context: Context?, call: ThingCall) {
        // The answer states post CONNECT without stopping the ring. Every ending state stops the
        // ring before posting DISCONNECT. Any other state changes nothing.
        when (call.targetState) {
            ThingTargetState.ANSWER, ThingTargetState.ALREADY_ANSWERED -> {
                _uiAction.postValue(ThingCallUIAction.CONNECT)
            }

            ThingTargetState.REJECT, ThingTargetState.ALREADY_REJECTED -> {
                stopRing()
                _uiAction.postValue(ThingCallUIAction.DISCONNECT)
            }

            ThingTargetState.BUSY, ThingTargetState.OTHER_ANSWERED -> {
                stopRing()
                _uiAction.postValue(ThingCallUIAction.DISCONNECT)
            }

            ThingTargetState.TIMEOUT, ThingTargetState.ERROR -> {
                stopRing()
                _uiAction.postValue(ThingCallUIAction.DISCONNECT)
            }

            ThingTargetState.STOP, ThingTargetState.HANG_UP, ThingTargetState.CANCEL -> {
                stopRing()
                _uiAction.postValue(ThingCallUIAction.DISCONNECT)
            }

            else -> {

            }
        }
    }

    fun targetIcon(): String {
        val id = thingCall?.targetId ?: ""
        // Returns an empty string when there is no call, no matching device or no icon URL.
        return getTargetBean(id)?.iconUrl ?: ""
    }

    fun targetName(): String {
        // The sip() result always wins, even when it is an empty string. The device name is looked
        // up only when sip() returns null.
        var name: String? = thingCall?.sip()
        return if (name != null) {
            name
        } else {
            val id = thingCall?.targetId ?: ""
            getTargetBean(id)?.name ?: ""
        }
    }

    fun getTargetBean(devId: String): DeviceBean? {
        // Returns null when the plugin service or its device instance is missing, or when getDev
        // finds no device.
        return devicePlugin?.thingSmartDeviceInstance?.getDev(devId)
    }

    fun hangUpClick() {
        stopRing()
        interfaceListener?.hangupClick()
        // Sets value directly, so this must be called on the main thread, like acceptClick.
        _uiState.value = ThingCallUIState.DISCONNECTING
    }

    fun acceptClick() {
        stopRing()
        interfaceListener?.acceptClick()
        _uiState.value = ThingCallUIState.CONNECTING
    }

    /**
     * 开门及关门
     *
     * @param index 锁序号
     * @param event 为"unlock"时提示开门结果,否则提示关门结果
     */
    fun doorOperate(index: Int, event: String) {
        thingCall?.apply {
            CenterControlDoorUtil.operate(this, index, event, {
                // The event must match "unlock" exactly to get the open-door messages. Any other
                // string, including "UNLOCK", gets the close-door messages.
                showToast(if (event == "unlock") R.string.call_open_door_success else R.string.call_close_door_success)
                L.d(TAG, "operate success")
            }, {
                showToast(if (event == "unlock") R.string.call_open_door_failure else R.string.call_close_door_failure)
                L.e(TAG, "operate failed")
            })
        }
    }

    fun openDoorClick(context: Context?) {
        thingCall?.apply {
            CenterControlDoorUtil.openDoor(this, {
                showToast(R.string.call_open_door_success)
                L.d(TAG, "open door success")
            }, {
                showToast(R.string.call_open_door_failure)
                L.e(TAG, "open door failed")
            })
        }
    }

    fun closeDoorClick(context: Context?) {
        thingCall?.apply {
            CenterControlDoorUtil.closeDoor(this, {
                showToast(R.string.call_close_door_success)
                L.d(TAG, "close door success")
            }, {
                showToast(R.string.call_close_door_failure)
                L.e(TAG, "close door failed")
            })
        }
    }

    fun release() {
        L.d(TAG, "release")
        // Only drops the call; a ring that is still playing is not stopped here.
        thingCall = null
    }

    fun startRing() {
        // Plays through the application context, so the sound is not tied to the lifetime of the
        // screen.
        MediaUtils.playMedia(MicroContext.getApplication(), true, true, PlayMediaEnum.DOORBELL)
    }

    fun stopRing() {
        MediaUtils.stopMedia(MicroContext.getApplication())
    }
}
