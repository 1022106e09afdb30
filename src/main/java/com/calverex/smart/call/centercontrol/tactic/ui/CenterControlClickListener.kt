/*
 * Dialog click handler that asks the view model to run a door action for one position.
 */
package com.calverex.smart.call.centercontrol.tactic.ui

import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

internal class CenterControlClickListener(
    val fragment: CenterControlCallFragment,
    val position: Int,
    val action: String,
) : IThingCommonDialog.OnClickListener {
    override fun onClick(dialog: IThingCommonDialog, which: Int) {
        // Only button index 0 triggers doorOperate, and any other index does nothing.
        if (which == 0) {
            fragment.viewModel.doorOperate(position, action)
        }
    }
}
