/*
 * Pass-through ILinkInterceptor of the SDK API package that returns the very map it is given.
 */
package com.calverex.smart.statsdk.intercept;

import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.Map;

/**
 * Used when the caller gives no interceptor: the attributes stay as they are.
 */
public class DefaultLinkInterceptor implements ILinkInterceptor {

    @Override
    public Map<String, Object> onInterceptor(Map<String, Object> attribute) {
        return attribute;
    }
}
