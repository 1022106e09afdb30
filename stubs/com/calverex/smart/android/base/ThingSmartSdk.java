// Stand-in for the vendor SDK's core entry point: the Application it was started with and the
// SDK's event bus (greenrobot EventBus 2, whose onEvent/onEventMainThread methods the code uses).
package com.calverex.smart.android.base;

import android.app.Application;

import de.greenrobot.event.EventBus;

public final class ThingSmartSdk {
    private static Application application;

    private ThingSmartSdk() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The Application given to init, or else the running process's Application. */
    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return application;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
