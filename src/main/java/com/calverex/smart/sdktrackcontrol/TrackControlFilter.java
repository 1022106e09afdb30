/*
 * Gates statistics events on the user's privacy authorization, letting through only whitelisted
 * event IDs while authorization is granted.
 */
package com.calverex.smart.sdktrackcontrol;

import com.calverex.smart.privacy.auth.api.PrivacyAuthorizationManager;
import com.calverex.smart.statsdkapi.api.EventControlFilter;

public class TrackControlFilter implements EventControlFilter {

    /**
     * The flag is static, so all instances share it and every registered observer updates it.
     */
    private static boolean allowAnalysis = false;

    public TrackControlFilter() {
        allowAnalysis = PrivacyAuthorizationManager.getInstance().currentAuthorizationStatus();
        addDataCollectSwitchListener();
    }

    private void addDataCollectSwitchListener() {
        // Keeps the flag in step with later authorization changes.
        PrivacyAuthorizationManager.getInstance().registerAuthStatusChangeObserver(allowAnalysis -> TrackControlFilter.allowAnalysis = allowAnalysis);
    }

    @Override
    public boolean beAllowed(String eventId) {
        // Without authorization every event is rejected.
        if (!allowAnalysis) return false;
        return StaticEventUtils.isAllowed(eventId);
    }

    @Override
    public boolean isInstantEvent(String eventId) {
        // Uses the same whitelist as beAllowed, so any permitted event is also treated as instant.
        if (!allowAnalysis) return false;
        return StaticEventUtils.isAllowed(eventId);
    }

}
