// Stand-in for the vendor SDK's base entry point: the Application and the SDK's event bus.
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartSdk;

import de.greenrobot.event.EventBus;

public class ThingBaseSdk {
    public static Application getApplication() {
        return ThingSmartSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }
}
