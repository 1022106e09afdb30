// Stand-in for the uni-app host (DCloud uni-app offline SDK, io.dcloud.feature.uniapp; shipped only as
// the vendor's offline AAR, served by no registry): called members only.
// The JS callback of a module call: invoke answers once, invokeAndKeepAlive may answer again.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
