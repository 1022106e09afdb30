/*
 * Offers a single-choice list for the PIR interval data point through choiceItems, with OPTIONS as
 * the pairs of stored value and label resource.
 */
package com.calverex.smart.ipc.panelmore.presenter

import android.content.Context
import com.calverex.smart.camera.uiview.adapter.ISettingListView
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.camera.ui.R

/**
 * The least time between two PIR alarms (data point "pir_alarm_interval", in minutes).
 */
class CameraPIRAlarmIntervalPresenter(context: Context, view: ISettingListView, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> = choiceItems(DP_CODE, OPTIONS)

    companion object {
        const val DP_CODE = "pir_alarm_interval"
        // Values are minute counts kept as strings, so "5" maps to the five-minute label. A device
        // value other than 1, 3, 5 or 10 matches none of these pairs.
        val OPTIONS = listOf(
            "1" to R.string.ipc_time_1_minute,
            "3" to R.string.ipc_time_3_minutes,
            "5" to R.string.ipc_time_5_minutes,
            "10" to R.string.ipc_time_10_minutes
        )
    }
}
