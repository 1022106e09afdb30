/*
 * Fills one tappable line with the package state of a reminder channel and decides whether tapping
 * it opens the service.
 */
package com.calverex.smart.message.base.activity.remind.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus
import com.calverex.smart.message.base.activity.remind.usecase.ServerType

/**
 * One line on the state of the paid reminder package; tapping it opens the service unless it is
 * already bought.
 */
class ServiceTipTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    fun setServiceTip(serverType: ServerType, serverStatus: ServerStatus, openService: () -> Unit) {
        // Names the channel: the SMS text for ServerType.SMS, the phone text for every other type.
        val service = context.getString(
            if (serverType == ServerType.SMS) R.string.thing_sms_remind else R.string.thing_phone_remind
        )
        // NONE and NOT_PURCHASED both fall to the not-purchased text.
        text = when (serverStatus) {
            ServerStatus.BOUGHT -> context.getString(R.string.thing_service_tip_bought, service)
            ServerStatus.EXPIRED -> context.getString(R.string.thing_service_tip_expired, service)
            ServerStatus.USED_UP -> context.getString(R.string.thing_service_tip_used_up, service)
            else -> context.getString(R.string.thing_service_tip_not_purchased, service)
        }
        // Each call replaces the previous click listener: a bought package leaves none, and any
        // other state runs openService on tap.
        if (serverStatus == ServerStatus.BOUGHT) {
            setOnClickListener(null)
        } else {
            setOnClickListener { openService() }
        }
    }
}
