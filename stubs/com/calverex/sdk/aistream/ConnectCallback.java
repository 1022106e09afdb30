// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream): the result of a connect.
// The SDK calls onSuccess or onFailed; onError(int, String) receives what onFailed gets, with the
// code as a number, for callers that take that form.
package com.calverex.sdk.aistream;

public interface ConnectCallback {
    void onSuccess(String deviceId);

    default void onFailed(String errorCode, String errorMessage) {
        int code;
        try {
            code = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            code = -1;
        }
        onError(code, errorMessage == null ? "" : errorMessage);
    }

    default void onError(int errorCode, String errorMessage) {
    }
}
