// Stand-in for the vendor OS-level user SDK: the logged-in user of the stand-in user SDK
// (StandInUser, the stand-in cloud's "sdk.user.info" data).
package com.calverex.sdk.os;

import com.calverex.sdk.user.api.IThingUserCoreManager;
import com.calverex.sdk.user.api.StandInUser;

public final class ThingOSUser {
    private ThingOSUser() {
    }

    public static IThingUserCoreManager getUserInstance() {
        return StandInUser.INSTANCE;
    }
}
