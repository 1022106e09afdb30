/*
 * Forwards a confirmed dialog to the activity's removeFabric, with the fabric index fixed when the
 * listener was made; cancelling does nothing.
 */
package com.calverex.smart.sharedevice.ui

import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * Confirming the dialog removes the Matter fabric shown on the page.
 */
class MatterRemoveConfirmCallback(
    private val activity: MatterSharedDetailActivity,
    private val fabricIndex: Int,
) : FamilyDialogUtils.ConfirmAndCancelListener {

    override fun onConfirmClick() {
        activity.removeFabric(fabricIndex)
    }

    override fun onCancelClick() {
    }
}
