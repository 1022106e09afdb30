/*
 * An immutable answer holding a success flag, a message and an optional payload. The two-argument
 * constructor leaves the payload null, and no field changes after construction.
 */
package com.pelrevex.plugin.tuya.model;

/**
 * The answer of a module method to JS: whether it succeeded, a message and the data, if any.
 */
public class Result<T> {
    private boolean success;
    private String msg;
    private T data;

    public Result(boolean success, String msg) {
        this(success, msg, null);
    }

    public Result(boolean success, String msg, T data) {
        this.success = success;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
