/*
 * The call module learns of this service through register(), which files PROVIDER under CATEGORY.
 * PROVIDER's launchUI starts the service with the call parcelled under "thing_call".
 * onStartCommand reads the call back and asks the panel UI service for the call screen's activity
 * class. For an incoming call it goes foreground with a call notification and plays the doorbell
 * sound before opening that screen. sharedInstance is set in onCreate and cleared in onDestroy, so
 * other code can reach the running service through getSharedInstance to call stopRinging.
 */
package com.calverex.smart.camera.panelimpl.screen.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.call.module.api.IThingCallModule;
import com.calverex.smart.call.module.api.ThingCallSDK;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.ui.ICallInterfaceProvider;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService;
import com.calverex.stencil.component.media.MediaUtils;
import com.calverex.stencil.component.media.PlayMediaEnum;

/**
 * The foreground service of a call with a screen camera: the call module hands it each call of
 * the camera category (register), it rings for an incoming call under a notification whose
 * "answer" action opens the call screen with auto accept, and it opens the call screen that the
 * panel UI service names. The call screen stops the ringing and the notification.
 */
public class ScreenCameraCallHandler extends Service {
    private static final String TAG = "ScreenCameraCallHandler";
    /** The device category of the cameras with a screen. */
    public static final String CATEGORY = "sp";
    private static final String CHANNEL_ID = "screen_camera_call";
    /**
     * A fixed id, so each startForeground reuses one notification slot and a second incoming call
     * replaces the first notification rather than adding one.
     */
    private static final int NOTIFICATION_ID = 0x5C4A;

    /**
     * Volatile because it is written on the main thread but may be read from any thread through
     * getSharedInstance; it is null while no instance is alive.
     */
    private static volatile ScreenCameraCallHandler sharedInstance;

    /** Opens the call screen of a screen-camera call through this service. */
    public static final ICallInterfaceProvider PROVIDER = new ICallInterfaceProvider() {
        @Override
        public void launchUI(ThingCall call) {
            Context context = MicroContext.getApplication();
            Intent intent = new Intent(context, ScreenCameraCallHandler.class);
            intent.putExtra("thing_call", call);
            // An outgoing call shows no ringing notification, so a plain start is enough. An
            // incoming call uses startForegroundService, which on Android O and later obliges
            // onStartCommand to call startForeground soon after.
            if (call.getOutgoing()) {
                context.startService(intent);
            } else {
                ContextCompat.startForegroundService(context, intent);
            }
        }
    };

    public static ScreenCameraCallHandler getSharedInstance() {
        return sharedInstance;
    }

    /** Lets the call module open screen-camera calls here. */
    public static void register() {
        IThingCallModule module = ThingCallSDK.getCallModelService();
        // Without the call module nothing is registered, and calls of this category never reach
        // PROVIDER.
        if (module != null) {
            module.registerCallModuleProvider(CATEGORY, PROVIDER);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The most recently created instance wins.
        sharedInstance = this;
    }

    /**
     * Returns null when the panel UI service cannot be found, so every caller must check. NEW_TASK
     * is needed because a service context starts the activity. SINGLE_TOP hands a new intent to a
     * call screen already on top instead of stacking a second one.
     */
    private static Intent screenIntent(Context context, ThingCall call, boolean autoAccept) {
        AbsCameraPanelUiService uiService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraPanelUiService.class.getName());
        if (uiService == null) {
            return null;
        }
        Intent intent = new Intent(context, uiService.getScreenCameraActivityClass());
        intent.putExtra("thing_call", call);
        intent.putExtra("extra_camera_uuid", call.getTargetId());
        intent.putExtra("extra_screen_camera_auto_accept", autoAccept);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY on every path keeps the system from restarting the service with an
        // empty intent after it is killed.
        ThingCall call = intent == null ? null : intent.getParcelableExtra("thing_call");
        if (call == null) {
            return START_NOT_STICKY;
        }
        // The screen intent is built and checked before going foreground, so a missing UI service
        // ends the command before any ringing starts.
        Intent open = screenIntent(this, call, false);
        if (open == null) {
            L.e(TAG, "no camera panel ui service");
            return START_NOT_STICKY;
        }
        if (!call.getOutgoing()) {
            // Only incoming calls ring. The foreground notification must be posted before the
            // sound starts.
            startForeground(NOTIFICATION_ID, notification(call));
            MediaUtils.playMedia(this, true, PlayMediaEnum.DOORBELL);
        }
        startActivity(open);
        return START_NOT_STICKY;
    }

    private Notification notification(ThingCall call) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only on Android O and later; creating one that already exists leaves its
        // importance unchanged.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Camera calls",
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // Request codes 0 and 1 keep the two PendingIntents apart. Extras do not count when
        // Android matches PendingIntents, so with the same code FLAG_UPDATE_CURRENT would turn the
        // tap intent into the auto-accept one. FLAG_IMMUTABLE is required when targeting Android S
        // and later.
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent open = PendingIntent.getActivity(this, 0, screenIntent(this, call, false), piFlags);
        PendingIntent answer = PendingIntent.getActivity(this, 1, screenIntent(this, call, true), piFlags);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(call.getTargetId())
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(open)
                .setFullScreenIntent(open, true)
                .addAction(android.R.drawable.sym_action_call, getString(android.R.string.ok), answer)
                .build();
    }

    public void stopRinging() {
        MediaUtils.stopMedia(this);
    }

    @Override
    public void onDestroy() {
        // Stopping the sound here covers a service that is stopped without the call screen having
        // silenced it.
        stopRinging();
        // Clears the field only when it still points at this instance, so a newer instance
        // registered by its own onCreate is kept.
        if (sharedInstance == this) {
            sharedInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
