/*
 * Offers four fixed choices as a check list through the base class's choiceItems, each row's id
 * being the data point code and the value joined by a colon. Picking the 60 row sends the string
 * "60", and the row whose value equals the camera's reported value shows as checked.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.content.Context
import com.calverex.smart.camera.uiview.adapter.ISettingListView
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.presenter.BaseDpListPresenter

/**
 * How long the camera's screen stays on before it locks (data point "ipc_auto_lock_screen", in seconds).
 */
class CameraAutoLockScreenPresenter(context: Context, view: ISettingListView, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> = choiceItems(DP_CODE, OPTIONS)

    companion object {
        const val DP_CODE = "ipc_auto_lock_screen"
        // The values are strings because choiceItems compares them with the camera's value turned
        // into text. A value outside this list leaves every row unchecked.
        val OPTIONS = listOf(
            "0" to R.string.ipc_settings_status_off,
            "30" to R.string.ipc_time_30_seconds,
            "60" to R.string.ipc_time_1_minute,
            "300" to R.string.ipc_time_5_minutes
        )
    }
}
