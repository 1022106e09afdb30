// Stand-in for the vendor user SDK's base-user plug-in interface: the session id of the signed-in
// user. No stand-in plug-in serves it yet (PluginManager answers null), so callers see no session.
package com.calverex.smart.android.user.api;

public interface IBaseUser {
    String getSid();
}
