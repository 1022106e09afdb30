/*
 * Rings for a doorbell call from a foreground service. Each start command puts the service in the
 * foreground with a call notification and plays the doorbell media. stopRinging, or the service's
 * destruction, stops that media. onCreate publishes the instance through getSharedInstance so
 * other code can reach the running service, and onDestroy withdraws it.
 */
package com.calverex.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

/**
 * The foreground service that rings for an incoming doorbell call until it is answered, refused or
 * times out.
 */
public class DoorBellCallHandler extends Service {
    private static final String CHANNEL_ID = "doorbell_call";
    private static final int NOTIFICATION_ID = 0xDB11;

    /**
     * Volatile so that a thread other than the main one sees the instance that onCreate set or
     * onDestroy cleared. It is null before the first onCreate and after onDestroy of the instance
     * it holds.
     */
    private static volatile DoorBellCallHandler sharedInstance;

    public static DoorBellCallHandler getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start command, because a service started with startForegroundService
        // must reach startForeground soon or the system stops the app.
        startForeground(NOTIFICATION_ID, notification());
        MediaUtils.playMedia(this, true, PlayMediaEnum.DOORBELL);
        // Not sticky: if the system kills the service, it is not restarted, so ringing never
        // resumes by itself.
        return START_NOT_STICKY;
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Doorbell calls",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
    }

    public void stopRinging() {
        MediaUtils.stopMedia(this);
    }

    @Override
    public void onDestroy() {
        stopRinging();
        if (sharedInstance == this) {
            sharedInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
