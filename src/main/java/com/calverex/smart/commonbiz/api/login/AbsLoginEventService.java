/*
 * Base of the micro-service with which other modules register callbacks that run on login and
 * logout.
 */
package com.calverex.smart.commonbiz.api.login;

import com.calverex.smart.api.service.MicroService;

/**
 * The micro-service that tells its listeners when the user logs in or out.
 */
public abstract class AbsLoginEventService extends MicroService {

    public interface LoginEventCallback {
        void onLogin();

        void onLogout();
    }

    public abstract void registerLoginEventCallbacks(LoginEventCallback callback);
}
