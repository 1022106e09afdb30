// Stand-in for the vendor user SDK's core user manager: the logged-in user.
package com.calverex.sdk.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IThingUserCoreManager {
    User getUser();

    boolean isLogin();
}
