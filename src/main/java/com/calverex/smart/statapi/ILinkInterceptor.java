/*
 * Callback for the end of a linked event; it returns the attribute map to report in place of the
 * given one.
 */
package com.calverex.smart.statapi;

import java.util.Map;

/**
 * Lets the caller of a linked event's end change the attributes that are reported.
 */
public interface ILinkInterceptor {
    Map<String, Object> onInterceptor(Map<String, Object> attribute);
}
