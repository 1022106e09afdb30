/*
 * Holds the Application set by init in a static field and passes service lookups to the
 * MicroServiceManager singleton.
 */
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.api.service.MicroServiceManager;

/**
 * The framework's context: the Application and the micro-service container.
 */
public final class MicroContext {
    private static Application sApplication;

    private MicroContext() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        // Returns null until init runs; the preference helpers call through this result, so they
        // need init first.
        return sApplication;
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static <T> T findServiceByInterface(String interfaceName) {
        return MicroServiceManager.getInstance().findServiceByInterface(interfaceName);
    }
}
