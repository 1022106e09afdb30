/*
 * Forwards a confirmed dialog to the page presenter's removeShare, which closes the page once the
 * share is gone; cancelling does nothing.
 */
package com.calverex.smart.sharedevice.ui

import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * Confirming the dialog ends the share shown on the page.
 */
class ShareDetailConfirmCallback(private val activity: DevShareDetailActivity) : FamilyDialogUtils.ConfirmAndCancelListener {

    override fun onConfirmClick() {
        activity.mPresenter.removeShare()
    }

    override fun onCancelClick() {
    }
}
