// Stand-in for the uni-app host's module dispatch (DCloud uni-app offline SDK, served by no registry):
// the host knows its modules by name (dcloud_uniplugins.json in a real app), binds a module to the
// page instance, and calls a @UniJSMethod by name with the JS arguments (a JSON array, each turned
// into the parameter's type) plus the JS callback; events fired by the module go to the page.
package io.dcloud.feature.uniapp;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public final class UniHost {
    private static final Map<String, Class<? extends UniModule>> MODULES = new LinkedHashMap<>();
    private static final List<UniAppHookProxy> PROXIES = new ArrayList<>();

    private UniHost() {
    }

    public static void registerModule(String name, Class<? extends UniModule> module) {
        MODULES.put(name, module);
    }

    /** The host calls each plug-in's hook proxy when the app starts. */
    public static void registerProxy(Application application, UniAppHookProxy proxy) {
        PROXIES.add(proxy);
        proxy.onCreate(application);
    }

    public static UniModule create(String name, Activity activity) throws ReflectiveOperationException {
        Class<? extends UniModule> module = MODULES.get(name);
        if (module == null) {
            throw new IllegalArgumentException("no module " + name + "; known: " + MODULES.keySet());
        }
        UniModule instance = module.getDeclaredConstructor().newInstance();
        instance.bindInstance(new WXSDKInstance(activity));
        return instance;
    }

    /** Calls the module method whose JS arguments match jsonArgs (a JSON array, may be null). */
    public static Object invoke(UniModule module, String method, String jsonArgs, JSCallback callback)
            throws ReflectiveOperationException {
        JSONArray args = jsonArgs == null || jsonArgs.isEmpty() ? new JSONArray() : JSON.parseArray(jsonArgs);
        for (Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getAnnotation(UniJSMethod.class) == null) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            int jsArgs = 0;
            for (Class<?> type : types) {
                if (!UniJSCallback.class.isAssignableFrom(type)) {
                    jsArgs++;
                }
            }
            if (jsArgs != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            int next = 0;
            for (int i = 0; i < types.length; i++) {
                if (UniJSCallback.class.isAssignableFrom(types[i])) {
                    values[i] = callback;
                } else {
                    Object arg = args.get(next++);
                    values[i] = arg == null ? null : JSON.parseObject(JSON.toJSONString(arg), m.getGenericParameterTypes()[i]);
                }
            }
            return m.invoke(module, values);
        }
        throw new NoSuchMethodException(module.getClass().getSimpleName() + "." + method + " with " + args.size() + " arguments");
    }

    /** The start command's part: "<Module>.<method>" with JSON arguments; prints answers and events. */
    public static UniModule run(Activity activity, String call, String jsonArgs, PrintStream out)
            throws ReflectiveOperationException {
        int dot = call.lastIndexOf('.');
        UniModule module = create(call.substring(0, dot), activity);
        module.mUniSDKInstance.addGlobalEventListener((name, params) -> out.println("event " + name + " " + JSON.toJSONString(params)));
        Object returned = invoke(module, call.substring(dot + 1), jsonArgs, new JSCallback() {
            @Override
            public void invoke(Object data) {
                out.println("callback " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                out.println("callback(keep) " + JSON.toJSONString(data));
            }
        });
        if (returned != null) {
            out.println("returned " + JSON.toJSONString(returned));
        }
        return module;
    }
}
