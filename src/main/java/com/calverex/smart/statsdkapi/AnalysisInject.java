/*
 * Finds statistics implementations by class name through reflection at run time and keeps each one
 * found in a map keyed by that name. The typed getters narrow the result to its interface and
 * return null when loading fails or the type does not match.
 */
package com.calverex.smart.statsdkapi;

import com.calverex.smart.statsdkapi.api.EventAnalysis;
import com.calverex.smart.statsdkapi.api.LinkAnalysis;
import com.calverex.smart.statsdkapi.api.TemporaryEventAnalysis;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class AnalysisInject {

    /**
     * Cache of loaded instances; a failed load stores nothing, so the next call tries again.
     */
    private static Map<String, Object> classes = new HashMap<>();

    private AnalysisInject() {

    }

    static EventAnalysis injectEventAnalysis() {
        Object object = inject("com.calverex.smart.statsdk.EventAnalysisImpl");
        if (object instanceof EventAnalysis) {
            return (EventAnalysis) object;
        }
        return null;
    }

    static LinkAnalysis injectLinkAnalysis() {
        Object object = inject("com.calverex.smart.statsdk.LinkAnalysisImpl");
        if (object instanceof LinkAnalysis) {
            return (LinkAnalysis) object;
        }
        return null;
    }

    static TemporaryEventAnalysis injectTemporaryEventAnalysis() {
        Object object = inject("com.calverex.smart.statsdk.TemporaryEventImpl");
        if (object instanceof TemporaryEventAnalysis) {
            return (TemporaryEventAnalysis) object;
        }
        return null;
    }

    private static Object inject(String name) {
        Object object;
        if ((object = classes.get(name)) != null) {
            return object;
        }
        try {
            Class<?> eventClass = Class.forName(name);
            // The target class must have a public static no-argument getInstance, since
            // invoke(null) works only for a static method.
            object = eventClass.getMethod("getInstance").invoke(null);
            classes.put(name, object);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Not cached: the check runs by reflection on every call, and any failure, including a null
     * result that cannot be unboxed, yields false.
     */
    static boolean injectIsStatOpen() {
        boolean isOpen = false;
        try {
            Class<?> analysisManager = Class.forName("com.calverex.smart.statsdk.AnalysisManager");
            if (analysisManager != null) {
                Method isStatOpenMth = analysisManager.getMethod("isStatOpen");
                if (isStatOpenMth != null) {
                    isOpen = (Boolean) isStatOpenMth.invoke(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

}
