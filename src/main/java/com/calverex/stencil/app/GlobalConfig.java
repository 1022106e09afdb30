/*
 * Holds one mutable static flag; until it is assigned it stays false, so debug-only code stays
 * off.
 */
package com.calverex.stencil.app;

/**
 * App-wide build facts, set by the Application when it starts.
 */
public final class GlobalConfig {
    /** True in a debuggable build: enables the debug-only dumps and logs. */
    public static boolean DEBUG = false;

    private GlobalConfig() {
    }
}
