/*
 * Plays the doorbell sound for as long as this service lives, and publishes the running instance
 * so other code can silence it. Each start request starts the sound again. onDestroy stops the
 * sound and clears the shared reference only if it still points here, so a newer instance stays
 * reachable.
 */
package com.calverex.smart.camera.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

/**
 * The foreground service that rings for an incoming doorbell call until it is answered, refused or
 * times out.
 */
public class DoorBellCallHandler extends Service {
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
        MediaUtils.playMedia(this, true, PlayMediaEnum.DOORBELL);
        // START_NOT_STICKY means that if the system kills the service it is not recreated, so the
        // ringing does not resume.
        return START_NOT_STICKY;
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
