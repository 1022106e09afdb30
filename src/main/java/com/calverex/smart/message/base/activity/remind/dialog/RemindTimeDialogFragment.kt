/*
 * Offers a fixed set of repeat intervals in minutes as a single-choice dialog. The picked interval
 * is written to the RemindTimeViewModel shared with the host activity, where that activity and its
 * other fragments can read it.
 */
package com.calverex.smart.message.base.activity.remind.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.viewmodel.RemindTimeViewModel

/**
 * Picks how many minutes must pass before the same alarm reminds again; the choice goes to the
 * activity's [RemindTimeViewModel].
 */
class RemindTimeDialogFragment : DialogFragment() {

    companion object {
        private const val MINUTE = "minute"
        /**
         * The only intervals offered; a row's index maps straight to its minute value.
         */
        val MINUTES = intArrayOf(1, 3, 5, 10, 30, 60)

        @JvmStatic
        fun newInstance(minute: Int): RemindTimeDialogFragment = RemindTimeDialogFragment().apply {
            arguments = Bundle().apply { putInt(MINUTE, minute) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments give 0, which is not in MINUTES.
        val current = arguments?.getInt(MINUTE) ?: 0
        val labels = MINUTES.map { getString(R.string.thing_remind_minute, it) }.toTypedArray()
        // indexOf gives the checked row, e.g. 5 minutes is row 2; a minute not in MINUTES gives
        // -1, which leaves no row checked.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.thing_repeat_remind)
            .setSingleChoiceItems(labels, MINUTES.indexOf(current)) { dialog, which ->
                ViewModelProvider(requireActivity()).get(RemindTimeViewModel::class.java)
                    .timeLiveData.value = MINUTES[which]
                // A pick closes the dialog at once; Cancel closes it without touching the view
                // model.
                dialog.dismiss()
            }
            .setNegativeButton(com.calverex.smart.base.R.string.cancel, null)
            .create()
    }
}
