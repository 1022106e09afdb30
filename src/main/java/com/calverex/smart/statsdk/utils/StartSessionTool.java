/*
 * Process-wide holder of one app start id. The id is created lazily and kept until reset, and then
 * a new one is made on the next read.
 */
package com.calverex.smart.statsdk.utils;

/**
 * The id of the current app start; reset when the last activity is gone.
 */
public class StartSessionTool {

    private String appStartId;

    /**
     * The holder class creates the single instance on first use of getInstance.
     */
    private static final class InstanceHolder {
        private static final StartSessionTool INSTANCE = new StartSessionTool();
    }

    private StartSessionTool() {
    }

    public static StartSessionTool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized, so concurrent first reads still see one id; every read between two resets
     * returns the same id.
     */
    public synchronized String getAppStartId() {
        if (appStartId == null) {
            appStartId = ThingUUID.createUUID();
        }
        return appStartId;
    }

    /**
     * Only clears the id; a new one is made by the next getAppStartId.
     */
    public synchronized void resetAppStartId() {
        appStartId = null;
    }
}
