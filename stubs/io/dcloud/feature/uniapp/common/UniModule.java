// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// Base of a uni-app native module: the host sets the page instance before it calls a method and
// forwards the page activity's life-cycle and results.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
    public WXSDKInstance mWXSDKInstance;

    /** Called by the host when it binds the module to a page. */
    public void bindInstance(WXSDKInstance instance) {
        mWXSDKInstance = instance;
        mUniSDKInstance = instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityDestroy() {
    }
}
