// Stand-in for the account module's login event service (the module is not in this tree): it
// relays the user SDK's logouts (IThingUserListenerPlugin) to its callbacks.
package com.calverex.smart.commonbiz.api.login;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;

public class StandInLoginEventService extends AbsLoginEventService {
    @Override
    public void registerLoginEventCallbacks(LoginEventCallback callback) {
        IThingUserListenerPlugin listeners = PluginManager.service(IThingUserListenerPlugin.class);
        if (listeners != null) {
            listeners.registerLogoutListener(callback::onLogout);
        }
    }
}
