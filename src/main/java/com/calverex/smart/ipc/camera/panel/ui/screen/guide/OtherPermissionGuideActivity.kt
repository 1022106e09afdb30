/*
 * Shows a permission guide screen with illustrations and arrows chosen by the theme, and four
 * tappable rows that each open a help page. Each page address is built from a fixed prefix, a
 * language segment ("zh" or "en") and a per-row document ID, then handed to the URL router. A
 * button moves on to PhonePushSettingGuideActivity and passes the device id along. The companion's
 * instance field holds the live screen so that PhonePushSettingGuideActivity can finish it when
 * the flow ends; onCreate sets it and onDestroy clears it.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.guide

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.ipc.camera.panel.ui.R
import com.calverex.smart.ipc.messagecenter.utils.ThingCameraTheme
import com.calverex.smart.utils.CommonUtil

class OtherPermissionGuideActivity : BaseCameraActivity() {

    companion object {
        /**
         * Static handle to the latest created screen. It is read by PhonePushSettingGuideActivity,
         * which finishes this screen when the guide completes.
         */
        var instance: OtherPermissionGuideActivity? = null

        /**
         * Each help link is this prefix, then the language code, a slash and one of the document
         * IDs below.
         */
        private const val MINI_APP_HELP_CENTER_ROOT_URL =
            "godzilla://tynxbsaqmkp28eanwp/pages/commonDetails/index?answer=/app-helpcenter/"

        // 华为帮助中心文档 ID
        private const val HELP_DOC_ID_HUAWEI = "Kfd39z52j6m2b"

        // 小米帮助中心文档 ID
        private const val HELP_DOC_ID_XIAOMI = "Kfd3bbg3w8ppa"

        // OPPO 帮助中心文档 ID
        private const val HELP_DOC_ID_OPPO = "Kfd3c6ipkaxht"

        // VIVO 帮助中心文档 ID
        private const val HELP_DOC_ID_VIVO = "Kfd3d4z15b9yf"

        /**
         * 获取真实语言代码
         */
        private fun getRealLanguage(): String {
            // The default locale is read on every call, so a change made while the screen is open
            // is picked up on the next tap.
            val language = java.util.Locale.getDefault().language
            // Any language code starting with "zh" maps to "zh", and every other code falls back
            // to "en"; for example "fr" gives "en".
            return if (language.startsWith("zh")) "zh" else "en"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so that inflated views
        // resolve its attributes; ThingCameraTheme is told whether the old theme is active.
        val styleId = CameraUIThemeUtils.getCurrentThemeResId()
        ThingCameraTheme.setTheme(styleId == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme)
        setTheme(styleId)
        super.onCreate(savedInstanceState)

        instance = this

        setContentView(R.layout.activity_other_permission_guide)

        // initToolbar must run after setContentView because it looks up views in the inflated
        // layout.
        initToolbar()
        initView()
    }

    override fun initSystemBarColor() {
        // Only theme id 1 counts as new, and the negated flag is passed as the last argument to
        // initSystemBarColor.
        val isNewTheme = CameraUIThemeUtils.getCurrentThemeId() == 1
        val typedValue = android.util.TypedValue()
        // resolveRefs is true, so references are followed and typedValue.data holds the resolved
        // value used as the bar colour.
        theme.resolveAttribute(
            com.calverex.smart.ipc.camera.ui.R.attr.camera_storage_container_background,
            typedValue,
            true
        )
        val backgroundColor = typedValue.data
        CommonUtil.initSystemBarColor(this, backgroundColor, true, !isNewTheme)
    }

    override fun getPageName(): String {
        return "OtherPermissionGuideActivity"
    }

    override fun onDestroy() {
        // The handle is cleared only while it still points at this object, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    private fun initView() {
        // The old theme selects the "white" drawables and any other theme selects the "blank"
        // ones.
        val isOldTheme = CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme
        findViewById<ImageView>(R.id.iv_illustration)
            .setImageResource(
                if(isOldTheme) R.drawable.camera_phone_other_white
                else R.drawable.camera_phone_other_blank
            )

        val iconResId = if(isOldTheme) R.drawable.camera_phone_back_white
        else R.drawable.camera_phone_back_blank

        // All four row arrows share the same icon.
        findViewById<ImageView>(R.id.iv_arrow_huawei).setImageResource(iconResId)
        findViewById<ImageView>(R.id.iv_arrow_xiaomi).setImageResource(iconResId)
        findViewById<ImageView>(R.id.iv_arrow_oppo).setImageResource(iconResId)
        findViewById<ImageView>(R.id.iv_arrow_vivo).setImageResource(iconResId)


        val title = getString(R.string.ipc_other_permission_title)

        // The device id from mDevId is passed under "extra_camera_uuid". This screen stays open
        // underneath, so the next step can return to it.
        findViewById<TextView>(R.id.btn_go_test).setOnClickListener {
            val intent = android.content.Intent(this, PhonePushSettingGuideActivity::class.java)
            val bundle = Bundle()
            bundle.putString("extra_camera_uuid", mDevId)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Huawei channel
        findViewById<LinearLayout>(R.id.ll_huawei).setOnClickListener {
            // With a Chinese locale, for example "zh-TW", the link becomes prefix + "zh/" + this
            // row's document ID.
            val language = getRealLanguage()
            val url = "${MINI_APP_HELP_CENTER_ROOT_URL}${language}/${HELP_DOC_ID_HUAWEI}"
            gotoWebView(url)
        }

        // Xiaomi channel
        findViewById<LinearLayout>(R.id.ll_xiaomi).setOnClickListener {
            val language = getRealLanguage()
            val url = "${MINI_APP_HELP_CENTER_ROOT_URL}${language}/${HELP_DOC_ID_XIAOMI}"
            gotoWebView(url)
        }

        // OPPO channel
        findViewById<LinearLayout>(R.id.ll_oppo).setOnClickListener {
            val language = getRealLanguage()
            val url = "${MINI_APP_HELP_CENTER_ROOT_URL}${language}/${HELP_DOC_ID_OPPO}"
            gotoWebView(url)
        }

        // VIVO channel
        findViewById<LinearLayout>(R.id.ll_vivo).setOnClickListener {
            val language = getRealLanguage()
            val url = "${MINI_APP_HELP_CENTER_ROOT_URL}${language}/${HELP_DOC_ID_VIVO}"
            gotoWebView(url)
        }
    }

    /**
     * The address goes into the bundle under "url", and the router is invoked with a UrlBuilder
     * targeting "miniApp".
     */
    private fun gotoWebView(url: String) {
        val bundle = Bundle()
        bundle.putString("url", url)
        com.calverex.smart.api.router.UrlRouter.execute(
            com.calverex.smart.api.router.UrlBuilder(
                this, "miniApp"
            ).putExtras(bundle)
        )
    }

    override fun initToolbar() {
        // The base toolbar setup runs first, and then the themed icons here replace the default
        // ones.
        super.initToolbar()

        val styleId = CameraUIThemeUtils.getCurrentThemeResId()
        val navIconResId = if (styleId == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
            com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_white
        } else {
            com.calverex.smart.ipc.camera.ui.R.drawable.camera_storage_back_black
        }

        // The same old-theme check decides the icon used by all four rows.
        val iconResId = if (CameraUIThemeUtils.getCurrentThemeResId() == com.calverex.smart.ipc.camera.ui.R.style.oldCameraTheme) {
            R.drawable.camera_phone_item_day
        } else {
            R.drawable.camera_phone_item
        }

        findViewById<ImageView>(R.id.iv_icon1).setImageResource(iconResId)
        findViewById<ImageView>(R.id.iv_icon2).setImageResource(iconResId)
        findViewById<ImageView>(R.id.iv_icon3).setImageResource(iconResId)
        findViewById<ImageView>(R.id.iv_icon4).setImageResource(iconResId)

        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(com.calverex.smart.ipc.camera.ui.R.id.toolbar_top_view)
        // If the layout has no toolbar, this step is skipped; otherwise the back arrow follows the
        // theme and finishes the screen.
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
