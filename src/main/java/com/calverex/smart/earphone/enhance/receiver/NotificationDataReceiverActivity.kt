package com.calverex.smart.earphone.enhance.receiver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.earphone.enhance.api.bean.ttt.PushRouteInfo
import com.calverex.smart.earphone.enhance.push.PushManager
import com.calverex.smart.earphone.enhance.utils.Logger

/**
 * Activity that handles notification data from MiniApp Mode notifications
 * This Activity processes the intent data and performs necessary operations
 */
class NotificationDataReceiverActivity : Activity() {

    companion object {
        private const val TAG = "NotificationDataReceiverActivity"
    }

    /**
     * This activity has no UI: every path ends in finish(), including early returns and caught
     * errors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Process the intent when activity is created
        val intent = getIntent()
        handleNotificationData(intent)

        // Finish the activity immediately after processing
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Handle new intent when activity is already running
        handleNotificationData(intent)

        // Finish the activity after processing
        finish()
    }

    /**
     * Handle the notification data from intent
     * @param intent The intent containing notification data
     */
    private fun handleNotificationData(intent: Intent) {
        try {
            Logger.d(TAG, "handleNotificationData: processing notification data")

            // Extract notification data bundle
            val notificationBundle = intent.getBundleExtra("notificationData")

            // Without the bundle nothing is routed and the activity just closes.
            if (notificationBundle == null) {
                Logger.w(TAG, "handleNotificationData: notification bundle is null")
                return
            }

            // Extract individual fields
            val uniqueCode = notificationBundle.getString("uniqueCode")
            val recordId = notificationBundle.getString("recordId")
            // A missing businessType reads as 0.
            val businessType = notificationBundle.getInt("businessType", 0)
            val tab = notificationBundle.getString("tab")
            // from is only written to the log below.
            var from = notificationBundle.getString("from")

            Logger.d(
                TAG, "handleNotificationData: " +
                        "uniqueCode=$uniqueCode, recordId=$recordId, businessType=$businessType, from=$from"
            )

            // Validate uniqueCode
            if (uniqueCode.isNullOrEmpty()) {
                // uniqueCode is needed both for the running check and for the launch URL, so
                // without it nothing can be routed.
                Logger.w(TAG, "handleNotificationData: uniqueCode is null or empty")
                return
            }
            // Process the notification data
            val intentService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsMiniAppInterfaceService::class.java.name) as? AbsMiniAppInterfaceService
                ?: return

            // If the mini app is already running, the push goes in-process to PushManager
            // listeners instead of reopening it. Otherwise the app is opened at its recording
            // page. If no AbsMiniAppInterfaceService is registered, the method returned silently
            // just above.
            if (intentService.isMiniAppRunning(null, null, uniqueCode)) {
                val pushRouteInfo = PushRouteInfo()
                pushRouteInfo.recordId = recordId
                pushRouteInfo.tab = tab
                pushRouteInfo.pushType = "AudioRecordInterruption"
                PushManager.getInstance().notify(pushRouteInfo)
            } else {
                // uniqueCode is inserted into the query as-is, without URL encoding.
                val url = "${UrlRouter.getScheme()}://miniApp?uniqueCode=$uniqueCode&miniPagePath=pages/recordingMode/index"
                UrlRouter.execute(MicroContext.getApplication() as Context, url)
            }

        } catch (e: Exception) {

            // Any failure is logged and swallowed, so a bad payload never crashes the launch.
            Logger.e(TAG, "handleNotificationData: error processing notification data", e)
        }
    }


}
