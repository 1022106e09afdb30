// Stand-in for the uni-app host's module dispatch (DCloud uni-app offline SDK, served by no registry):
// the host knows its modules by name (dcloud_uniplugins.json in a real app), binds a module to the
// page instance, and calls a @UniJSMethod by name with the JS arguments (a JSON array, each turned
// into the parameter's type) plus the JS callback; events fired by the module go to the page. It also
// knows the native view components by their tag (made on a page with the tag's attributes) and
// creates the push service at the app's start, as the runtime does from the app's manifest.
package io.dcloud.feature.uniapp;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import android.view.ViewGroup;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.aps.AbsPushService;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public final class UniHost {
    private static final Map<String, Class<? extends UniModule>> MODULES = new LinkedHashMap<>();
    private static final List<UniAppHookProxy> PROXIES = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private static final Map<String, Class<? extends UniComponent>> COMPONENTS = new LinkedHashMap<>();
    private static final Map<String, AbsPushService> PUSH_SERVICES = new LinkedHashMap<>();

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

    @SuppressWarnings("rawtypes")
    public static void registerComponent(String tag, Class<? extends UniComponent> component) {
        COMPONENTS.put(tag, component);
    }

    /** The runtime makes the app's push service when the app starts and keeps it by its id. */
    public static AbsPushService registerPushService(Application application, Class<? extends AbsPushService> service) {
        AbsPushService push;
        try {
            push = service.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        push.init(application);
        PUSH_SERVICES.put(push.id, push);
        return push;
    }

    public static AbsPushService pushService(String id) {
        return PUSH_SERVICES.get(id);
    }

    /** Makes the component of the tag on the page, in parent, with the tag's attributes; createView() shows it. */
    public static UniComponent<?> createComponent(String tag, UniSDKInstance page, ViewGroup parent, AbsAttr attrs)
            throws ReflectiveOperationException {
        Class<?> type = COMPONENTS.get(tag);
        if (type == null) {
            throw new IllegalArgumentException("no component " + tag + "; known: " + COMPONENTS.keySet());
        }
        return (UniComponent<?>) type.getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(page, new AbsVContainer(parent), new AbsComponentData(attrs));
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

    /**
     * The start command's part: "<Module>.<method>" with JSON arguments, or "<component tag>" with a
     * JSON object of its attributes (put on the page); prints answers and events.
     */
    public static UniModule run(Activity activity, String call, String jsonArgs, PrintStream out)
            throws ReflectiveOperationException {
        if (COMPONENTS.containsKey(call)) {
            AbsAttr attrs = new AbsAttr();
            if (jsonArgs != null && !jsonArgs.isEmpty()) {
                attrs.putAll(JSON.parseObject(jsonArgs));
            }
            UniSDKInstance page = new WXSDKInstance(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            UniComponent<?> component = createComponent(call, page, content, attrs);
            component.setEventListener((name, params) -> out.println("event " + name + " " + JSON.toJSONString(params)));
            out.println("created " + component.createView().getClass().getSimpleName() + " on the page");
            return null;
        }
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
