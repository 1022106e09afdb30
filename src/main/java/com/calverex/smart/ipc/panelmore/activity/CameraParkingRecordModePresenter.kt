/*
 * A two-row check list built through choiceItems: value "0" for event recording and "1" for
 * time-lapse, with the ids "parking_record_mode:0" and "parking_record_mode:1". Checking the row
 * that is already chosen only redraws the list, because the base class's onChecked does not send a
 * value the camera already has.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import com.calverex.smart.camera.uiview.adapter.ISettingListView
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.presenter.BaseDpListPresenter

/**
 * How the camera records while the car is parked (data point "parking_record_mode").
 */
class CameraParkingRecordModePresenter(context: Context, view: ISettingListView, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> = choiceItems(DP_CODE, OPTIONS)

    companion object {
        const val DP_CODE = "parking_record_mode"
        val OPTIONS = listOf(
            "0" to R.string.ipc_parking_record_event,
            "1" to R.string.ipc_parking_record_timelapse
        )
    }
}
