/*
 * View adds nothing to ISettingListView, so any settings-list screen fits it, receiving its rows
 * through updateSettingList.
 */
package com.calverex.smart.ipc.panelmore.contract

import com.calverex.smart.camera.uiview.adapter.ISettingListView

/**
 * The privacy zone screen: the view shows the settings list the presenter makes.
 */
interface CameraPrivacyZoneContract {
    interface View : ISettingListView
}
