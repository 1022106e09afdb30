/*
 * Keeps two maps keyed by API name, one of ready objects and one of implementation class names,
 * with all access under the instance lock. Each register call removes the name from the other map,
 * so a name sits in at most one map and the latest registration wins.
 */
package com.calverex.smart.api.service;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's micro-services under the name of the API class (or interface) that callers ask
 * for. An implementation registered by class name is created on its first lookup, once.
 */
public class MicroServiceManager {
    private static final String TAG = "MicroServiceManager";
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();

    private final Map<String, Object> services = new HashMap<>();
    private final Map<String, String> lazyServices = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a ready service object for an API name.
     */
    public synchronized void registerService(String interfaceName, Object service) {
        services.put(interfaceName, service);
        lazyServices.remove(interfaceName);
    }

    public void registerService(Class<?> api, Object service) {
        // getName gives the binary name, such as "a.b.Outer$Inner" for a nested class, and lookups
        // must use the same string.
        registerService(api.getName(), service);
    }

    /**
     * Registers an implementation class by name; it is created with its no-argument constructor
     * when first asked for.
     */
    public synchronized void registerService(String interfaceName, String implClassName) {
        services.remove(interfaceName);
        lazyServices.put(interfaceName, implClassName);
    }

    /**
     * The service registered for this API name, or null when there is none (or it cannot be made).
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findServiceByInterface(String interfaceName) {
        Object service = services.get(interfaceName);
        if (service == null) {
            String impl = lazyServices.get(interfaceName);
            if (impl != null) {
                try {
                    // Runs under the lock; the lock is reentrant, so a constructor that looks up
                    // another service on this thread does not deadlock.
                    service = Class.forName(impl).getDeclaredConstructor().newInstance();
                    services.put(interfaceName, service);
                    lazyServices.remove(interfaceName);
                } catch (Exception e) {
                    // On failure the class name stays registered, so each later lookup tries again
                    // and logs again.
                    Log.e(TAG, "cannot create " + impl + " for " + interfaceName, e);
                }
            }
        }
        if (service == null) {
            Log.w(TAG, "no service for " + interfaceName);
        }
        // The cast is unchecked: asking for the wrong T fails with ClassCastException where the
        // caller stores the result.
        return (T) service;
    }
}
