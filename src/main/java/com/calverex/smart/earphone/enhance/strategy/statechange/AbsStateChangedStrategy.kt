/*
 * Base for state-change strategies bound to one device id. It looks up the audio-record background
 * service on first use and builds a log tag from the concrete subclass name.
 */
package com.calverex.smart.earphone.enhance.strategy.statechange

import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService

/**
 * 状态变化策略实现类的基础抽象类
 * 子类可以继承这个类，也可以实现 IStateChangedStrategy 接口
 */
abstract class AbsStateChangedStrategy(val mDevId: String) : IStateChangedStrategy {

    /**
     * Resolved once. It is null when the lookup does not yield an AbsAudioRecordBackgroundService.
     */
    val recordBackgroundService by lazy {

        MicroServiceManager.getInstance()
            .findServiceByInterface(AbsAudioRecordBackgroundService::class.java.name) as? AbsAudioRecordBackgroundService
    }

    fun TAG(): String {
        return javaClass.name
    }
}
