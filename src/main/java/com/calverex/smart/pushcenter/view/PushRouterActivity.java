/*
 * Trampoline screen: it routes once in onCreate and finishes at once, so it shows nothing of its
 * own.
 */
package com.calverex.smart.pushcenter.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Receiver of the intent action "com.calverex.smart.action.router" that pushes send: opens the
 * router URL of extra "url" with the extras of Bundle extra "params", then closes.
 */
public class PushRouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        Bundle params = getIntent().getBundleExtra("params");
        // A missing or empty url skips routing, but the activity still finishes; params may be
        // null.
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(this, url, params);
        }
        finish();
    }
}
