/*
 * Gives CameraPanelStyleDelegator the safe-area size for its layouts and the FakeConfigurator it
 * calls when a tablet switches orientation.
 */
package com.calverex.smart.camera.base.pad;

import android.content.Context;

/**
 * A tablet variant of a camera screen: the area its window may take, whether it shows landscape,
 * and the screen that takes the fake configuration changes.
 */
public interface FakeConfiguratorGetter {
    /** Width and height (pixels) the window may take. */
    int[] getSafeAreaSize(Context context);

    boolean isPadLandscape();

    FakeConfigurator getFakeConfigurator();
}
