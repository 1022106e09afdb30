/*
 * Inflates the alarm tip into itself as a vertical strip; its link routes to the push settings
 * page and its close icon hides the strip.
 */
package com.calverex.smart.message.base.activity.remind.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.message.R

/**
 * Tip above the alarm messages that leads to the push settings; it can be closed.
 */
class AlarmRemindTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
        // With attachToRoot true, the inflated views become children of this layout.
        LayoutInflater.from(context).inflate(R.layout.personal_alarm_tip_view, this, true)
        findViewById<TextView>(R.id.go_view).setOnClickListener {
            UrlRouter.execute(UrlBuilder(context, "push_setting"))
        }
        // The strip stays hidden only as long as this view lives; nothing here records that it was
        // closed.
        findViewById<View>(R.id.imgClose).setOnClickListener { visibility = View.GONE }
    }
}
