/*
 * Single-method callback, so Java 8 or Kotlin callers can pass it as a lambda.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.api;

/**
 * Runs after an event has been handed to the container.
 */
public interface SendEndCallback {
    void onEnd();
}
