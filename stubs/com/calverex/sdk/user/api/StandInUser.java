// Stand-in for the vendor user SDK's plug-ins: the logged-in user is the stand-in cloud's
// "sdk.user.info" data (none: nobody is logged in); logout() tells the logout listeners.
package com.calverex.sdk.user.api;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInUser implements IThingUserAggregationPlugin, IThingUserListenerPlugin, IThingUserCoreManager {
    public static final String USER_API = "sdk.user.info";
    public static final StandInUser INSTANCE = new StandInUser();

    private final List<ILogoutSuccessListener> logoutListeners = new CopyOnWriteArrayList<>();

    private StandInUser() {
    }

    @Override
    public IThingUserCoreManager getUserCoreManager() {
        return this;
    }

    @Override
    public User getUser() {
        Object data = StandInCloud.data(USER_API, null);
        return data == null ? null : JSON.parseObject(JSON.toJSONString(data), User.class);
    }

    @Override
    public boolean isLogin() {
        return getUser() != null;
    }

    @Override
    public void registerLogoutListener(ILogoutSuccessListener listener) {
        if (listener != null && !logoutListeners.contains(listener)) {
            logoutListeners.add(listener);
        }
    }

    @Override
    public void unRegisterLogoutListener(ILogoutSuccessListener listener) {
        logoutListeners.remove(listener);
    }

    /** Logs the user out: the cloud forgets the user and the logout listeners hear it. */
    public void logout() {
        StandInCloud.remove(USER_API);
        for (ILogoutSuccessListener listener : logoutListeners) {
            listener.logoutSuccess();
        }
    }
}
