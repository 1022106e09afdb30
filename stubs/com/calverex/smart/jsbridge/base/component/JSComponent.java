/*
 * Stand-in for the vendor's JS container (hybrid web container with its dsbridge), which no
 * registry serves: the members that the JS components of this app call, doing the container's
 * work (host lifecycle, completion of a JS call).
 */
package com.calverex.smart.jsbridge.base.component;

import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * A named group of JS methods (@JavascriptInterface) that the container exposes to a page.
 */
public abstract class JSComponent {

    private final HybridContext hybridContext;

    public JSComponent(HybridContext context) {
        this.hybridContext = context;
    }

    public HybridContext getHybridContext() {
        return hybridContext;
    }

    public abstract String getName();
}
