/*
 * Builds the parking-mode settings list and routes taps to two detail screens. buildItems puts the
 * switch row first and, only while the switch reads on, appends a recording-method row and a
 * sensitivity row, each labelled by labelOf from the current value of its own data point. The two
 * rows use those screens' DP_CODE constants as ids, and onClick matches the same constants to
 * choose which activity to start. Recording method takes its labels from
 * CameraParkingRecordModePresenter.OPTIONS, while sensitivity uses SENSITIVITY_OPTIONS.
 */
package com.calverex.smart.ipc.panelmore.presenter

import android.content.Context
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.activity.CameraParkingRecordModeActivity
import com.calverex.smart.ipc.panelmore.activity.CameraParkingRecordModePresenter
import com.calverex.smart.ipc.panelmore.activity.CameraParkingSensitiveActivity
import com.calverex.smart.ipc.panelmore.activity.CameraParkingSensitivePresenter

/**
 * Parking mode on or off (data point "parking_mode_switch"); when on, rows show the recording
 * method and the collision sensitivity and open their screens.
 */
class CameraParkingModePresenter(context: Context, view: BaseListActivity, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> {
        val items = mutableListOf(
            SettingItem.switcher(SWITCH_CODE, context.getString(R.string.parking_mode_setting), isOn(SWITCH_CODE))
        )
        // With the switch off the list is a single row, so both detail screens can only be reached
        // while parking mode reads on.
        if (isOn(SWITCH_CODE)) {
            items.add(
                SettingItem.normal(
                    CameraParkingRecordModePresenter.DP_CODE,
                    context.getString(R.string.ipc_recording_method),
                    labelOf(CameraParkingRecordModePresenter.DP_CODE, CameraParkingRecordModePresenter.OPTIONS)
                )
            )
            items.add(
                SettingItem.normal(
                    CameraParkingSensitivePresenter.DP_CODE,
                    context.getString(R.string.parking_collision_event_sensitivity),
                    labelOf(CameraParkingSensitivePresenter.DP_CODE, SENSITIVITY_OPTIONS)
                )
            )
        }
        return items
    }

    override fun onClick(id: String?) {
        // An id that matches neither code, such as null or the switch row's code, falls through
        // the when and does nothing. Both screens receive this page's devId.
        when (id) {
            CameraParkingRecordModePresenter.DP_CODE -> context.startActivity(
                CameraParkingRecordModeActivity.getCameraParkingRecordModeActivityIntent(devId, context)
            )
            CameraParkingSensitivePresenter.DP_CODE -> context.startActivity(
                CameraParkingSensitiveActivity.getCameraParkingSensitiveActivityIntent(devId, context)
            )
        }
    }

    companion object {
        const val SWITCH_CODE = "parking_mode_switch"
    }
}
