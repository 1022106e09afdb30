/*
 * Builds the privacy-zone rows: the switch row always comes first and, while it reads on, a second
 * row follows. That row shows the raw value of the area data point as its text, rather than a
 * label looked up from an option list.
 */
package com.calverex.smart.ipc.panelmore.presenter

import android.content.Context
import com.calverex.smart.camera.uiview.adapter.SettingItem
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.contract.CameraPrivacyZoneContract

/**
 * Switches the camera's privacy zone (the masked part of the picture) on or off (data point
 * "privacy_zone_switch") and shows the masked area the camera reports ("privacy_zone_area").
 */
class CameraPrivacyZonePresenter(context: Context, view: CameraPrivacyZoneContract.View, devId: String?) :
    BaseDpListPresenter(context, view, devId) {

    override fun buildItems(): List<SettingItem> {
        val items = mutableListOf(
            SettingItem.switcher(SWITCH_CODE, context.getString(R.string.ipc_privacy_zone_switch), isOn(SWITCH_CODE))
        )
        if (isOn(SWITCH_CODE)) {
            // When the area point has no value, valueOf yields null and the row shows an empty
            // string instead.
            items.add(SettingItem.normal(AREA_CODE, context.getString(R.string.ipc_privacy_zone_area), valueOf(AREA_CODE) ?: ""))
        }
        return items
    }

    companion object {
        const val SWITCH_CODE = "privacy_zone_switch"
        const val AREA_CODE = "privacy_zone_area"
    }
}
