// Stand-in for the vendor user SDK's base user interface (served by PluginManager): the logged-in
// user and its session id.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IBaseUser {
    User getUser();

    /** The session id of the logged-in user, or null. */
    String getSid();
}
