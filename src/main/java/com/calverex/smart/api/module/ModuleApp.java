package com.calverex.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * A module of the app that owns router targets: {@link com.calverex.smart.api.router.UrlRouter}
 * hands it each URL whose target it registered, and every event sent through the router.
 */
public abstract class ModuleApp {

    /**
     * Opens what the target names. The bundle holds the URL's parameters and the caller's extras.
     */
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    /**
     * An event sent with {@link com.calverex.smart.api.router.UrlRouter#sendEvent}; ignored unless
     * the module overrides it.
     */
    public void invokeEvent(String eventName, Bundle bundle) {
    }
}
