package com.calverex.smart.ipc.panel.api.base.mircoservice;

/**
 * What a panel micro-service hands back (a presenter, a model ...); callers cast it to the contract
 * they expect.
 */
public class MicroServiceResult {
    private final Object result;

    public MicroServiceResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
