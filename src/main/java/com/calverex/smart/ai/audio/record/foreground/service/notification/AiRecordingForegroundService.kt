package com.calverex.smart.ai.audio.record.foreground.service.notification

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
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.calverex.smart.ai.audio.record.foreground.service.R
import com.calverex.smart.android.common.utils.L

/**
 * Foreground service that keeps a recording alive and shows it in a notification: title, elapsed
 * time and a pause/resume icon. AudioRecordBackgroundService starts it, sends the time text, pause
 * and resume as intents, and stops it when the recording ends.
 */
class AiRecordingForegroundService : Service() {

    companion object {
        private const val TAG = "AiRecordingForegroundService"

        const val NOTIFICATION_ID = 1000001
        const val NOTIFICATION_CHANNEL_ID = "ai_recording_channel"

        const val ACTION_UPDATE_RECORD_TIME = "com.calverex.smart.ai.audio.record.ACTION_UPDATE_RECORD_TIME"
        const val ACTION_PAUSE = "com.calverex.smart.ai.audio.record.ACTION_PAUSE"
        const val ACTION_RESUME = "com.calverex.smart.ai.audio.record.ACTION_RESUME"

        const val EXTRA_RECORD_TIME_STR = "extra_record_time_str"
        const val EXTRA_DEVICE_ID = "extra_device_id"
        const val EXTRA_RECORD_ID = "extra_record_id"
    }

    private val notificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private var recordTimeStr: String = "00:00:00"
    private var paused = false
    private var recordId: String? = null
    private var deviceId: String? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
        val notification = buildNotification()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_UPDATE_RECORD_TIME -> {
                recordTimeStr = intent.getStringExtra(EXTRA_RECORD_TIME_STR) ?: recordTimeStr
                deviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: deviceId
                recordId = intent.getStringExtra(EXTRA_RECORD_ID) ?: recordId
            }
            ACTION_PAUSE -> paused = true
            ACTION_RESUME -> paused = false
        }
        L.d(TAG, "onStartCommand action:${intent?.action} time:$recordTimeStr paused:$paused")
        notificationManager.notify(NOTIFICATION_ID, buildNotification())
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                getString(R.string.earphone__notification_title),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun buildNotification(): Notification {
        val layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            R.layout.ainote_layout_audio_record_api31
        } else {
            R.layout.ainote_layout_audio_record
        }
        val views = RemoteViews(packageName, layout).apply {
            setTextViewText(R.id.tvTitle, getString(R.string.audio_record_live_activity_record_title))
            setTextViewText(R.id.tvTimeFormat, recordTimeStr)
            setImageViewResource(
                R.id.ivIcon,
                if (paused) R.drawable.ainote_ic_notification_recording_pause else R.drawable.ainote_ic_notification_recording
            )
            setImageViewResource(
                R.id.ivControl,
                if (paused) R.drawable.ainote_ic_notification_recording_start else R.drawable.ainote_ic_notification_recording_pause
            )
            setImageViewResource(R.id.ivEnd, R.drawable.ainote_ic_notification_recording_end)
        }
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val contentIntent = launchIntent?.let {
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_48)
            .setContentTitle(getString(R.string.earphone__notification_title))
            .setContentText(getString(R.string.earphone__notification_content))
            .setCustomContentView(views)
            .setContentIntent(contentIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }
}
