/*
 * Shows a guide screen for the alarm-system push permission and sends the user on to the next
 * permission guide. onCreate applies the theme, records the static instance, reads the
 * message-center flag and builds the toolbar and views. Each onResume then fetches the push switch
 * state and the non-repeat remind minutes from the push SDK through two suspending callback
 * wrappers, and updates the views. The Next button opens the full-screen-intent guide when that
 * permission is missing and the other guide when it is not. If the switch is off, a confirm dialog
 * comes first.
 */
package com.calverex.smart.ipc.camera.panel.ui.screen.guide

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.base.utils.CameraUIThemeUtils
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ipc.camera.panel.ui.R
import com.calverex.smart.ipc.camera.ui.R as UiR
import com.calverex.smart.ipc.messagecenter.utils.ThingCameraTheme
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.message.base.activity.remind.AlarmSystemActivity
import com.calverex.smart.message.base.activity.remind.usecase.base.ErrorException
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.AlarmRemindBean
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.smart.utils.CommonUtil

import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PushPermissionGuideActivity : BaseCameraActivity() {

    /**
     * Read from the "isFromNewMessageCenter" extra. When true, the "no more" button is hidden and
     * onResume does not write the preference.
     */
    private var isFromMessageCenter = false
    private lateinit var switchNotification: SwitchButton
    private lateinit var tv_no_repeat_minute: TextView
    private lateinit var btn_no_more: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate so that views inflated afterwards use
        // it, and ThingCameraTheme is told whether it is the old camera theme.
        val resId = CameraUIThemeUtils.getCurrentThemeResId()
        ThingCameraTheme.setTheme(resId == UiR.style.oldCameraTheme)
        setTheme(resId)
        super.onCreate(savedInstanceState)

        // Static reference to the latest instance; onDestroy clears it only if it still points
        // here, so an older screen being destroyed cannot null out a newer one.
        instance = this

        isFromMessageCenter = intent.getBooleanExtra("isFromNewMessageCenter", false)
        setContentView(R.layout.activity_push_permission_guide)
        initToolbar()
        initView()
    }

    override fun initSystemBarColor() {
        val isLightTheme = 1 == CameraUIThemeUtils.getCurrentThemeId()
        val typedValue = TypedValue()
        // With resolveRefs set to true, typedValue.data holds the resolved colour value rather
        // than a reference.
        theme.resolveAttribute(UiR.attr.camera_storage_container_background, typedValue, true)
        val backgroundColor: Int = typedValue.data

        CommonUtil.initSystemBarColor(
            this,
            backgroundColor,
            true,
            isLightTheme.not()
        )
    }

    override fun getPageName(): String = "PushPermissionGuideActivity"

    override fun onDestroy() {
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from AlarmSystemActivity refreshes the switch;
        // lifecycleScope cancels the work when the activity is destroyed.
        lifecycleScope.launch {
            try {
                // A server error resumes with false, and a null success value also becomes false
                // here.
                val switch = getSwitchStateByServer(PushType.PUSH_ALARM_SYSTEM) ?: false
                switchNotification.isChecked = switch

                if (!isFromMessageCenter) {
                    // Stores the server state under the "push_permission_guide" key in preferences
                    // scoped to this device.
                    SDKSharePreferencesUtil(applicationContext, mDevId).putBooleanValue(
                        "push_permission_guide",
                        switch
                    )
                }
                // This lookup throws ErrorException on failure, which lands in the catch below.
                val minute: Int? = getNonRepeatRemindMinute(PushType.PUSH_ALARM_SYSTEM)
                tv_no_repeat_minute.text = minute.toString()
            } catch (e: Exception) {
                // Any failure, including a failed minute lookup after the switch was already set
                // from a true server value, leaves the switch unchecked.
                switchNotification.isChecked = false
            }
        }
    }

    private fun initView() {
        val isLightTheme = CameraUIThemeUtils.getCurrentThemeResId() == UiR.style.oldCameraTheme
        // Light theme uses the white illustration and arrow drawables, any other theme the dark
        // ones.
        val illustrationRes = if (isLightTheme) R.drawable.camera_panel_send_white else R.drawable.camera_panel_send_blank;
        findViewById<ImageView>(R.id.iv_illustration).setImageResource(illustrationRes);
        val arrowRes = if (isLightTheme) R.drawable.camera_phone_back_white else R.drawable.camera_phone_back_blank;
        findViewById<ImageView>(R.id.iv_arrow_repeat).setImageResource(arrowRes);
        findViewById<ImageView>(R.id.iv_arrow_setting).setImageResource(arrowRes);
        switchNotification = findViewById<SwitchButton>(R.id.sw_notification)
        tv_no_repeat_minute = findViewById<TextView>(R.id.tv_no_repeat_minute)
        btn_no_more = findViewById<TextView>(R.id.btn_no_more)

        if (isFromMessageCenter) {
            btn_no_more.visibility = View.GONE
        }

        // Writes true under the same key the resume path uses, then closes the guide.
        btn_no_more.setOnClickListener {
            SDKSharePreferencesUtil(this, mDevId).putBooleanValue(
                "push_permission_guide",
                true
            )
            finish()
        }

        // Any change made in the alarm settings screen is picked up by the onResume fetch on
        // return.
        findViewById<LinearLayout>(R.id.ll_notification).setOnClickListener {
            startActivity(Intent(this, AlarmSystemActivity::class.java))
        }

        findViewById<TextView>(R.id.btn_next).setOnClickListener {
            // Uses the switch as last set by onResume, not a fresh server query.
            if (switchNotification.isChecked) {
                navigateToNextPermissionGuide()
            } else {
                showTipDialog()
            }
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        val backIconRes = if (CameraUIThemeUtils.getCurrentThemeResId() == UiR.style.oldCameraTheme)
            UiR.drawable.camera_storage_back_white
        else
            UiR.drawable.camera_storage_back_black

        val toolbar = findViewById<Toolbar>(UiR.id.toolbar_top_view)
        // The layout may not contain the toolbar, so the icon and back handler are only set when
        // it is found.
        toolbar?.let {
            it.setNavigationIcon(backIconRes)
            it.setNavigationOnClickListener { finish() }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The action-bar home item closes the screen, the same as the toolbar navigation icon.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // On API 34+ canUseFullScreenIntent is looked up reflectively; treated as granted when unavailable.
    private fun checkFullScreenIntentPermission(context: Context): Boolean {
        // Below API 34 the permission counts as granted, so navigation always goes to
        // OtherPermissionGuideActivity.
        if (Build.VERSION.SDK_INT < 34) {
            return true
        }
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        return try {
            val checkPermission =
                notificationManager?.javaClass?.getMethod("canUseFullScreenIntent")
            checkPermission
                ?.invoke(notificationManager) as? Boolean
                ?: true
        } catch (e: Exception) {
            L.w(TAG, "Failed to check full screen intent permission: ${e.message}")
            true
        }
    }

    private fun navigateToNextPermissionGuide() {
        val args = Bundle().apply {
            // The next guide receives the device id under "extra_camera_uuid".
            putString("extra_camera_uuid", mDevId)
        }

        val context = this
        // Example: on API 34 with canUseFullScreenIntent returning false, this opens
        // ScreenPermissionGuideActivity; with true, it opens OtherPermissionGuideActivity.
        val targetClass = if (!checkFullScreenIntentPermission(context)) {
            ScreenPermissionGuideActivity::class.java
        } else {
            OtherPermissionGuideActivity::class.java
        }

        val intent = Intent(context, targetClass).apply { putExtras(args) }
        startActivity(intent)
    }

    private fun showTipDialog() {
        // Confirming proceeds to the next guide even though the switch is off; any other click
        // only closes the dialog, and the builder result may be null, hence the safe call.
        CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
            this, getString(R.string.phone_push_permission),
            getString(R.string.ipc_push_permission_dialog_content),
            getString(R.string.ipc_push_next_step),
            getString(R.string.ipc_push_permission_dialog_cancel),
            false, true
        ) { dialogBuilder, clickType ->
            if (clickType == DialogBuilder.CLICK.TYPE_CONFIRM) {
                navigateToNextPermissionGuide()
            }
            true
        }?.show()
    }

    companion object {
        val TAG = "PushPermissionGuideActivity"
        /**
         * Set in onCreate and cleared in onDestroy.
         */
        var instance: PushPermissionGuideActivity? = null
    }

    /**
     * suspendCoroutine waits until one callback fires. Both paths resume normally, so this never
     * throws to the caller.
     */
    private suspend fun getSwitchStateByServer(pushType: PushType?): Boolean? =
        kotlin.coroutines.suspendCoroutine { continuation ->
            ThingHomeSdk.getPushInstance()
                .getPushStatusByType(pushType, object : IThingDataCallback<Boolean?> {
                    override fun onSuccess(switchStatus: Boolean?) {
                        continuation.resume(switchStatus)
                    }

                    override fun onError(code: String?, error: String?) {
                        continuation.resume(false)
                    }
                })
        }

    private suspend fun getNonRepeatRemindMinute(pushType: PushType): Int? =
        kotlin.coroutines.suspendCoroutine { continuation ->
            ThingHomeSdk.getPushInstance().getNonRepeatRemindByType(pushType,
                object : IThingDataCallback<AlarmRemindBean?> {
                    override fun onSuccess(result: AlarmRemindBean?) {
                        // The duration may be null, which onResume shows as the text "null".
                        continuation.resume(result?.noRepeatRemindDuration)
                    }

                    override fun onError(code: String?, errorMessage: String?) {
                        // Turns the SDK error into an exception thrown from the suspended call in
                        // onResume.
                        continuation.resumeWithException(ErrorException(code, errorMessage))
                    }
                })
        }
}
