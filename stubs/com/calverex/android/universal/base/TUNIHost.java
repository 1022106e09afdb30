// Stand-in for the TUNI mini-program container's plug-in dispatch (vendor-internal, served by no
// registry): the container knows its plug-ins by class name, makes one per container context, and
// calls a plug-in method by name with the JS argument (a JSON object turned into the method's bean)
// and a success and a fail callback; a method without callbacks answers at once (sync methods).
package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class TUNIHost {
    private static final Map<String, Class<? extends ThingBaseUniPlugin>> PLUGINS = new LinkedHashMap<>();
    /** The plug-ins of each container page that the start runs, by name. */
    private static final Map<Activity, Map<String, ThingBaseUniPlugin>> PAGES = new WeakHashMap<>();

    private TUNIHost() {
    }

    public static void registerPlugin(Class<? extends ThingBaseUniPlugin> plugin) {
        PLUGINS.put(plugin.getSimpleName(), plugin);
    }

    public static ThingBaseUniPlugin create(String name, TUNIContext context) throws ReflectiveOperationException {
        Class<? extends ThingBaseUniPlugin> plugin = PLUGINS.get(name);
        if (plugin == null) {
            throw new IllegalArgumentException("no plug-in " + name + "; known: " + PLUGINS.keySet());
        }
        return plugin.getConstructor(TUNIContext.class).newInstance(context);
    }

    /**
     * Calls a method of the plug-in as the container does: json (may be null) becomes the bean of
     * its parameter; the callbacks get the answer. Returns what a sync method returns.
     */
    @SuppressWarnings("rawtypes")
    public static Object invoke(ThingBaseUniPlugin plugin, String method, String json,
                                ITUNIChannelCallback success, ITUNIChannelCallback fail) throws ReflectiveOperationException {
        for (Method m : plugin.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getDeclaringClass() == Object.class) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            int callbacks = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == ITUNIChannelCallback.class) {
                    args[i] = callbacks++ == 0 ? success : fail;
                } else {
                    args[i] = JSON.parseObject(json == null || json.isEmpty() ? "{}" : json, m.getGenericParameterTypes()[i]);
                }
            }
            return m.invoke(plugin, args);
        }
        throw new NoSuchMethodException(plugin.getClass().getSimpleName() + "." + method);
    }

    /**
     * The start command's part: "<Plugin>.<method>" with a JSON argument; prints answers and events.
     * The page (container) makes each plug-in once, resumed, and keeps it for its further calls.
     */
    public static ThingBaseUniPlugin run(Activity activity, String call, String json, PrintStream out)
            throws ReflectiveOperationException {
        int dot = call.lastIndexOf('.');
        Map<String, ThingBaseUniPlugin> page = PAGES.computeIfAbsent(activity, a -> new LinkedHashMap<>());
        ThingBaseUniPlugin plugin = page.get(call.substring(0, dot));
        if (plugin == null) {
            TUNIContext context = new TUNIContext(activity);
            context.addEventListener((name, data) -> out.println("event " + name + " " + JSON.toJSONString(data)));
            plugin = create(call.substring(0, dot), context);
            plugin.onContainerResume();
            page.put(call.substring(0, dot), plugin);
        }
        Object sync = invoke(plugin, call.substring(dot + 1), json,
                result -> out.println("success " + result),
                result -> out.println("fail " + result));
        if (sync != null) {
            out.println("returned " + sync);
        }
        return plugin;
    }

    /** The container hands an activity result of its page to the page's plug-ins. */
    public static void activityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ThingBaseUniPlugin plugin : PAGES.getOrDefault(activity, new LinkedHashMap<>()).values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
