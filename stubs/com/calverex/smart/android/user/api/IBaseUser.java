<<<<<<< HEAD
// Stand-in for the vendor user SDK's base-user plug-in interface: the session id of the signed-in
// user. No stand-in plug-in serves it yet (PluginManager answers null), so callers see no session.
package com.calverex.smart.android.user.api;

public interface IBaseUser {
=======
// Stand-in for the vendor user SDK's base user interface (served by PluginManager): the logged-in
// user and its session id.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IBaseUser {
    User getUser();

    /** The session id of the logged-in user, or null. */
>>>>>>> part-shared
    String getSid();
}
