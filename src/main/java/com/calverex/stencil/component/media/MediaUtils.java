/*
 * Keeps at most one playing sound and one vibration in static fields guarded by the class lock.
 * Each playMedia first stops whatever is running, then starts the phone's default sound of the
 * requested kind and, if asked, the vibration; stopMedia ends both.
 */
package com.calverex.stencil.component.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

/**
 * Plays one app sound at a time (a ringing doorbell, an alarm), optionally looping and vibrating,
 * until {@link #stopMedia} is called.
 */
public final class MediaUtils {
    private static final String TAG = "MediaUtils";
    /**
     * Read by the platform's vibrate(long[], int) as: wait 0 ms, vibrate 800 ms, pause 800 ms.
     */
    private static final long[] VIBRATE_PATTERN = {0, 800, 800};
    private static MediaPlayer sPlayer;
    private static Vibrator sVibrator;

    private MediaUtils() {
    }

    public static void playMedia(Context context, boolean loop, PlayMediaEnum media) {
        playMedia(context, loop, false, media);
    }

    public static synchronized void playMedia(Context context, boolean loop, boolean vibrate, PlayMediaEnum media) {
        // Stopping first means an earlier player never runs on once no field points at it.
        stopMedia(context);
        // The player and vibrator stay in static fields after the caller's screen is gone, so they
        // use the application context.
        Context app = context.getApplicationContext();
        Uri uri = RingtoneManager.getDefaultUri(media.getRingtoneType());
        // With no default sound of that kind there is nothing to play, but the vibration below
        // still runs.
        if (uri != null) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                player.setDataSource(app, uri);
                player.setLooping(loop);
                player.prepare();
                player.start();
                // The field is set only after start succeeds, so a player that failed is released
                // here and never left for stopMedia.
                sPlayer = player;
            } catch (Exception e) {
                Log.e(TAG, "cannot play " + media, e);
                player.release();
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // Repeat index 0 loops the pattern until cancel is called; -1 plays it once, 1.6 s
                // in all.
                vibrator.vibrate(VIBRATE_PATTERN, loop ? 0 : -1);
                sVibrator = vibrator;
            }
        }
    }

    public static synchronized void stopMedia(Context context) {
        if (sPlayer != null) {
            try {
                sPlayer.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            sPlayer.release();
            sPlayer = null;
        }
        if (sVibrator != null) {
            sVibrator.cancel();
            sVibrator = null;
        }
    }
}
