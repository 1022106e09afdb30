/*
 * Receives a switch to landscape (true) or portrait (false) and lays the screen out for it without
 * a real configuration change.
 */
package com.calverex.smart.camera.base.pad;

/**
 * A camera screen that lays itself out for landscape or portrait without a real configuration
 * change (a tablet shows the camera panel in a window of its own and rotates only that).
 */
public interface FakeConfigurator {
    void fakeConfigurationChanged(boolean isLandscape);
}
