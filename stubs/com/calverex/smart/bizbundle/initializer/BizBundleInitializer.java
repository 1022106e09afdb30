// Stand-in for the vendor business-bundle SDK's initializer (served by no registry): at start it
// registers the bundles' services (URL redirect, clear cache) with the app's MicroServiceManager and
// keeps the listeners told about missing routes and services; the app registers its own
// implementations of bundle APIs through registerService.
package com.calverex.smart.bizbundle.initializer;

import android.app.Application;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.clearcache.api.ClearCacheService;

public final class BizBundleInitializer {
    private static RouteEventListener routeEventListener;
    private static ServiceEventListener serviceEventListener;
    private static boolean loggedIn;

    private BizBundleInitializer() {
    }

    public static void init(Application application, RouteEventListener routeListener, ServiceEventListener serviceListener) {
        routeEventListener = routeListener;
        serviceEventListener = serviceListener;
        MicroServiceManager manager = MicroServiceManager.getInstance();
        if (manager.findServiceByInterface(RedirectService.class.getName()) == null) {
            manager.registerService(RedirectService.class.getName(), new RedirectService());
        }
        if (manager.findServiceByInterface(ClearCacheService.class.getName()) == null) {
            manager.registerService(ClearCacheService.class.getName(), new ClearCacheService());
        }
    }

    public static <T> void registerService(Class<T> api, T service) {
        MicroServiceManager.getInstance().registerService(api.getName(), service);
    }

    /** The bundles learn that a user is logged in (they then may open device panels). */
    public static void onLogin() {
        loggedIn = true;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static RouteEventListener getRouteEventListener() {
        return routeEventListener;
    }

    public static ServiceEventListener getServiceEventListener() {
        return serviceEventListener;
    }
}
