// Stand-in for the vendor user SDK's user plug-in (served by PluginManager): the logged-in user.
package com.calverex.smart.interior.api;

import com.calverex.sdk.user.api.IThingUserCoreManager;

public interface IThingUserPlugin {
    IThingUserCoreManager getUserInstance();
}
