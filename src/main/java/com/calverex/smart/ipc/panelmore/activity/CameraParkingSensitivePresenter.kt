/*
 * Offers the same three sensitivity options as the other sensitivity screens, here for
 * parking_sensitivity. The base class sends the picked value as a string, for example "0" for low,
 * and rebuilds the rows on every data point update.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import com.calverex.smart.camera.uiview.adapter.ISettingListView
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.panelmore.presenter.BaseDpListPresenter

/**
 * Sensitivity of the collision detection while parked (data point "parking_sensitivity").
 */
class CameraParkingSensitivePresenter(context: Context, view: ISettingListView, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> = choiceItems(DP_CODE, SENSITIVITY_OPTIONS)

    companion object {
        const val DP_CODE = "parking_sensitivity"
    }
}
