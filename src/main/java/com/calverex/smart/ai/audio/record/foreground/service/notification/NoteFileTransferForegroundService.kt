/*
 * Keeps a foreground service alive behind an ongoing, low-priority notification that shows note
 * file transfer progress. onCreate registers the channel and goes foreground with an idle
 * notification; callers then send ACTION_UPDATE intents carrying progress extras, which
 * createNotification turns into a fresh notification posted under the same id. ACTION_STOP removes
 * the notification and ends the service. The notification's stop button sends
 * ACTION_STOP_TRANSFER_CLICK back here, which only asks AbsAIFileDownloadService to stop the
 * transfer; ending this service still takes a separate ACTION_STOP.
 */
package com.calverex.smart.ai.audio.record.foreground.service.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.AbsAIFileDownloadService
import com.calverex.smart.ai.audio.record.foreground.service.R

/**
 * Notes file transfer with page entry
 */
class NoteFileTransferForegroundService : Service() {

    companion object {
        private const val TAG = "NoteFileTransferForegroundService"

        /**
         * Shared by startForeground, notify and cancel, so each update replaces the foreground
         * notification instead of adding a second one.
         */
        const val NOTIFICATION_ID = 1000002
        const val NOTIFICATION_CHANNEL_ID = "file_transfer_channel"

        // Action constants
        const val ACTION_UPDATE = "com.calverex.smart.earphone.enhance.note.transfer.UPDATE"
        const val ACTION_STOP = "com.calverex.smart.earphone.enhance.note.transfer.STOP"
        const val ACTION_STOP_TRANSFER_CLICK = "com.calverex.smart.earphone.enhance.note.transfer.STOP_TRANSFER_CLICK"

        // Extra constants
        const val EXTRA_PROGRESS = "extra_progress"
        const val EXTRA_SPEED = "extra_speed"
        const val EXTRA_CURRENT_FILE = "extra_current_file"
        const val EXTRA_DOWNLOADED_COUNT = "extra_downloaded_count"
        const val EXTRA_TOTAL_COUNT = "extra_total_count"
    }

    /**
     * Resolved lazily on first use, which is onCreate at the earliest, once the service has a
     * usable context.
     */
    private val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // On Android 8.0 and later a notification's channel has to exist before it is posted, so
        // the channel is created before going foreground.
        createNotificationChannel()
        startForegroundServiceNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, or an action not listed below, is ignored. Missing extras fall back to 0
        // or null, which createNotification treats as no active transfer.
        intent?.let { intent ->
            when (intent.action) {
                ACTION_UPDATE -> {
                    // Read as a percentage; createNotification truncates it and clamps it for the
                    // bar, so 57.8 shows as 57.
                    val progress = intent.getDoubleExtra(EXTRA_PROGRESS, 0.0)
                    val speed = intent.getDoubleExtra(EXTRA_SPEED, 0.0)
                    val currentFile = intent.getStringExtra(EXTRA_CURRENT_FILE)
                    val downloadedCount = intent.getIntExtra(EXTRA_DOWNLOADED_COUNT, 0)
                    val totalCount = intent.getIntExtra(EXTRA_TOTAL_COUNT, 0)

                    updateNotification(progress, speed, currentFile, downloadedCount, totalCount)
                }

                ACTION_STOP -> {
                    // Passing true also removes the notification before the service stops itself.
                    stopForeground(true)
                    stopSelf()
                }
                ACTION_STOP_TRANSFER_CLICK -> {
                    onStopTransferButtonClicked()
                }
            }
        }
        // Returns the base class's default restart mode.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startForegroundServiceNotification() {
        try {
            // All-zero values give the idle form: title text only, an empty bar and no stop
            // action.
            val notification = createNotification(0.0, 0.0, null, 0, 0)

            // The overload that takes a service type exists from Android 10 on; the transfer is
            // declared as data sync there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(NOTIFICATION_ID, notification)
            }
        } catch (e: Throwable) {
            // Failure is only logged, so the service keeps running without foreground status.
            L.e(TAG, "Failed to start foreground notification: ${e.message}", e)
        }
    }

    private fun updateNotification(
        progress: Double,
        speed: Double,
        currentFile: String?,
        downloadedCount: Int,
        totalCount: Int
    ) {
        // Errors are printed and swallowed, so one failed update does not crash the service; the
        // previous notification stays visible.
        try {
            val notification = createNotification(progress, speed, currentFile, downloadedCount, totalCount)
            notificationManager.notify(NOTIFICATION_ID, notification)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the notification channel used for file transfer notifications.
     */
    private fun createNotificationChannel() {
        // Channels exist only from Android 8.0; older versions build the notification without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                getString(R.string.ai_note_file_transfer_notification_title),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                // No launcher badge is shown for these notifications.
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Removes the notification if it is still posted; any error while cancelling is
            // ignored.
            notificationManager.cancel(NOTIFICATION_ID)
        } catch (error: Throwable) {
        }
    }

    /**
     * Builds the transfer notification with progress, file count and, while a transfer is shown, a stop action.
     */
    private fun createNotification(
        progress: Double,
        speed: Double,
        currentFile: String?,
        downloadedCount: Int,
        totalCount: Int
    ): Notification {
        val context: Application = MicroContext.getApplication()

        // The flags bring the app's launch activity to the front and clear activities above it
        // when the notification is tapped.
        val launchIntent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            NotificationCompat.Builder(context)
        }

        // Either value counts. For example, progress 0.0 with speed 1.5 still shows the progress
        // text.
        val hasActiveTransfer = progress > 0.0 || speed > 0.0
        val contentText = if (hasActiveTransfer) {
            getString(R.string.ai_note_file_transfer_progress, progress.toInt(), speed)
        } else {
            getString(R.string.ai_note_file_transfer_notification_title)
        }
        // For example, 3 of 10 files gives a count subtext; with no known total the subtext is
        // empty.
        val subText = if (totalCount > 0) {
            getString(R.string.ai_note_file_transfer_files_count, downloadedCount, totalCount)
        } else {
            ""
        }

        // For example, 120.4 becomes 100 and -5.0 becomes 0, so the bar stays within its maximum
        // of 100.
        val safeProgress = progress.toInt().coerceIn(0, 100)
        // The stop button appears only while a transfer is shown or a file total is known, not on
        // the idle notification.
        if (hasActiveTransfer || totalCount > 0) {
            val stopIntent = Intent(context, NoteFileTransferForegroundService::class.java).apply {
                action = ACTION_STOP_TRANSFER_CLICK
            }
            // A fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent across
            // rebuilds. Android 12 and later require an explicit mutability flag.
            val stopPendingIntent = PendingIntent.getService(
                context,
                1001,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            builder.addAction(
                NotificationCompat.Action(
                    android.R.drawable.ic_menu_close_clear_cancel,
                    getString(R.string.ai_note_file_transfer_stop),
                    stopPendingIntent
                )
            )
        }


        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Ongoing and non-auto-cancel keep the notification from being dismissed while the service
        // runs. Alert-once stops each progress update from sounding or vibrating again.
        return builder
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.ic_launcher_48)
            .setContentTitle(getString(R.string.ai_note_file_transfer_notification_title))
            .setContentText(contentText)
            .setProgress(100, safeProgress, false)
            .setSubText(subText)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(true)
            .setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .build()
    }



    private fun onStopTransferButtonClicked() {
        // When the download service cannot be found, the click does nothing.
        serviceOf(clazz = AbsAIFileDownloadService::class)
            ?.stopFileTransfer()
    }
}
