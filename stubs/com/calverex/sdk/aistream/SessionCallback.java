// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream): the result of a session
// creation. The SDK calls the three-argument onSuccess and onError; the short forms receive them.
package com.calverex.sdk.aistream;

import java.util.Map;

public interface SessionCallback {
    default void onSuccess(String sessionId, Map<String, Integer> sendDataChannels, Map<String, Integer> recvDataChannels) {
        onSuccess(sessionId);
    }

    default void onSuccess(String sessionId) {
    }

    default void onError(int errorCode, String errorMessage) {
        onFailed(errorCode, errorMessage);
    }

    default void onFailed(int errorCode, String errorMessage) {
    }
}
