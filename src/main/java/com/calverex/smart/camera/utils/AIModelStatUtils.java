/*
 * Sends one statistics event through the stat service found in the micro-service registry, and
 * does nothing when no such service is registered.
 */
package com.calverex.smart.camera.utils;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the AI features of the camera screens.
 */
public final class AIModelStatUtils {
    public static final String EVENT_AI_FEATURE_INIT = "ipc_ai_feature_init";

    private AIModelStatUtils() {
    }

    /** An AI feature (such as the video effects of the video editor) was opened for a stock item. */
    public static void onAppAIFeatureInit(long stockId) {
        StatService service = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        if (service == null) {
            return;
        }
        // The stock id goes out as its decimal text, so 42 becomes "42" under the key stockId.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("stockId", String.valueOf(stockId));
        service.event(EVENT_AI_FEATURE_INIT, attributes);
    }
}
