/*
 * Hands the result of one request to the caller, or an error code with its message.
 */
package com.calverex.smart.iap.google.api;

/**
 * Result of one billing or verification request.
 */
public interface IPaymentCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorMsg);
}
