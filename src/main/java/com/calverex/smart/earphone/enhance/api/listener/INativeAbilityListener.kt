/*
 * Observes three device-side reports: Bluetooth connection status, phone battery level in percent,
 * and recording quality, each delivered through its own method as a separate info object.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedStatus
import com.calverex.smart.earphone.enhance.api.bean.ttt.PhoneBatteryInfo
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordQualityInfo

interface INativeAbilityListener {

    /**
     * 藍芽連接狀態上報
     */
    fun onBTConnectChange(info: BTConnectedStatus)

    /**
     * 手機電量(%)上報
     */
    fun onPhoneBatteryChange(info: PhoneBatteryInfo)

    /**
     * 錄音質量上報
     */
    fun onRecordQualityChange(info: RecordQualityInfo)

}
