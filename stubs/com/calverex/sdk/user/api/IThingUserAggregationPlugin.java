// Stand-in for the vendor user SDK's plug-in (served by PluginManager).
package com.calverex.sdk.user.api;

public interface IThingUserAggregationPlugin {
    IThingUserCoreManager getUserCoreManager();
}
