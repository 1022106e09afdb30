/*
 * Checks that the service inject manager writes the expected globals into a JS service
 * environment: the framework type, the webview id and the mini-app id. The framework injections
 * report through an IGZLResultCallback2 that records ok or error lines in order. The default
 * framework and the ray framework are checked separately.
 */
package com.zenlanex.smart.gzlminiapp.webview.js;

import static org.junit.Assert.assertEquals;

import com.thing.smart.v8.V8;
import com.thing.smart.v8.V8Object;
import com.zenlanex.smart.gzlminiapp.core.api.ServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GZLServiceInjectManagerTest {
    private final List<String> results = new ArrayList<>();
    private final IGZLResultCallback2<String> callback = new IGZLResultCallback2<String>() {
        @Override
        public void onSuccess(String result) {
            results.add("ok " + result);
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            results.add("error " + errorCode);
        }
    };

    @Test
    public void frameworkAndMiniAppAreInjected() {
        ServiceJSEnvironment<V8, V8Object> env = new ServiceJSEnvironment<>();
        // The manager comes from Companion.instance(), so both tests work with the same instance
        // and only their environments differ.
        GZLServiceInjectManager manager = GZLServiceInjectManager.Companion.instance();

        manager.preDefaultInject(env, callback);
        // The first argument is null, yet the webview id is still expected to be set, as 100.
        manager.preInjectWebViewId(null, env);
        // The MiniApp's first argument, tyabc, is what the __appId__ global is expected to hold.
        manager.dynamicInject(new MiniApp("tyabc", "1.2.0"), env, callback);

        assertEquals("default", env.global("__frameworkType__"));
        assertEquals("100", env.global("__webviewId__"));
        assertEquals("tyabc", env.global("__appId__"));
        // Two results are expected, from preDefaultInject and dynamicInject. The webview-id step
        // takes no callback.
        assertEquals(2, results.size());
        // The default injection reports success with the class name of its content.
        assertEquals("ok " + GZLJSFrameworkDefaultContent.class.getName(), results.get(0));
    }

    @Test
    public void rayFrameworkComesFromItsAsset() {
        ServiceJSEnvironment<V8, V8Object> env = new ServiceJSEnvironment<>();
        GZLServiceInjectManager.Companion.instance().preRayInject(env, callback);
        // The ray injection has to set its own framework type instead of default.
        assertEquals("ray", env.global("__frameworkType__"));
    }
}
