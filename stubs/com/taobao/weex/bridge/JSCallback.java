// Stand-in for the Weex layer that the uni-app host is built on (com.taobao.weex inside the DCloud
// offline SDK; served by no registry): called members only.
// The Weex form of a module's JS callback; the host passes one object that is both.
package com.taobao.weex.bridge;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public interface JSCallback extends UniJSCallback {
}
