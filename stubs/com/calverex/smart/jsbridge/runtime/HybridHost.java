/*
 * Stand-in for the vendor's JS container (hybrid web container with its dsbridge), which no
 * registry serves: the container's dispatch of JS calls to its JS components. The container knows
 * its components by class (SmartApplication registers them), makes them for a page's HybridContext
 * and calls a @JavascriptInterface method by the component's name and the method's: the JS argument
 * (a JSON object, as org.json's JSONObject, or null) and, for an asynchronous method, the handler
 * that completes the call.
 */
package com.calverex.smart.jsbridge.runtime;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class HybridHost {
    private static final Set<Class<? extends JSComponent>> COMPONENTS = new LinkedHashSet<>();

    private HybridHost() {
    }

    public static void registerComponent(Class<? extends JSComponent> component) {
        COMPONENTS.add(component);
    }

    /** Makes the page's component of this name ("plugin.iap"). */
    public static JSComponent create(String name, HybridContext context) throws ReflectiveOperationException {
        List<String> known = new ArrayList<>();
        for (Class<? extends JSComponent> type : COMPONENTS) {
            java.lang.reflect.Constructor<? extends JSComponent> constructor = type.getDeclaredConstructor(HybridContext.class);
            constructor.setAccessible(true);
            JSComponent component = constructor.newInstance(context);
            if (component.getName().equals(name)) {
                return component;
            }
            known.add(component.getName());
        }
        throw new IllegalArgumentException("no JS component " + name + "; known: " + known);
    }

    /** The start command's part: "<component name>.<method>" with a JSON argument; prints the answers. */
    public static void run(Activity activity, String call, String json, PrintStream out)
            throws ReflectiveOperationException, JSONException {
        int dot = call.lastIndexOf('.');
        JSComponent component = create(call.substring(0, dot), new HybridContext(activity));
        Object params = json == null || json.isEmpty() ? null : new JSONObject(json);
        for (Method m : component.getClass().getMethods()) {
            if (!m.getName().equals(call.substring(dot + 1)) || m.getAnnotation(JavascriptInterface.class) == null) {
                continue;
            }
            if (m.getParameterTypes().length == 2) {
                m.invoke(component, params, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        out.println("complete " + (retValue instanceof String ? retValue : JSON.toJSONString(retValue)));
                    }

                    @Override
                    public void complete() {
                        out.println("complete");
                    }

                    @Override
                    public void setProgressData(Object value) {
                        out.println("progress " + JSON.toJSONString(value));
                    }
                });
            } else {
                out.println("returned " + JSON.toJSONString(m.invoke(component, params)));
            }
            return;
        }
        throw new NoSuchMethodException(component.getName() + "." + call.substring(dot + 1));
    }
}
