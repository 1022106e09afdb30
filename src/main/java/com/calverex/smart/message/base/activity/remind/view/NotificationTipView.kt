/*
 * A vertical strip whose link opens this app's page in the system notification settings, where the
 * user can allow blocked notifications.
 */
package com.calverex.smart.message.base.activity.remind.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.message.R

/**
 * Tip that the system blocks this app's notifications, with a way to its settings page.
 */
class NotificationTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.personal_notification_tip_view, this, true)
        findViewById<TextView>(R.id.go_view).setOnClickListener {
            // The package goes both as the extra this action reads and as a package URI in the
            // data.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .setData(Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Started from the view's context, which need not be an activity; that is why the
            // new-task flag is added above.
            context.startActivity(intent)
        }
    }
}
