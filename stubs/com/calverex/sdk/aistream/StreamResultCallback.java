// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream), not served by any registry:
// the result of one stream call.
package com.calverex.sdk.aistream;

public interface StreamResultCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
