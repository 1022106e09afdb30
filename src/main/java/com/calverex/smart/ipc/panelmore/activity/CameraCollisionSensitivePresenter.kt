/*
 * Reuses the base class's low, middle and high options under collision_sensitivity, so the rows
 * get ids such as "collision_sensitivity:1". A camera value outside "0" to "2" leaves no row
 * checked.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import com.calverex.smart.camera.uiview.adapter.ISettingListView
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.panelmore.presenter.BaseDpListPresenter

/**
 * Sensitivity of the collision alarm (data point "collision_sensitivity").
 */
class CameraCollisionSensitivePresenter(context: Context, view: ISettingListView, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> = choiceItems(DP_CODE, SENSITIVITY_OPTIONS)

    companion object {
        const val DP_CODE = "collision_sensitivity"
    }
}
