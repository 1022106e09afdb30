/*
 * Wraps one permission name. Only the overlay-window name is known, so has reports false and
 * request does nothing for any other name. The application comes from
 * ActivityThread.currentApplication by reflection, so callers pass no context.
 */
package com.netease.yunxin.widget.floatwindow.permission

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Checks and asks for a special permission of the app by name; "PermissionOverlayWindows" is the
 * permission to draw over other apps, asked for on its system settings screen.
 */
class PermissionRequester private constructor(private val permission: String) {

    companion object {
        const val PERMISSION_OVERLAY_WINDOWS = "PermissionOverlayWindows"

        @JvmStatic
        fun newInstance(permission: String) = PermissionRequester(permission)

        @SuppressLint("PrivateApi")
        private fun application(): Application =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    }

    fun has(): Boolean = when (permission) {
        // Settings.canDrawOverlays reads the grant at call time, so has can change after the user
        // comes back from the settings screen.
        PERMISSION_OVERLAY_WINDOWS -> Settings.canDrawOverlays(application())
        else -> false
    }

    fun request() {
        if (permission != PERMISSION_OVERLAY_WINDOWS) return
        val app = application()
        // The start comes from the application rather than an activity, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
