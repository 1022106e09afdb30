/*
 * Carries one outcome: the success constructor fills only obj, the error constructor only
 * errorCode and error, and the no-argument one leaves all three null.
 */
package com.calverex.smart.android.mvp.bean;

/**
 * What a model hands its presenter in a handler message: the result object, or the error.
 */
public class Result {
    public Object obj;
    public String errorCode;
    public String error;

    public Result() {
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public Object getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }
}
