/*
 * Starts SDK modules by reflection and serves them by interface afterwards. init reads each
 * class's annotation and skips a class that lacks one or whose interface is already taken. It then
 * builds the manager with its no-argument constructor, runs init(context) and only then stores it.
 * All three methods lock on the class, so a lookup waits while a start is in progress.
 */
package com.calverex.smart.optimus.sdk;

import android.content.Context;
import android.util.Log;

import com.calverex.smart.optimus.annotation.ThingOptimusService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's SDK modules: each manager class is created once at start, started with init(context)
 * and kept under the interface that its ThingOptimusService annotation names.
 */
public final class ThingOptimusSdk {

    private static final String TAG = "ThingOptimusSdk";

    /**
     * Insertion-ordered, so getModules lists modules in the order they were started.
     */
    private static final Map<Class<?>, AbstractOptimusManager> MANAGERS = new LinkedHashMap<>();

    private ThingOptimusSdk() {
    }

    @SafeVarargs
    public static synchronized void init(Context context, Class<? extends AbstractOptimusManager>... managers) {
        for (Class<? extends AbstractOptimusManager> managerClass : managers) {
            ThingOptimusService service = managerClass.getAnnotation(ThingOptimusService.class);
            if (service == null) {
                Log.w(TAG, managerClass.getName() + " names no service interface");
                continue;
            }
            // First one wins: a later class naming the same interface is skipped without being
            // created.
            if (MANAGERS.containsKey(service.value())) {
                continue;
            }
            try {
                AbstractOptimusManager manager = managerClass.getDeclaredConstructor().newInstance();
                manager.init(context);
                // Stored only after init returns, so a manager whose construction fails is never
                // served.
                MANAGERS.put(service.value(), manager);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot start " + managerClass.getName(), e);
            }
        }
    }

    /**
     * The module started for this service interface, or null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getManager(Class<T> api) {
        return (T) MANAGERS.get(api);
    }

    /**
     * Identifier to version of every started module.
     */
    public static synchronized Map<String, String> getModules() {
        Map<String, String> modules = new LinkedHashMap<>();
        for (AbstractOptimusManager manager : MANAGERS.values()) {
            // String.valueOf turns a null identifier into the text null; when two modules give
            // equal identifiers, the later version overwrites the earlier one.
            modules.put(String.valueOf(manager.identifier()), manager.version());
        }
        return modules;
    }
}
