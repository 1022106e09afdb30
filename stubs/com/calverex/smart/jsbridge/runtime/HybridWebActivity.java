/*
 * Stand-in for the vendor's web container (the hybrid web page behind the router target "thingweb",
 * served by no registry): a plain page whose WebView loads the URL given under "Uri", with the URL
 * shown above it.
 */
package com.calverex.smart.jsbridge.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HybridWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uri = getIntent().getStringExtra("Uri");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(uri);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        page.addView(title);
        WebView web = new WebView(this);
        page.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(page);
        if (uri != null) {
            web.loadUrl(uri);
        }
    }
}
