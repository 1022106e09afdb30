// Stand-in for the vendor activator SDK's creator of BLE and multi-mode pairings
// (ThingHomeSdk.getActivator()).
package com.calverex.smart.sdk.api;

public interface IThingActivatorCreator {
    IThingMultiModeActivator newMultiModeActivator();

    IThingBleActivator newBleActivator();
}
