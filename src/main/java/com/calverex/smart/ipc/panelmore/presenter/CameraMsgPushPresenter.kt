/*
 * Builds two independent switch rows, one per push data point, each showing isOn of its own code.
 * The list always has exactly these two rows in this order. The companion codes double as the row
 * ids, and no onClick override is declared here.
 */
package com.calverex.smart.ipc.panelmore.presenter

import android.content.Context
import com.calverex.smart.camera.base.activity.BaseListActivity
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.camera.ui.R

/**
 * Which of the camera's alarms send a message to the phone: motion ("motion_push_switch") and
 * collision ("collision_push_switch").
 */
class CameraMsgPushPresenter(context: Context, view: BaseListActivity, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> = listOf(
        SettingItem.switcher(MOTION_CODE, context.getString(R.string.ipc_motion_push), isOn(MOTION_CODE)),
        SettingItem.switcher(COLLISION_CODE, context.getString(R.string.ipc_collision_push), isOn(COLLISION_CODE))
    )

    companion object {
        const val MOTION_CODE = "motion_push_switch"
        const val COLLISION_CODE = "collision_push_switch"
    }
}
