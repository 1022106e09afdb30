/*
 * Keeps a static table from target name to module and a list of every registered module, both
 * guarded by the class lock. execute parses a URL into a UrlBuilder, adds extras, looks up the
 * module for the target and calls its route on the caller's thread. sendEvent hands an event to
 * every module in registration order.
 */
package com.calverex.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calverex.smart.api.module.ModuleApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes URLs of the form {@code <scheme>://<target>?k=v&...} to the {@link ModuleApp} that
 * registered the target, with the parameters as strings in the bundle.
 */
public final class UrlRouter {
    private static final String TAG = "UrlRouter";
    /**
     * The scheme parse matches, ignoring case; setScheme changes it for all later URLs.
     */
    private static String sScheme = "thingSmart";
    /**
     * A target maps to one module; registering the same target again hands it to the later module.
     */
    private static final Map<String, ModuleApp> TARGETS = new LinkedHashMap<>();
    private static final List<ModuleApp> MODULES = new ArrayList<>();

    private UrlRouter() {
    }

    public static String getScheme() {
        return sScheme;
    }

    public static void setScheme(String scheme) {
        sScheme = scheme;
    }

    /**
     * Makes the module the receiver of these targets and of every event sent through the router.
     */
    public static synchronized void registerModuleApp(ModuleApp app, String... targets) {
        // contains uses equals, so a module registered twice still gets each event once.
        if (!MODULES.contains(app)) {
            MODULES.add(app);
        }
        for (String target : targets) {
            TARGETS.put(target, app);
        }
    }

    public static synchronized ModuleApp getModuleApp(String target) {
        return TARGETS.get(target);
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        return new UrlBuilder(context, target).putExtras(bundle);
    }

    public static boolean execute(Context context, String url) {
        return execute(context, url, null);
    }

    /**
     * Routes the URL; the extras are added to its parameters. False when the URL has another
     * scheme or no module registered its target.
     */
    public static boolean execute(Context context, String url, Bundle extras) {
        UrlBuilder builder = parse(context, url);
        if (builder == null) {
            Log.w(TAG, "not a router url: " + url);
            return false;
        }
        // Extras are added after the URL's own parameters, so on a shared key the extra wins.
        return execute(builder.putExtras(extras));
    }

    public static boolean execute(UrlBuilder builder) {
        ModuleApp app = getModuleApp(builder.target);
        if (app == null) {
            Log.w(TAG, "no module for target " + builder.target);
            return false;
        }
        // Runs synchronously; the lookup above has already released the lock, so route may itself
        // register or route further.
        app.route(builder.context, builder.target, builder.params, builder.requestCode);
        return true;
    }

    public static void sendEvent(String eventName) {
        sendEvent(eventName, null);
    }

    public static void sendEvent(String eventName, Bundle bundle) {
        List<ModuleApp> apps;
        // Copies the list under the lock so that invokeEvent runs without it, and a module
        // registering during an event does not disturb the loop.
        synchronized (UrlRouter.class) {
            apps = new ArrayList<>(MODULES);
        }
        for (ModuleApp app : apps) {
            app.invokeEvent(eventName, bundle);
        }
    }

    /**
     * Splits {@code scheme://target?query}; the query is split at each '&' and each pair at its
     * first '=', values URL-decoded. Null for a URL of another scheme.
     */
    static UrlBuilder parse(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String prefix = sScheme + "://";
        if (!url.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return null;
        }
        String rest = url.substring(prefix.length());
        int q = rest.indexOf('?');
        String target = q < 0 ? rest : rest.substring(0, q);
        UrlBuilder builder = new UrlBuilder(context, target);
        if (q >= 0) {
            for (String pair : rest.substring(q + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                // Only the first '=' splits, so "k=a=b" gives the value "a=b"; a repeated key
                // keeps its last value.
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                builder.putString(Uri.decode(key), Uri.decode(value));
            }
        }
        return builder;
    }
}
