/*
 * Stand-in for the vendor's JS container (hybrid web container with its dsbridge), which no
 * registry serves: the members that the JS components of this app call, doing the container's
 * work (host lifecycle, completion of a JS call).
 */
package com.calverex.smart.jsbridge.base;

/**
 * Told of the host page's lifecycle.
 */
public interface LifecycleEventListener {

    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
