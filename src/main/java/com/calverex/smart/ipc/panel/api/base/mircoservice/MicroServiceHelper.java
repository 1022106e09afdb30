/*
 * Resolves a panel micro-service in two steps. It first asks MicroServiceManager for a service
 * registered under the API class's name, and only when none is found does it fall back to a
 * default built by reflection. Build a helper with create, optionally give it a default with
 * setDefaultServiceImpl, then query it with getService.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the micro-service registered for an API class (AbsXxxMicroService); when the app registered
 * none, the default implementation is made once and kept until {@link #remove(Class)}.
 */
public class MicroServiceHelper<T extends MicroService> {
    private static final String TAG = "MicroServiceHelper";
    /**
     * Static, so it is shared by every helper and thread; keyed by API class name, so all helpers
     * for one API class get the same default instance.
     */
    private static final Map<String, MicroService> DEFAULTS = new ConcurrentHashMap<>();

    private final Class<T> apiClass;
    private Class<? extends T> defaultImpl;

    private MicroServiceHelper(Class<T> apiClass) {
        this.apiClass = apiClass;
    }

    public static <T extends MicroService> MicroServiceHelper<T> create(Class<T> apiClass) {
        return new MicroServiceHelper<>(apiClass);
    }

    public MicroServiceHelper<T> setDefaultServiceImpl(Class<? extends T> impl) {
        this.defaultImpl = impl;
        return this;
    }

    /** The registered service, else the default one, seen through the interface the caller uses. */
    @SuppressWarnings("unchecked")
    public <S> S getService(Class<S> serviceInterface) {
        Object service = MicroServiceManager.getInstance().findServiceByInterface(apiClass.getName());
        if (service == null && defaultImpl != null) {
            // computeIfAbsent keeps the first instance built; if the no-argument constructor
            // throws, null is returned and nothing is stored, so the next call tries again.
            service = DEFAULTS.computeIfAbsent(apiClass.getName(), name -> {
                try {
                    return defaultImpl.getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    L.e(TAG, "cannot create " + defaultImpl.getName() + ": " + e);
                    return null;
                }
            });
        }
        // A null service, or one that does not implement the asked interface, gives null instead
        // of a ClassCastException.
        return serviceInterface.isInstance(service) ? (S) service : null;
    }

    /** Drops the default service made for this API class (a screen calls it when it closes). */
    public static void remove(Class<? extends MicroService> apiClass) {
        DEFAULTS.remove(apiClass.getName());
    }
}
