/*
 * Final guide step: it shows illustrations picked by the theme and offers two buttons. "Last step"
 * goes back with onBackPressed. "Finish" shows a progress dialog already at 100 with a success
 * message. After 2000 ms it dismisses the dialog and finishes the earlier guide screens through
 * their static instance handles, then finishes itself. The theme is set before super.onCreate, as
 * in the other guide screens.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.guide

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView

import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.ipc.camera.panel.ui.R
import com.calverex.smart.ipc.messagecenter.utils.ThingCameraTheme
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog
import com.calverex.smart.utils.CommonUtil

class PhonePushSettingGuideActivity : BaseCameraActivity() {
    /**
     * Built lazily on the first finish tap and reset to null when the delayed close runs. Taps
     * made before then reuse it, but each tap posts its own delayed close.
     */
    private var deleteProgressDialog: IProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val styleId = CameraUIThemeUtils.getCurrentThemeResId()
        ThingCameraTheme.setTheme(styleId == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme)
        setTheme(styleId)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_phone_push_setting_guide)

        initToolbar()
        initView()
    }

    override fun initSystemBarColor() {
        // Only theme id 1 counts as new, and the negated flag goes to initSystemBarColor as its
        // last argument.
        val isNewTheme = CameraUIThemeUtils.getCurrentThemeId() == 1
        val typedValue = android.util.TypedValue()
        theme.resolveAttribute(
            com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_container_background,
            typedValue,
            true
        )
        val backgroundColor = typedValue.data
        CommonUtil.initSystemBarColor(this, backgroundColor, true, !isNewTheme)
    }

    override fun getPageName(): String {
        return "PhonePushSettingGuideActivity"
    }

    private fun initView() {
        val isOldTheme = CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme

        // The old theme uses the "white" assets and any other theme uses the "blank" ones.
        val illustrationResId = if (isOldTheme) {
            R.drawable.camera_phone_screen_off_white
        } else {
            R.drawable.camera_phone_screen_off_blank
        }

        val exitIconResId = if (isOldTheme) {
            R.drawable.camera_exit_white
        } else {
            R.drawable.camera_exit_blank
        }

        findViewById<ImageView>(R.id.iv_phone_image1).setImageResource(illustrationResId)

        findViewById<ImageView>(R.id.iv_phone_image2).setImageResource(exitIconResId)

        // Set toolbar title
        findViewById<TextView>(R.id.tb_title_view)?.text =
            getString(R.string.phone_push_setting_title)
        // The ?. operator skips wiring the listener when the view is missing from the layout.
        findViewById<TextView>(R.id.btn_last_step)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.btn_finish)?.setOnClickListener {
            // A dialog that already exists is reused rather than created again.
            if (deleteProgressDialog == null) {
                deleteProgressDialog = CameraDialogUtil.getInstance()
                    .getProgressDialog(this, null, true, false, true, null)
            }
            deleteProgressDialog?.show()
            // The dialog is shown directly at 100 with the success string.
            deleteProgressDialog?.setProgress(100, getString(R.string.ipc_push_success))
            // The callback is posted on the main looper, so after 2000 ms the dismissal and finish
            // calls run on the UI thread.
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                deleteProgressDialog?.dismiss()
                deleteProgressDialog = null
                // Handles of screens that were already destroyed are null, so ?. skips them; the
                // last step finishes this screen.
                PushPermissionGuideActivity.instance?.finish()
                ScreenPermissionGuideActivity.instance?.finish()
                OtherPermissionGuideActivity.instance?.finish()
                finish()
            }, 2000)
        }
    }

    override fun initToolbar() {
        super.initToolbar()

        // 根据主题选择返回箭头图标
        val styleId = CameraUIThemeUtils.getCurrentThemeResId()
        // The old theme uses the white back arrow and any other theme uses the black one.
        val navIconResId = if (styleId == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
            com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_white
        } else {
            com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_black
        }

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(com.calverex.smart.ipc.camera.ui.R.id.toolbar_top_view)
        toolbar?.let {
            it.setNavigationIcon(navIconResId)
            it.setNavigationOnClickListener {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action-bar home item closes the screen the same way the toolbar arrow does.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
