/*
 * onFaild gets an int error code and the UrlBuilder whose target failed to route.
 */
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

/**
 * Told when a router URL has no module app that serves it.
 */
public interface RouteEventListener {
    void onFaild(int error, UrlBuilder urlBuilder);
}
