/*
 * Asks whether to open the paid reminder service before leaving and reports the answer through the
 * SubscribeServiceViewModel shared with the host activity. Opening sets openServer and leaving
 * sets finishLiveData. Either button also dismisses the dialog.
 */
package com.calverex.smart.message.base.activity.remind.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.viewmodel.SubscribeServiceViewModel

/**
 * Shown when the user leaves with the reminder on but without a package in force: open the
 * service, or leave anyway.
 */
class SubscribeServiceDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SubscribeServiceDialogFragment = SubscribeServiceDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Scoped to the activity, so the activity reads the same instance the buttons write to;
        // the dialog keeps no state and takes no arguments.
        val viewModel = ViewModelProvider(requireActivity()).get(SubscribeServiceViewModel::class.java)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.thing_subscribe_service_title)
            .setMessage(R.string.thing_subscribe_service_desc)
            .setPositiveButton(R.string.thing_open_service) { _, _ -> viewModel.openServer.value = true }
            .setNegativeButton(R.string.thing_subscribe_service_leave) { _, _ -> viewModel.finishLiveData.value = true }
            .create()
    }
}
