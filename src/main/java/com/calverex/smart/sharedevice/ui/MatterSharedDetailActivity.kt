/*
 * Shows one Matter fabric share of a device, naming the controlling app and letting the user
 * remove that fabric unless it is the current app. Intent extras decide the displayed name and
 * whether removal is offered. A multi-fabric device instance obtained from the Matter plugin
 * performs the removal. On success a SharedRemoveEvent is posted and the page closes; the instance
 * is released in onDestroy.
 */
package com.calverex.smart.sharedevice.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.framework.util.AppUtils
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice
import com.calverex.smart.sharedevice.R
import com.calverex.smart.sharedevice.message.SharedRemoveEvent
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.ProgressUtil
import com.calverex.stencil.base.activity.BaseActivity

class MatterSharedDetailActivity :  BaseActivity() {
    private val TAG = "MatterShareDetailActivity"

    private lateinit var tvRemoveShare: TextView
    private lateinit var tvAppName: TextView
    private lateinit var ivAppLogo: ImageView
    /**
     * Created in initData from the plugin service; null when the plugin is unavailable, and
     * cleared in onDestroy.
     */
    private var matterSdkInstance: IThingMatterMultipleFabricDevice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sharedevice_activity_matter_share_detail)
        initToolbar()
        initTitle()
        initView()
        // initView must run before initData, which writes to the views bound there.
        initData()
    }

    private fun initView() {
        ivAppLogo = findViewById(R.id.iv_app_logo)
        tvAppName = findViewById(R.id.tv_app_name)
        tvRemoveShare = findViewById(R.id.tv_remove_share)
        ivAppLogo.setImageDrawable(getDrawable(R.drawable.icon_app_logo_default))
    }

    private fun initTitle() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.thing_sharedevice_share_detail)
    }

    private fun initData() {
        // devId is required, because the cast throws if the extra is absent; fabricIndex defaults
        // to -1 and isCurrentApp to false.
        val devId = intent.getStringExtra("devId") as String
        val fabricIndex = intent.getIntExtra("fabricIndex", -1)
        val appLabel = intent.getStringExtra("label")
        val isCurrentApp = intent.getBooleanExtra("isCurrentApp",false)
        // For the current app the remove action is hidden and a current-app suffix is appended to
        // the name; for example, the label Home becomes Home(suffix).
        if (isCurrentApp) {
            tvRemoveShare.visibility = View.GONE
            // Without a label, the application name from the package is used instead, giving
            // AppName(suffix).
            tvAppName.text = if (appLabel.isNullOrEmpty()){
                "${AppUtils.getApplicationName(this,this.packageName)}(${getString(R.string.thing_matter_shared_current_app)})"
            } else{
                "$appLabel(${getString(R.string.thing_matter_shared_current_app)})"
            }
        } else {
            tvRemoveShare.visibility = View.VISIBLE
            // For other apps the name falls back to a generic default when the label is null or
            // empty.
            tvAppName.text = if (appLabel.isNullOrEmpty()) getString(R.string.thing_matter_shared_default_app_name) else appLabel

        }
        matterSdkInstance = getMatterSdkInstance(devId)
        // The confirm tip uses the same label-or-default name shown on screen, and the callback
        // receives the fabricIndex read from the intent.
        tvRemoveShare.setOnClickListener{
            // 解散分享关系
            val tip = String.format(
                    getString(R.string.thing_sharedevice_remove_share_tip),
                    if (appLabel.isNullOrEmpty()) getString(R.string.thing_matter_shared_default_app_name) else appLabel
            )
            FamilyDialogUtils.showConfirmAndCancelDialog(
                    this@MatterSharedDetailActivity,
                    tip,
                    "",
                    MatterRemoveConfirmCallback(this@MatterSharedDetailActivity, fabricIndex)
            )
        }
    }

    // 移除fabric
    fun removeFabric(fabricIndex: Int) {
        // The loading dialog is shown before the asynchronous call and is hidden in either
        // callback.
        ProgressUtil.showLoading(this@MatterSharedDetailActivity, R.string.thing_delete)
        matterSdkInstance?.removeFabric(fabricIndex, object : IThingDataCallback<Int> {
            override fun onSuccess(result: Int?) {
                L.w(TAG, "RemoveFabric success: result= $result")
                // runOnUiThread keeps the UI update on the main thread no matter which thread
                // invokes the callback.
                runOnUiThread {
                    ProgressUtil.hideLoading()
                }
                // The event carries the removed fabricIndex along with the value 2.
                ThingSdk.getEventBus().post(
                    SharedRemoveEvent(2, fabricIndex)
                )
                finish()
            }

            override fun onError(errorCode: String, errorMessage: String) {
                runOnUiThread {
                    // 显示删除失败
                    ProgressUtil.hideLoading()
                    // The SDK's error message is shown to the user as it is; the error code only
                    // goes to the log.
                    ThingToast.show(this@MatterSharedDetailActivity,errorMessage);
                }
                L.e(TAG, "RemoveFabric error: ErrorCode = $errorCode; ErrorMessage = $errorMessage")
            }
        })
    }

    private fun getMatterSdkInstance(devId: String): IThingMatterMultipleFabricDevice? {
        // Returns null when PluginManager provides no IThingMatterDevicePlugin service.
        val manager = PluginManager.service(IThingMatterDevicePlugin::class.java)
        return manager?.newMatterMultipleFabricDeviceInstance(devId)
    }

    override fun getPageName(): String {
        return "MatterShareDetailActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The instance is released first, then the field is cleared.
        matterSdkInstance?.apply {
            onDestroy()
        }
        matterSdkInstance = null
    }
}
