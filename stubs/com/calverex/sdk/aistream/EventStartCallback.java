// Stand-in for the vendor AI-stream SDK (com.calverex.sdk.aistream): the result of an event
// start. The SDK calls onSuccess(sessionId, eventId); the one-argument form receives it.
package com.calverex.sdk.aistream;

public interface EventStartCallback {
    default void onSuccess(String sessionId, String eventId) {
        onSuccess(eventId);
    }

    default void onSuccess(String eventId) {
    }

    void onError(int errorCode, String errorMessage);
}
