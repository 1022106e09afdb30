/*
 * Sees a linked event's attributes and returns the map to store in their place.
 */
package com.calverex.smart.statsdkapi.intercept;

import java.util.Map;

/**
 * Sees the attributes of a linked event before it is stored.
 */
public interface ILinkInterceptor {

    Map<String, Object> onInterceptor(Map<String, Object> attribute);
}
