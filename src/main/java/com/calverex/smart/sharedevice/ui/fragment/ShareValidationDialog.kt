/*
 * Builds the validity dialog entirely in code: two radio buttons, preselected from the presenter's
 * current setting, and a date picker that starts at today. Confirming passes the presenter's
 * updateValidity either a forever flag with 0 or the end of the picked day in milliseconds.
 */
package com.calverex.smart.sharedevice.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.calverex.smart.sharedevice.R
import com.calverex.smart.sharedevice.presenter.DevShareDetailPresenter
import com.calverex.smart.sharedevice.ui.DevShareDetailActivity
import java.util.Calendar

/**
 * Choice of how long the share is valid: forever, or until the end of a chosen day.
 */
class ShareValidationDialog : DialogFragment() {

    /**
     * Looked up on each use, and assumes the host is a DevShareDetailActivity; any other host
     * throws ClassCastException.
     */
    private val presenter: DevShareDetailPresenter
        get() = (requireActivity() as DevShareDetailActivity).mPresenter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val forever = RadioButton(context).apply {
            id = R.id.rb_share_forever
            setText(R.string.thing_sharedevice_valid_forever)
        }
        val until = RadioButton(context).apply {
            id = R.id.rb_share_until
            setText(R.string.thing_sharedevice_valid_until)
        }
        val choice = RadioGroup(context).apply {
            addView(forever)
            addView(until)
            check(if (presenter.isShareForever()) R.id.rb_share_forever else R.id.rb_share_until)
        }
        val date = DatePicker(context).apply {
            id = R.id.dp_share_until
            // Days before today cannot be picked.
            minDate = System.currentTimeMillis()
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(choice)
            // The picker stays visible when forever is chosen, and its value is then ignored.
            addView(date)
        }
        return AlertDialog.Builder(context)
            .setTitle(R.string.thing_sharedevice_valid_time)
            .setView(content)
            .setNegativeButton(com.calverex.smart.base.R.string.cancel, null)
            .setPositiveButton(com.calverex.smart.base.R.string.thing_confirm) { _, _ ->
                if (choice.checkedRadioButtonId == R.id.rb_share_forever) {
                    presenter.updateValidity(true, 0)
                } else {
                    // Uses the local time zone. DatePicker months are zero-based like Calendar's,
                    // so they pass through unchanged. The millisecond field is not set and keeps
                    // its value from the current instant, so the result is 23:59:59 plus up to 999
                    // ms.
                    val end = Calendar.getInstance().apply {
                        set(date.year, date.month, date.dayOfMonth, 23, 59, 59)
                    }
                    presenter.updateValidity(false, end.timeInMillis)
                }
            }
            .create()
    }
}
