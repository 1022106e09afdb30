/*
 * Posts three kinds of recording-status notification: pause, resume and time limit. Each kind has
 * its own fixed ID, so repeating a kind replaces its earlier notification while different kinds
 * appear side by side. Each show method resolves its title and subtitle by resource name with a
 * bundled fallback. It then hands them to showRecordStatusNotification, which ensures the channel
 * exists, builds a notification whose tap opens NotificationDataReceiverActivity with the record
 * data, and posts it. The class keeps no state and cannot be instantiated; any error while posting
 * is logged and swallowed.
 */
package com.calverex.smart.earphone.enhance.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.calverex.smart.android.common.utils.NotificationHelper
import com.calverex.smart.api.MicroContext
import com.calverex.smart.earphone.enhance.R
import com.calverex.smart.earphone.enhance.api.enums.RecordBusinessType
import com.calverex.smart.earphone.enhance.receiver.NotificationDataReceiverActivity
import com.calverex.smart.sdk.ThingBaseSdk

class RecordStatusNotificationUtils private constructor() {

    companion object {
        private const val TAG = "RecordStatusNotificationUtils"
        /**
         * The same ID is used to create the channel and to bind the Builder on API 26+; a
         * different value would create a separate channel instead of renaming this one.
         */
        private const val NOTIFICATION_STATUS_REASON_ID = "ai_record_status_reason"
        /**
         * notify with an ID already showing updates that notification instead of adding another.
         */
        private const val NOTIFICATION_ID_PAUSE = 1001
        private const val NOTIFICATION_ID_RESUME = 1002
        private const val NOTIFICATION_ID_TIME_LIMIT = 1003

        /**
         * Defaults to the application context from MicroContext, so callers without a Context can
         * use it; recordId and businessType only travel into the tap intent.
         */
        fun showPauseNotification(
            context: Context = MicroContext.getApplication(),
            recordId: String? = null,
            businessType: Int? = null,
        ) {
            val title = getStringPreferred(
                context,
                "diyhome_adv_card_ai_buds_audio_record_Interruption_pause_title",
                R.string.audio_interruption_pause_title
            )
            val body = getStringPreferred(
                context,
                "diyhome_adv_card_ai_buds_audio_record_Interruption_pause_subtitle",
                R.string.audio_interruption_pause_subtitle
            )
            showRecordStatusNotification(context, title, body, NOTIFICATION_ID_PAUSE, recordId, businessType)
        }

        fun showResumeNotification(
            context: Context = MicroContext.getApplication(),
            recordId: String? = null,
            businessType: Int? = null,
        ) {
            val title = getStringPreferred(
                context,
                "diyhome_adv_card_ai_buds_audio_record_Interruption_resume_title",
                R.string.audio_interruption_resume_title
            )
            val body = getStringPreferred(
                context,
                "diyhome_adv_card_ai_buds_audio_record_Interruption_resume_subtitle",
                R.string.audio_interruption_resume_subtitle
            )
            showRecordStatusNotification(context, title, body, NOTIFICATION_ID_RESUME, recordId, businessType)
        }

        fun showTimeLimitNotification(
            context: Context = MicroContext.getApplication(),
            recordId: String? = null,
            businessType: Int? = null,
        ) {
            val title = getStringPreferred(
                context,
                "diyhome_adv_card_ai_buds_audio_record_arrived_limit_title",
                R.string.audio_record_arrived_limit_title
            )
            val body = getStringPreferred(
                context,
                "diyhome_adv_card_ai_buds_audio_record_arrived_limit_subtitle",
                R.string.audio_record_arrived_limit_subtitle
            )
            showRecordStatusNotification(context, title, body, NOTIFICATION_ID_TIME_LIMIT, recordId, businessType)
        }

        private fun getStringPreferred(context: Context, preferredStringName: String, fallbackRes: Int): String {
            // getIdentifier returns 0 when no string of that name exists in the app's package; a
            // string under that name takes precedence over fallbackRes.
            val id = context.resources.getIdentifier(preferredStringName, "string", context.packageName)
            val value = if (id != 0) {
                // A lookup that throws or yields null becomes an empty string, which then triggers
                // the fallback.
                runCatching { context.getString(id) }.getOrNull().orEmpty()
            } else {
                ""
            }
            // Example: a missing name (id 0) or an empty string both end in the bundled
            // fallbackRes text.
            return value.ifEmpty { context.getString(fallbackRes) }
        }

        fun showRecordStatusNotification(
            context: Context,
            title: String,
            subtitle: String,
            notificationId: Int,
            recordId: String? = null,
            businessType: Int? = null
        ) {
            try {
                // On API 26+ a notification posted to a channel that does not exist is not shown,
                // so the channel is ensured first.
                ensureNotificationChannel(context)

                val notification = createNotification(context, title, subtitle, recordId, businessType)

                // With as?, a missing service yields null and the notification is skipped without
                // any log.
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                notificationManager?.notify(notificationId, notification)

            } catch (t: Throwable) {
                // Catches Throwable, so no failure while posting reaches the caller.
                Logger.e(TAG, "showRecordStatusNotification error: ${t.message}")
            }
        }

        private fun createNotificationBundle(recordBusinessType: RecordBusinessType,
                                             recordId: String?, businessType: Int?): Bundle {
            val bundle = Bundle()
            bundle.putString("uniqueCode", recordBusinessType.uniqueCode)
            bundle.putString("recordId", recordId);
            // A null businessType is stored as 0, so the receiver always finds an int under this
            // key.
            bundle.putInt("businessType", businessType ?: 0);
            bundle.putString("from", "notification")
            return bundle
        }

        private fun createLaunchIntent(context: Context, recordBusinessType: RecordBusinessType,
                                       recordId: String?, businessType: Int?): Intent {
            val bundle = createNotificationBundle(recordBusinessType, recordId, businessType)
            val intent = Intent(context, NotificationDataReceiverActivity::class.java).apply {
                // NEW_TASK is needed to start an activity from a non-Activity context such as the
                // application; CLEAR_TOP delivers to an existing instance by closing activities
                // above it.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                // The data travels as one nested Bundle under "notificationData", not as top-level
                // extras.
                putExtra("notificationData", bundle)
            }
            return intent
        }

        private fun ensureNotificationChannel(context: Context) {
            // Channels exist only on API 26+; older versions skip this step and use a Builder
            // without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose ID already exists keeps its importance, so this call on
                // every post only refreshes the name, read from the push_channel_default string
                // through NotificationHelper.
                val channel = NotificationChannel(
                    NOTIFICATION_STATUS_REASON_ID,
                    ThingBaseSdk.getApplication().getString(
                        NotificationHelper.getStringId(
                            ThingBaseSdk.getApplication(),
                            "push_channel_default"
                        )),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                notificationManager?.createNotificationChannel(channel)
            }
        }

        private fun createNotification(context: Context, title: String, subtitle: String,
                                       recordId: String? = null,
                                       businessType: Int? = null): Notification {
            // Create intent to launch the app
            val intent = createLaunchIntent(context, RecordBusinessType.fromBusinessType(businessType),
                recordId, businessType)
            Logger.d(TAG, "createNotification: create launch Intent for app")

            // On API 26+ the Builder is bound to the channel above; older versions use the
            // channel-less constructor.
            val notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder(context, NOTIFICATION_STATUS_REASON_ID)
            } else {
                NotificationCompat.Builder(context)
            }

            // Create PendingIntent for notification action
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Every notification uses request code 0 and the same activity, and
            // FLAG_UPDATE_CURRENT lets a newer call replace the extras of a matching existing
            // PendingIntent; FLAG_IMMUTABLE supplies the mutability flag that API 31 and later
            // require.
            Logger.d(TAG, "createNotification: PendingIntent created successfully, pendingIntent=${pendingIntent}")

            // AutoCancel dismisses the notification on tap; VISIBILITY_PUBLIC shows the full title
            // and text on the lock screen.
            return notificationBuilder
                .setContentIntent(pendingIntent) /* 设置点击通知推送跳转 */
                .setSmallIcon(R.drawable.ic_launcher_48)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .build()
        }
    }
}
