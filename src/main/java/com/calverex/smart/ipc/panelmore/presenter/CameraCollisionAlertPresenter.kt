/*
 * Builds the settings rows for the collision alarm from the device's data points and routes taps
 * on them. buildItems always puts the switch row first and adds the sensitivity row only while the
 * switch reads on, so the list grows or shrinks by that row whenever it is rebuilt after the
 * switch changes. The sensitivity row's id is the sensitivity screen's DP_CODE, and onClick
 * matches that id to start the sensitivity screen for this devId.
 */
package com.calverex.smart.ipc.panelmore.presenter

import android.content.Context
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.activity.CameraCollisionSensitiveActivity
import com.calverex.smart.ipc.panelmore.activity.CameraCollisionSensitivePresenter

/**
 * Collision alarm on or off (data point "collision_alarm_switch"); when on, a row shows the
 * sensitivity and opens its screen.
 */
class CameraCollisionAlertPresenter(context: Context, view: BaseListActivity, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> {
        val items = mutableListOf(
            SettingItem.switcher(SWITCH_CODE, context.getString(R.string.ipc_collision_alarm), isOn(SWITCH_CODE))
        )
        // Uses the same isOn check as the switch row, so within one build the extra row appears
        // exactly when the switch shows on.
        if (isOn(SWITCH_CODE)) {
            items.add(
                SettingItem.normal(
                    CameraCollisionSensitivePresenter.DP_CODE,
                    context.getString(R.string.ipc_alarm_sensitivity),
                    labelOf(CameraCollisionSensitivePresenter.DP_CODE, SENSITIVITY_OPTIONS)
                )
            )
        }
        return items
    }

    override fun onClick(id: String?) {
        // Any other id, including null or the switch row's code, starts nothing.
        if (id == CameraCollisionSensitivePresenter.DP_CODE) {
            context.startActivity(
                CameraCollisionSensitiveActivity.getCameraCollisionSensitiveActivityIntent(devId, context)
            )
        }
    }

    companion object {
        const val SWITCH_CODE = "collision_alarm_switch"
    }
}
