/*
 * Routes named targets from the module framework to camera panel screens. route() switches on the
 * target string. Cloud and playback targets go through jump2Playbacks, which picks a binocular,
 * storage, playback or cloud screen. The push guide target goes through checkPermissionsAndRoute,
 * which asks the server for the push switch state in a coroutine and then opens one of three guide
 * screens. The doorbell target shares the ActivityUtils doorbell flag and message id: they are set
 * before the calling screen starts and cleared one second later unless a doorbell screen is on
 * top.
 */
package com.calverex.smart.ipc.camera.panel.ui

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.base.utils.ActivityHDUtil
import com.calverex.smart.camera.base.utils.BinocularUtils
import com.calverex.smart.camera.base.utils.DeviceInfoUtils
import com.calverex.smart.camera.base.utils.isBinocular
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil
import com.calverex.smart.camera.utils.ActivityUtils
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.camera.utils.IntentUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.chaos.SDKSharePreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity
import com.calverex.smart.ipc.camera.panel.ui.binocular.BinocularCamPlayBackPanelActivity
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudAIDetectConfigActivity
import com.calverex.smart.ipc.camera.panel.ui.cloud.activity.CameraCloudActivity
import com.calverex.smart.ipc.camera.panel.ui.doorbell.DoorBellCallingActivity
import com.calverex.smart.ipc.camera.panel.ui.playback.CameraPlayBackPanelActivity
import com.calverex.smart.ipc.camera.panel.ui.screen.ScreenCameraPanelActivity
import com.calverex.smart.ipc.camera.panel.ui.screen.guide.OtherPermissionGuideActivity
import com.calverex.smart.ipc.camera.panel.ui.screen.guide.PushPermissionGuideActivity
import com.calverex.smart.ipc.camera.panel.ui.screen.guide.ScreenPermissionGuideActivity
import com.calverex.smart.ipc.camera.panel.ui.storage.CameraStoragePanelActivity
import com.calverex.smart.ipc.camera.panel.ui.storage.utils.ThingConfigUtils
import com.calverex.smart.ipc.panel.api.AbsCameraPushService
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.push.PushType
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CameraPanelApp : ModuleApp() {
    companion object{
        const val TAG = "CameraPanelApp"
        /**
         * Used both as a route target in route() and as the name other modules pass to reach the
         * binocular playback screen.
         */
        const val CAMERA_PANEL_BINOCULAR_PLAYBACK = "camera_panel_binocular_playback"
    }

    /**
     * Targets that match no branch do nothing. For the playback targets, selectedIndex 1 means
     * playback and any other value means cloud, as decided in jump2Playbacks. getInt returns 0 for
     * a missing key, so camera_playbacks_panel without selectedIndex opens the cloud side.
     */
    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        when (target) {
            "camera_cloud_panel" -> jump2Playbacks(
                context,
                bundle,
                requestCode,
                0
            )
            "camera_playbacks_panel" -> jump2Playbacks(
                context,
                bundle,
                requestCode,
                bundle?.getInt("selectedIndex") ?: 0
            )
            "camera_playback_panel" -> jump2Playbacks(
                context,
                bundle,
                requestCode,
                1
            )
            "camera_cloud_ai_detect_config" -> ActivityHDUtil.startActivity(
                context,
                bundle,
                requestCode,
                CameraCloudAIDetectConfigActivity::class.java
            )
            "push_permission_guide" -> {
                // 检查权限并跳转
                checkPermissionsAndRoute(context, bundle, requestCode)
            }
            CAMERA_PANEL_BINOCULAR_PLAYBACK -> {
                // 双目摄像机直接跳转到双目回放页面
                gotoBinocularActivity(context, bundle, requestCode)
            }
            "camera_door_bell" -> {
                // While the doorbell flag is set, no second calling screen is stacked. The user
                // only gets a toast naming the device, and only when devId is non-empty and a
                // device bean is found for it.
                if (ActivityUtils.isInDoorbellActivity()) {
                    bundle?.getString("devId")?.takeIf { it.isNotEmpty() }?.let { devId ->
                        val deviceBean =
                            ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
                        deviceBean?.let {
                            L.i(TAG, "doorbell in calling devId:$devId")
                            val toast = deviceBean.name + "\n" + context!!.getString(R.string.ipc_call_prompt)
                            CameraToastUtil.showToast(context, toast, 1, 17)
                        }
                    }
                } else {
                    // Setting the flag before the screen starts means a second doorbell route
                    // within the next second takes the toast branch. The delayed check in
                    // setInDoorbellActivity clears the flag if no doorbell screen reached the top.
                    setInDoorbellActivity(null)
                    IntentUtils.startActivity(
                        context,
                        bundle,
                        requestCode,
                        DoorBellCallingActivity::class.java
                    )
                    // Runs after the calling screen has been requested, so the push service is
                    // stopped on every path through this else branch.
                    stopService()
                }
            }
            "screen_camera_panel" -> {
                IntentUtils.startActivity(
                    context,
                    bundle,
                    requestCode,
                    ScreenCameraPanelActivity::class.java
                )
            }
        }

    }
    
    /**
     * 检查权限并跳转到相应的页面（异步检查推送开关，同步检查全屏权限）
     */
    private fun checkPermissionsAndRoute(context: Context?, originalBundle: Bundle?, requestCode: Int) {
        // With no context, no screen is opened and no preference is read.
        if (context == null) {
            L.w(TAG, "Context is null, skip permission guide")
            return
        }
        
        // 先从原始 bundle 中获取参数，确保不丢失 extra_camera_uuid 和 isFromNewMessageCenter
        val cameraUuid = originalBundle?.getString("extra_camera_uuid")
        // This is false when the bundle is null or has no such key.
        val isFromNewMessageCenter = originalBundle?.getBoolean("isFromNewMessageCenter", false) ?: false
        
        // 确保 bundle 包含关键参数
        val finalBundle = originalBundle ?: Bundle()
        // This falls back to devId only when extra_camera_uuid is absent. For example, a bundle
        // holding only devId "abc" gains extra_camera_uuid "abc" and an explicit
        // isFromNewMessageCenter. If both keys are missing, the preference store below is opened
        // with a null key.
        if (cameraUuid == null && originalBundle?.getString("devId") != null) {
            // 如果 bundle 中没有 extra_camera_uuid，尝试从 devId 获取
            val devId = originalBundle.getString("devId")
            finalBundle.putString("extra_camera_uuid", devId)
            finalBundle.putBoolean("isFromNewMessageCenter", isFromNewMessageCenter)
        }
        
        try {
            // 检查该设备是否已经显示过推送授权指引页面
            val sharePreferencesUtil = SDKSharePreferencesUtil(
                context, 
                finalBundle.getString("extra_camera_uuid")
            )
            // This is a per-device flag that defaults to false. It is written only by the
            // coroutine below.
            val pushPermissionGuideChecked = sharePreferencesUtil.getBooleanValue("push_permission_guide", false)
            
            // 如果已经显示过且不是从消息中心进入，直接跳过
            if (pushPermissionGuideChecked && !isFromNewMessageCenter) {
                L.i(TAG, "Permission guide has been shown for device: ${finalBundle.getString("extra_camera_uuid")}, skip")
                return
            }
            
            // 检查推送开关状态（异步）
            if (context is LifecycleOwner) {
                (context as LifecycleOwner).lifecycleScope.launch {
                    val remindOpen = try {
                        // A null answer, a server error (resumed as false) or an exception all
                        // count as push being off.
                        getSwitchStateByServer(PushType.PUSH_ALARM_SYSTEM) ?: false
                    } catch (e: Exception) {
                        false
                    }
                    
                    // 保存开关状态（如果不是从消息中心进入）
                    if (!isFromNewMessageCenter) {
                        // This stores the push switch state, not whether a guide was shown. So the
                        // flag becomes true only when push was on, and a device with push off sees
                        // a guide again on its next entry.
                        sharePreferencesUtil.putBooleanValue("push_permission_guide", remindOpen)
                    }
                    
                    // 根据推送开关状态决定跳转
                    if (remindOpen) {
                        // 推送提醒已开启，检查全屏通知权限是否开启（同步检查）
                        L.i(TAG, "Push remind enabled, checking full screen intent permission")
                        // Decision table: push on with full-screen allowed leads to
                        // OtherPermissionGuideActivity; push on with full-screen denied leads to
                        // ScreenPermissionGuideActivity; push off leads to
                        // PushPermissionGuideActivity.
                        val isFullscreenIntentEnabled = checkFullScreenIntentPermission(context)
                        
                        if (isFullscreenIntentEnabled) {
                            // 全屏提醒已开启，跳转到其他权限指引页面
                            L.i(TAG, "Full screen intent enabled, route to OtherPermissionGuideActivity")
                            IntentUtils.startActivity(
                                context,
                                finalBundle,
                                requestCode,
                                OtherPermissionGuideActivity::class.java
                            )
                        } else {
                            // 全屏提醒未开启，跳转到全屏提醒授权指引页面
                            L.i(TAG, "Full screen intent disabled, route to ScreenPermissionGuideActivity")
                            IntentUtils.startActivity(
                                context,
                                finalBundle,
                                requestCode,
                                ScreenPermissionGuideActivity::class.java
                            )
                        }
                    } else {
                        // 推送提醒未开启，跳转到推送权限授权指引页面
                        L.i(TAG, "Push remind disabled, route to PushPermissionGuideActivity")
                        IntentUtils.startActivity(
                            context,
                            finalBundle,
                            requestCode,
                            PushPermissionGuideActivity::class.java
                        )
                    }
                }
            } else {
                // 如果不是 LifecycleOwner，默认跳转到推送权限授权指引页面
                L.w(TAG, "Context is not LifecycleOwner, default to PushPermissionGuideActivity")
                // Without a lifecycle scope, the server query cannot run here, so the push guide
                // opens directly and the preference is left unchanged.
                IntentUtils.startActivity(
                    context,
                    finalBundle,
                    requestCode,
                    PushPermissionGuideActivity::class.java
                )
            }
        } catch (e: Exception) {
            L.e(TAG, "checkPermissionsAndRoute error: ${e.message}")
            e.printStackTrace()
            // 出错时默认跳转到推送权限授权指引页面（使用原始 bundle）
            IntentUtils.startActivity(
                context,
                originalBundle ?: Bundle(),
                requestCode,
                PushPermissionGuideActivity::class.java
            )
        }
    }
    
    /**
     * 检查全屏通知权限（同步检查）
     * 对于 Android 14 (API 34) 及以上，通过反射调用 NotificationManager.canUseFullScreenIntent()
     * 对于更低版本，返回 true
     */
    private fun checkFullScreenIntentPermission(context: Context): Boolean {
        // On API levels below 34 the result is always true, so a user with push on is sent to
        // OtherPermissionGuideActivity.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14 (API 34) 及以上，使用反射调用 canUseFullScreenIntent()
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as? NotificationManager
            try {
                // If the service is not a NotificationManager, both method and result are null and
                // the result falls back to true. A missing method throws, and the catch below also
                // returns true.
                val method = notificationManager?.javaClass?.getMethod("canUseFullScreenIntent")
                val result = method?.invoke(notificationManager) as? Boolean
                // 无法获取结果时默认返回 true
                result ?: true
            } catch (e: Exception) {
                L.w(TAG, "Failed to check full screen intent permission: ${e.message}")
                // 如果反射调用失败，默认返回 true
                true
            }
        } else {
            // 对于 Android 14 以下，返回 true
            true
        }
    }

    /**
     * Binocular devices are handled first. A missing extra_camera_uuid or a non-binocular device
     * falls through to the playback version check.
     */
    private fun jump2Playbacks(context: Context?, bundle: Bundle?, requestCode: Int, selectedIndex: Int) {
        bundle?.getString("extra_camera_uuid")?.let {
            L.i(TAG, "jump2Playbacks, devId=$it, isBinocular=${DeviceInfoUtils.getDeviceBean(it).isBinocular}, selectedIndex=$selectedIndex")
            if (DeviceInfoUtils.getDeviceBean(it).isBinocular) {
                // For playback, the cached sub-device list is cleared and fetched again. The
                // binocular screen opens only from the fetch callback, with theme 1 added to the
                // bundle. Any other index opens the cloud screen directly.
                if (selectedIndex == 1) {
                    BinocularUtils.clearSubDevList()
                    BinocularUtils.getSubDevList(context, it, { _ ->
                        bundle.putInt("theme", 1)
                        gotoBinocularActivity(context, bundle, requestCode)
                    })
                } else {
                    // 云存储页面
                    ActivityHDUtil.startActivity(
                        context,
                        bundle,
                        requestCode,
                        CameraCloudActivity::class.java
                    )
                }
                // This return keeps binocular devices out of the generic routing below.
                return
            }
        }
        L.i(TAG, "jump2Playbacks,playback version=, ${ThingConfigUtils.getCameraPlaybackVersionByNG()}")
        // When the configured version is "0", a single storage panel opens with selectedIndex in
        // its bundle. Otherwise index 1 opens the playback panel and every other index opens
        // cloud. For example, index 2 with version "1" opens CameraCloudActivity.
        if ("0" == ThingConfigUtils.getCameraPlaybackVersionByNG()) {
            // With a null bundle, nothing is stored and the storage panel gets no index.
            bundle?.putInt("selectedIndex", selectedIndex)
            ActivityHDUtil.startActivity(context, bundle, requestCode, CameraStoragePanelActivity::class.java)
        } else {
            if (selectedIndex == 1) {
                ActivityHDUtil.startActivity(
                    context, bundle, requestCode, CameraPlayBackPanelActivity::class.java
                )
            } else {
                ActivityHDUtil.startActivity(
                    context, bundle, requestCode, CameraCloudActivity::class.java
                )
            }
        }
    }

    private fun stopService() {
        // This looks up the push service implementation by its interface name. If none is
        // registered, it only logs an error.
        MicroServiceManager.getInstance().findServiceByInterface<AbsCameraPushService>(
            AbsCameraPushService::class.java.name
        )?.stopThingCameraService() ?: L.e(TAG, "impl of AbsCameraPushService not found")
    }

    /**
     * 跳转到双目回放页面
     */
    internal fun gotoBinocularActivity(context: Context?, bundle: Bundle?, requestCode: Int) {
        IntentUtils.startActivity(
            context,
            bundle,
            requestCode,
            BinocularCamPlayBackPanelActivity::class.java
        )
    }

    /**
     * route() always passes null, so the stored message id is null on that path.
     */
    private fun setInDoorbellActivity(messageId: String?) {
        ActivityUtils.setInDoorbellActivity(true)
        ActivityUtils.setCurrentDoorbellMessageId(messageId)
        // After 1000 ms, the flag and message id are reset only if checkDoorbellCalling finds
        // neither doorbell screen on top. Otherwise they stay set, and clearing them then depends
        // on code outside this class.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!checkDoorbellCalling()) {
                ActivityUtils.setInDoorbellActivity(false)
                ActivityUtils.setCurrentDoorbellMessageId(null)
            }
        }, 1000L)
    }
    private fun checkDoorbellCalling(): Boolean {
        // The calling screen is matched by a fixed class-name string and the direct camera screen
        // by its class name. An empty or null top name counts as not calling.
        return AppUtils.getTopActivityName().let {
            return if (TextUtils.isEmpty(it)) {
                false
            } else
                TextUtils.equals(
                    it,
                    "com.calverex.smart.ipc.camera.panel.ui.doorbell.DoorBellCallingActivity"
                ) || TextUtils.equals(it, DoorBellDirectCameraActivity::class.java.name)
        }
    }

    private suspend fun getSwitchStateByServer(pushType: PushType): Boolean? {
        // The coroutine suspends until the SDK callback fires. onSuccess passes the value through,
        // which may be null, and onError resumes with false rather than throwing.
        return suspendCoroutine { continuation ->
            ThingHomeSdk.getPushInstance().getPushStatusByType(
                pushType,
                object : IThingDataCallback<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        continuation.resume(result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        continuation.resume(false)
                    }
                })
        }
    }

}
