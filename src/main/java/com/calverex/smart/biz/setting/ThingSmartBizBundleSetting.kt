/*
 * Saves and reads the panel click voice flag in preferences under one key, and reads false when it
 * was never set.
 */
package com.calverex.smart.biz.setting

import com.calverex.smart.android.base.utils.PreferencesUtil

object ThingSmartBizBundleSetting {
    fun setPanelClickVoiceStatus(status: Boolean) {
        PreferencesUtil.set("setting_voice_state", status)
    }

    fun getPanelClickVoiceStatus(): Boolean {
        return PreferencesUtil.getBoolean("setting_voice_state", false)
    }
}
