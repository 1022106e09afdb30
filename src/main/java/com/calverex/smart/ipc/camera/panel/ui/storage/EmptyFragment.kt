/*
 * Shows a troubleshooting hint: a description, with the device's hotspot name appended when known,
 * followed by a tappable operation text that opens Wi-Fi settings. The device id comes from the
 * fragment arguments, and the hotspot name is read from the device bean's meta map through
 * ThingIPCSdk.
 */
package com.calverex.smart.ipc.camera.panel.ui.storage

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.ipc.camera.panel.ui.R

class EmptyFragment : Fragment() {
    /**
     * Read from the "devId" argument; null skips the hotspot lookup.
     */
    var mDevId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDevId = arguments?.getString("devId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_empty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val troubleshootingStep1Solution = view.findViewById<TextView>(R.id.troubleshooting_step_1_solution)

        var description = getString(R.string.ipc_playbacks_not_support_description1)
        var network = getString(R.string.ipc_playbacks_not_support_operation)
        // The hotspot name is appended only when the id, the device bean, its meta map and the
        // "hotspotName" entry all exist.
        if (mDevId != null) {
            val deviceBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(mDevId)
            if (deviceBean != null) {
                val map = deviceBean.meta
                if (map != null) {
                    if (map["hotspotName"] != null) {
                        val hotspotName = map["hotspotName"]
                        // The value is appended through its string form, so meta["hotspotName"] =
                        // "X" makes the description end in "X".
                        description += hotspotName
                    }
                }
            }
        }
        val sourceText = "$description$network"
        val ss = SpannableString(sourceText)
        // indexOf finds the first match, so if the description already contains the operation
        // text, the link covers that earlier copy instead.
        val blackStart = sourceText.indexOf(network)
        val blackEnd = sourceText.indexOf(network) + network.length
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Wi-Fi settings are tried first, then general settings; if both fail, the tap
                // does nothing.
                try {
                    val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                    startActivity(intent)
                } catch (e: Exception) {
                    try {
                        val intent = Intent(android.provider.Settings.ACTION_SETTINGS)
                        startActivity(intent)
                    } catch (e1: Exception) {
                    }
                }
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Blue underlined text marks the span as a link.
                ds.color = Color.BLUE
                ds.isUnderlineText = true
            }
        }, blackStart, blackEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        troubleshootingStep1Solution.text = ss
        // LinkMovementMethod is required for the TextView to pass taps to the ClickableSpan.
        troubleshootingStep1Solution.movementMethod = LinkMovementMethod.getInstance()
    }
}
