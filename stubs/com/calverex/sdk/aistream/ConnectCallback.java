// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream): the result of a connect.
package com.calverex.sdk.aistream;

public interface ConnectCallback {
    void onSuccess(String deviceId);

    void onFailed(String errorCode, String errorMessage);
}
