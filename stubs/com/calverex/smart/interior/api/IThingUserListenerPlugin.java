// Stand-in for the vendor user SDK's listener plug-in (served by PluginManager).
package com.calverex.smart.interior.api;

import com.calverex.smart.interior.callback.ILogoutSuccessListener;

public interface IThingUserListenerPlugin {
    void registerLogoutListener(ILogoutSuccessListener listener);

    void unRegisterLogoutListener(ILogoutSuccessListener listener);
}
