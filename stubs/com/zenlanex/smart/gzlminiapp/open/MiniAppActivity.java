// Stand-in for the GZL mini-app container's page (the JS host that loads mini-apps, vendor-internal,
// served by no registry). The page of one mini-app: the mini-app named by "url"
// (godzilla://<appId>/<page path>?<query>) or by "uniqueCode" (page "miniPagePath"). While it is
// open, a TUNIContext of its unique code (the uniqueCode, else the appId) is open: the mini-app is
// running. As it loads, its service environment gets the container's JS framework injection: the
// ray framework when "framework" is "ray", else the default one, the webview id, then the dynamic
// injection of the mini-app (appId, "versionCode"). The page shows the mini-app and the injection.
package com.zenlanex.smart.gzlminiapp.open;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.thing.smart.v8.V8;
import com.thing.smart.v8.V8Object;
import com.zenlanex.smart.gzlminiapp.core.api.ServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService;
import com.zenlanex.smart.gzlminiapp.webview.js.GZLServiceInjectManager;


public class MiniAppActivity extends Activity {
    private final MiniAppInterfaceService container = (MiniAppInterfaceService) MicroServiceManager.getInstance()
            .findServiceByInterface(AbsMiniAppInterfaceService.class.getName());
    String appId;
    String pagePath;
    String uniqueCode;
    /** The mini-app's plug-in context, open while the page is. */
    private TUNIContext uniContext;
    private LinearLayout page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            Uri uri = Uri.parse(url);
            appId = uri.getHost();
            pagePath = uri.getPath() == null || uri.getPath().isEmpty() ? null : uri.getPath().substring(1);
        }
        uniqueCode = getIntent().getStringExtra("uniqueCode");
        if (getIntent().getStringExtra("miniPagePath") != null) {
            pagePath = getIntent().getStringExtra("miniPagePath");
        }
        uniContext = new TUNIContext(this);
        container.open.add(this);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        StringBuilder params = new StringBuilder(url != null && url.contains("?") ? url.substring(url.indexOf('?') + 1) : "");
        Bundle extras = getIntent().getExtras();
        for (String key : extras == null ? java.util.Collections.<String>emptySet() : extras.keySet()) {
            if (!key.equals("url") && !key.equals("uniqueCode") && !key.equals("miniPagePath")) {
                params.append(params.length() == 0 ? "" : "&").append(key).append('=').append(extras.get(key));
            }
        }
        show("mini-app " + (uniqueCode != null ? uniqueCode : appId) + ", page " + pagePath + ", parameters " + params);
        setContentView(page);
        inject();
    }

    /** The container's JS framework injection into the mini-app's service environment. */
    private void inject() {
        ServiceJSEnvironment<V8, V8Object> env = new ServiceJSEnvironment<>();
        IGZLResultCallback2<String> shown = new IGZLResultCallback2<String>() {
            @Override
            public void onSuccess(String result) {
                show("injected " + result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                show("injection failed: " + errorCode + " " + errorMsg);
            }
        };
        GZLServiceInjectManager manager = GZLServiceInjectManager.Companion.instance();
        if ("ray".equals(getIntent().getStringExtra("framework"))) {
            manager.preRayInject(env, shown);
        } else {
            manager.preDefaultInject(env, shown);
        }
        manager.preInjectWebViewId(null, env);
        String version = getIntent().getStringExtra("versionCode");
        manager.dynamicInject(new MiniApp(appId == null ? uniqueCode : appId, version == null ? "" : version), env, shown);
        show("framework " + env.global("__frameworkType__") + ", webview " + env.global("__webviewId__")
                + ", app " + env.global("__appId__"));
    }

    private void show(String line) {
        TextView text = new TextView(this);
        text.setText(line);
        text.setPadding(0, 0, 0, Math.round(8 * getResources().getDisplayMetrics().density));
        page.addView(text);
    }

    boolean isOf(String miniAppId, String path, String code) {
        return (miniAppId == null || miniAppId.equals(appId)) && (path == null || path.equals(pagePath))
                && (code == null || code.equals(uniqueCode != null ? uniqueCode : appId));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // a page that is left closes its context at once, before the page below is resumed
        if (isFinishing()) {
            container.open.remove(this);
        }
    }

    @Override
    protected void onDestroy() {
        container.open.remove(this);
        super.onDestroy();
    }
}
