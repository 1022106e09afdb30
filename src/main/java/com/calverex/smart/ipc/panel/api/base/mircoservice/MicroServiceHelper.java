package com.calverex.smart.ipc.panel.api.base.mircoservice;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.utils.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the panel micro-service registered for an abstract service class; when none is registered,
 * the default implementation is made once and kept until remove().
 */
public final class MicroServiceHelper {
    private static final String TAG = "MicroServiceHelper";
    private static final Map<Class<?>, Object> DEFAULTS = new ConcurrentHashMap<>();

    private final Class<?> serviceClass;
    private Class<?> defaultImplClass;

    private MicroServiceHelper(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public static MicroServiceHelper create(Class<?> serviceClass) {
        return new MicroServiceHelper(serviceClass);
    }

    /** Forgets the default implementation made for serviceClass. */
    public static void remove(Class<?> serviceClass) {
        DEFAULTS.remove(serviceClass);
    }

    public MicroServiceHelper setDefaultServiceImpl(Class<?> implClass) {
        this.defaultImplClass = implClass;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> api) {
        Object service = MicroServiceManager.getInstance().findServiceByInterface(serviceClass.getName());
        if (service == null && defaultImplClass != null) {
            service = DEFAULTS.computeIfAbsent(serviceClass, key -> {
                try {
                    return defaultImplClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + defaultImplClass.getName(), e);
                }
            });
        }
        if (service == null) {
            L.e(TAG, "no service for " + serviceClass.getName());
            return null;
        }
        return (T) service;
    }
}
