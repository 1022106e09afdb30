/*
 * Builds a three-row check list from the shared SENSITIVITY_OPTIONS, with the values "0", "1" and
 * "2" for low, middle and high. Checking "2" sends "2" for motion_sensitivity, and the list is
 * redrawn when the camera reports back.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import com.calverex.smart.camera.uiview.adapter.ISettingListView
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.panelmore.presenter.BaseDpListPresenter

/**
 * Sensitivity of the camera's movement (computer vision) detection (data point "motion_sensitivity").
 */
class CameraCVSensitivePresenter(context: Context, view: ISettingListView, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> = choiceItems(DP_CODE, SENSITIVITY_OPTIONS)

    companion object {
        const val DP_CODE = "motion_sensitivity"
    }
}
