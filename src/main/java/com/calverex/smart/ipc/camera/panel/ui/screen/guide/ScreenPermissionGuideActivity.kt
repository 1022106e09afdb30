/*
 * Guides the user to allow full-screen notifications for the app, then hands the device id on to
 * OtherPermissionGuideActivity. onCreate applies the theme, publishes the activity through the
 * companion instance, and builds the toolbar and views. Every onResume re-reads the permission
 * into the switch, so a change made on a system settings page shows up when the user comes back.
 * Tapping the permission row opens the full-screen-intent settings page, or the notification
 * settings page if that cannot be opened. Next goes straight on when the switch is on; otherwise a
 * tip dialog lets the user continue anyway or open the settings.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.guide

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.ipc.camera.panel.ui.R
import com.calverex.smart.ipc.messagecenter.utils.ThingCameraTheme
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.utils.CommonUtil

class ScreenPermissionGuideActivity : BaseCameraActivity() {

    /**
     * Shows whether full-screen intents are allowed and decides what Next does; it is assigned in
     * initView, which runs in onCreate before onResume reads it.
     */
    private lateinit var switchNotification: SwitchButton
    private lateinit var titleEditTxt: TextView

    companion object {
        /**
         * The first action opens the per-app full-screen-intent page on API 34+. The second is the
         * notification settings page used as the fallback.
         */
        private const val ACTION_MANAGE_FULL_SCREEN_INTENT = "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT"
        private const val ACTION_APP_NOTIFICATION_SETTINGS_LEGACY = "android.settings.APP_NOTIFICATION_SETTINGS"
        /**
         * Extra keys used only by the pre-O branch of goToNotificationSettings.
         */
        private const val EXTRA_APP_PACKAGE = "app_package"
        private const val EXTRA_APP_UID = "app_uid"

        /**
         * Static handle to the live guide screen: set in onCreate and cleared in onDestroy.
         */
        var instance: ScreenPermissionGuideActivity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen and applied before super.onCreate so the base setup and the inflated
        // layout use it; ThingCameraTheme is told whether the old camera theme is active.
        val resId = CameraUIThemeUtils.getCurrentThemeResId()
        ThingCameraTheme.setTheme(resId == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme)
        setTheme(resId)
        super.onCreate(savedInstanceState)
        instance = this
        setContentView(R.layout.activity_screen_camera_permission)
        initToolbar()
        initView()
    }

    override fun initSystemBarColor() {
        val currentThemeId = CameraUIThemeUtils.getCurrentThemeId()
        // lightIcon is false only when the theme id is 1 and true for every other id.
        val lightIcon = !(currentThemeId == 1)
        val outValue = TypedValue()
        // resolveRefs is true, so outValue.data holds the resolved colour rather than a reference
        // id.
        this.theme.resolveAttribute(
            com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_container_background,
            outValue,
            true
        )
        val color = outValue.data
        CommonUtil.initSystemBarColor(this, color, true, lightIcon)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on resume picks up a permission the user just changed in system settings.
        updatePermissionStatus()
    }

    override fun onDestroy() {
        // Cleared only if the field still points here, so destroying an older instance cannot null
        // out a newer one.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    override fun getPageName(): String = ""

    private fun initView() {
        val resId = CameraUIThemeUtils.getCurrentThemeResId()
        // The illustration follows the same old-theme check as the toolbar icon.
        val imgResId = if (resId == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme)
            R.drawable.camera_phone_screen_white
        else
            R.drawable.camera_phone_screen_blank
        findViewById<ImageView>(R.id.iv_illustration).setImageResource(imgResId)

        switchNotification = findViewById(R.id.sw_notification)
        titleEditTxt = findViewById(R.id.tb_title_view)

        findViewById<RelativeLayout>(R.id.rl_notification_permission).setOnClickListener {
            goToFullScreenIntentSettings()
        }

        findViewById<TextView>(R.id.btn_no_more).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btn_next).setOnClickListener {
            // With the switch on, Next opens the next guide with the device id under
            // "extra_camera_uuid"; otherwise the tip dialog asks first.
            if (switchNotification.isChecked) {
                val intent = Intent(this, OtherPermissionGuideActivity::class.java)
                val bundle = Bundle()
                bundle.putString("extra_camera_uuid", mDevId)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                showTipDialog()
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        val resId = CameraUIThemeUtils.getCurrentThemeResId()
        val leftIcon = if (resId == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme)
            com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_white
        else
            com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_black

        val toolbar = findViewById<Toolbar>(com.calverex.smart.ipc.camera.ui.R.id.toolbar_top_view)
        // The toolbar lookup may return null, so the icon and back handler are set only when it
        // exists.
        if (toolbar != null) {
            toolbar.setNavigationIcon(leftIcon)
            toolbar.setNavigationOnClickListener { finish() }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updatePermissionStatus() {
        // This stays true below API 34 and whenever the reflective call fails, so in those cases
        // the switch shows on.
        var isEnabled = true // 默认开启

        if (Build.VERSION.SDK_INT >= 34) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            try {
                val clazz = notificationManager.javaClass
                // canUseFullScreenIntent is looked up by reflection at run time; any exception,
                // such as a missing method or a non-Boolean result, is swallowed and leaves the
                // default.
                val method = clazz.getMethod("canUseFullScreenIntent")
                isEnabled = method.invoke(notificationManager) as Boolean
            } catch (e: Exception) {
            }
        }
        switchNotification.isChecked = isEnabled
    }

    private fun goToFullScreenIntentSettings() {
        // On API 34+ the dedicated page is tried with a package: URI for this app; if starting it
        // throws, the generic notification settings page is opened instead.
        if (Build.VERSION.SDK_INT >= 34) {
            try {
                val intent = Intent(ACTION_MANAGE_FULL_SCREEN_INTENT)
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            } catch (e: Exception) {
                goToNotificationSettings()
            }
        } else {
            goToNotificationSettings()
        }
    }

    private fun goToNotificationSettings() {
        val intent = Intent()
        // Both branches use the same action. O and later pass the package through
        // Settings.EXTRA_APP_PACKAGE; older versions pass the plain package and uid extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = ACTION_APP_NOTIFICATION_SETTINGS_LEGACY
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            intent.action = ACTION_APP_NOTIFICATION_SETTINGS_LEGACY
            intent.putExtra(EXTRA_APP_PACKAGE, packageName)
            intent.putExtra(EXTRA_APP_UID, applicationInfo.uid)
        }
        startActivity(intent)
    }

    private fun showTipDialog() {
        val dialog = CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
            this, getString(R.string.ipc_push_tips),
            getString(R.string.ipc_screen_permission_dialog_content),
            getString(R.string.ipc_push_next_step),
            getString(R.string.ipc_push_permission_dialog_cancel), false, true
        ) { dialogBuilder, click ->
            when (click) {
                // Confirm continues exactly as Next does with the switch on, without the
                // permission.
                DialogBuilder.CLICK.TYPE_CONFIRM -> {
                    val intent = Intent(this@ScreenPermissionGuideActivity, OtherPermissionGuideActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("extra_camera_uuid", mDevId)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                // Cancel sends the user to the permission settings rather than just closing.
                DialogBuilder.CLICK.TYPE_CANCEL -> goToFullScreenIntentSettings()
                else -> {}
            }
            // The listener returns true after every click type.
            true
        }
        // The dialog helper may return null, in which case nothing is shown.
        dialog?.show()
    }
}
