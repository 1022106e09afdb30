// Stand-in for the Weex layer that the uni-app host is built on (com.taobao.weex inside the DCloud
// offline SDK; served by no registry): called members only.
// A page instance as Weex sees it; the same object as the module's UniSDKInstance.
package com.taobao.weex;

import android.content.Context;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class WXSDKInstance extends UniSDKInstance {
    public WXSDKInstance(Context context) {
        super(context);
    }
}
