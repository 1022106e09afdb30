/*
 * Rings the doorbell sound while the service runs and exposes the live instance through
 * getSharedInstance so callers can stop it early. onCreate sets the reference, every
 * onStartCommand starts playback, and onDestroy stops playback before it gives up the reference.
 * The reference is given up only if no newer instance has replaced it.
 */
package com.calverex.smart.camera.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

/**
 * The service that rings for a doorbell push while the call screen is on its way.
 */
public class DoorBellCallService extends Service {
    private static volatile DoorBellCallService sharedInstance;

    public static DoorBellCallService getSharedInstance() {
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
