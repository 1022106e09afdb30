/*
 * onFaild receives the name of the service that was asked for.
 */
package com.calverex.smart.api.service;

/**
 * Told when a micro-service is asked for that nobody registered.
 */
public interface ServiceEventListener {
    void onFaild(String serviceName);
}
