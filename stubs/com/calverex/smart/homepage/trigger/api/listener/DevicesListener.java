/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.homepage.trigger.api.listener;

import android.app.Activity;

/** Told when the home page has loaded the home's devices. */
public abstract class DevicesListener {
    public abstract void onDevicesReady(Activity activity);
}
