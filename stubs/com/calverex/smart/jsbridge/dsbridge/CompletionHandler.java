/*
 * Stand-in for the vendor's JS container (hybrid web container with its dsbridge), which no
 * registry serves: the members that the JS components of this app call, doing the container's
 * work (host lifecycle, completion of a JS call).
 */
package com.calverex.smart.jsbridge.dsbridge;

/**
 * Completes one asynchronous JS call with its return value.
 */
public interface CompletionHandler<T> {

    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
