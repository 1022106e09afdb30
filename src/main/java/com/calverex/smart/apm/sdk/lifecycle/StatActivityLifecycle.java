/*
 * The static field doubles as the registered-once flag and is set only when an application is
 * given; synchronized stops two threads from both registering.
 */
package com.calverex.smart.apm.sdk.lifecycle;

import android.app.Application;

/**
 * Registers the start-up and page-view callbacks once.
 */
public class StatActivityLifecycle {

    private static StatActivityLifecycleCallbacks callbacks;

    public static synchronized void register(Application application) {
        if (application != null && callbacks == null) {
            callbacks = new StatActivityLifecycleCallbacks();
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }
}
