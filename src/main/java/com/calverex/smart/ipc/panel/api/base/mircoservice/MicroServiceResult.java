/*
 * Holds one value, possibly null, returned by a micro-service; ICloudPaneMicroService returns it
 * raw, so T is not checked there.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

/**
 * What a panel micro-service hands back (a presenter, a view ...): callers read it with getResult.
 */
public class MicroServiceResult<T> {
    private final T result;

    public MicroServiceResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
