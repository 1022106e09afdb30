/*
 * Gives callers the Bluetooth and recording floating-window abilities and lets them subscribe to
 * native ability events. Those subscriptions are kept in NativeAbilityManager's shared instance
 * rather than in this service.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.earphone.enhance.ability.BTAbility
import com.calverex.smart.earphone.enhance.ability.NativeAbilityManager
import com.calverex.smart.earphone.enhance.api.AbsAiRecordNativeAbilityService
import com.calverex.smart.earphone.enhance.api.listener.IBTAbility
import com.calverex.smart.earphone.enhance.api.listener.INativeAbilityListener
import com.calverex.smart.earphone.enhance.api.listener.IRecordingFloatXAbility
import com.calverex.smart.earphone.enhance.floatx.RecordingFloatXAbility

class AiRecordNativeAbilityService : AbsAiRecordNativeAbilityService() {

    /**
     * Lazy, so each ability is created on its first getter call, and later calls on this service
     * instance return that same object.
     */
    private val btAbility by lazy { BTAbility() }

    private val recordingFloatXAbility by lazy { RecordingFloatXAbility() }

    override fun getBTAbility(): IBTAbility {
        return btAbility
    }

    override fun getRecordingFloatXAbility(): IRecordingFloatXAbility {
        return recordingFloatXAbility
    }

    /**
     * Listeners are held by NativeAbilityManager.getInstance(), not by this service; removal must pass
     * the same listener object.
     */
    override fun addNativeAbilityListener(listener: INativeAbilityListener) {
        NativeAbilityManager.getInstance().addListener(listener)
    }

    override fun removeNativeAbilityListener(listener: INativeAbilityListener) {
        NativeAbilityManager.getInstance().removeListener(listener)
    }
}
