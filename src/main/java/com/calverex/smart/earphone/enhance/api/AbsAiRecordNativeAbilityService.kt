package com.calverex.smart.earphone.enhance.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.earphone.enhance.api.listener.IBTAbility
import com.calverex.smart.earphone.enhance.api.listener.INativeAbilityListener
import com.calverex.smart.earphone.enhance.api.listener.IRecordingFloatXAbility

/**
 * 录音应用一些Native能力提供服务
 */
abstract class AbsAiRecordNativeAbilityService : MicroService() {

    /**
     * 获取蓝牙能力
     */
    abstract fun getBTAbility(): IBTAbility

    /**
     * 获取录音悬浮窗口能力
     */
    abstract fun getRecordingFloatXAbility(): IRecordingFloatXAbility

    /**
     * 添加监听器
     */
    abstract fun addNativeAbilityListener(listener: INativeAbilityListener)

    /**
     * 移除监听器
     */
    abstract fun removeNativeAbilityListener(listener: INativeAbilityListener)
}
