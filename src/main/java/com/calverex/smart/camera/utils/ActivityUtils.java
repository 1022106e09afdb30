/*
 * A process-wide registry of open camera activities plus two plain doorbell values. watch must run
 * once, with the application, before finishCamera can close anything: it hooks the lifecycle
 * callbacks so that matching activities are added when created and removed when destroyed. The
 * list is guarded by its own lock and copied before finishing, while the doorbell values are only
 * stored and read back.
 */
package com.calverex.smart.camera.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera screens that are open, so that they can be closed together, and whether a
 * doorbell call screen is showing (and for which message).
 */
public final class ActivityUtils {
    /**
     * Holds strong references to live activities; each is dropped only in onActivityDestroyed, so
     * the list is only as good as the registered callbacks.
     */
    private static final List<Activity> CAMERA_ACTIVITIES = new ArrayList<>();
    private static boolean inDoorbellActivity;
    private static String currentDoorbellMessageId;
    private static boolean watching;

    private ActivityUtils() {
    }

    /** Starts tracking the camera screens (those under the com.calverex.smart camera packages). */
    public static synchronized void watch(Application application) {
        // Repeated calls return early, so the callbacks are registered once and no activity is
        // added twice.
        if (watching) {
            return;
        }
        watching = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String name = activity.getClass().getName();
                // Matching is by class-name prefix, so any activity in those packages counts;
                // activities created before watch are never tracked.
                if (name.startsWith("com.calverex.smart.ipc.") || name.startsWith("com.calverex.smart.camera.")) {
                    synchronized (CAMERA_ACTIVITIES) {
                        CAMERA_ACTIVITIES.add(activity);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (CAMERA_ACTIVITIES) {
                    CAMERA_ACTIVITIES.remove(activity);
                }
            }
        });
    }

    /** Closes every open camera screen. */
    public static void finishCamera() {
        List<Activity> open;
        synchronized (CAMERA_ACTIVITIES) {
            // A copy is taken under the lock and finished outside it, so removals from the destroy
            // callback cannot change the list during the loop and the lock is not held while
            // finishing.
            open = new ArrayList<>(CAMERA_ACTIVITIES);
        }
        for (Activity activity : open) {
            // Activities that are already finishing are skipped, so finish is not called on them
            // again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static boolean isInDoorbellActivity() {
        return inDoorbellActivity;
    }

    public static void setInDoorbellActivity(boolean in) {
        inDoorbellActivity = in;
    }

    public static String getCurrentDoorbellMessageId() {
        return currentDoorbellMessageId;
    }

    public static void setCurrentDoorbellMessageId(String messageId) {
        currentDoorbellMessageId = messageId;
    }
}
