/*
 * Single-method callback that takes an attribute map and returns a map.
 */
package com.calverex.smart.event.stat.api;

import java.util.Map;

/**
 * Sees the attributes of a linked event before it is stored.
 */
public interface ILinkInterceptorCallback {

    Map<String, Object> onInterceptor(Map<String, Object> attribute);
}
