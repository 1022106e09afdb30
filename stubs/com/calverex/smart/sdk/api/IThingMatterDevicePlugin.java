// Stand-in for the vendor Matter SDK's plug-in (served by PluginManager): a handle on the Matter
// fabrics (controllers) that share one device.
package com.calverex.smart.sdk.api;

public interface IThingMatterDevicePlugin {
    IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId);
}
