/*
 * Lazy singleton over one boolean preference. currentAuthorizationStatus reads the preference
 * afresh each time, with false as the default. updateAuthorizationStatus writes it first and then
 * notifies every registered observer on the caller's thread.
 */
package com.calverex.smart.privacy.auth.api;

import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's consent to data collection (analytics), kept in the preferences; no consent until
 * the user gives it. Observers hear every change.
 */
public class PrivacyAuthorizationManager {

    private static final String KEY_AUTHORIZATION = "privacy_data_collect_authorization";

    public interface AuthStatusChangeObserver {
        void onAuthStatusChanged(boolean authorized);
    }

    private final CopyOnWriteArrayList<AuthStatusChangeObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time getInstance touches this class,
     * without explicit locking.
     */
    private static final class InstanceHolder {
        private static final PrivacyAuthorizationManager INSTANCE = new PrivacyAuthorizationManager();
    }

    private PrivacyAuthorizationManager() {
    }

    public static PrivacyAuthorizationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean currentAuthorizationStatus() {
        return PreferencesUtil.getBoolean(KEY_AUTHORIZATION, false);
    }

    public void updateAuthorizationStatus(boolean authorized) {
        PreferencesUtil.set(KEY_AUTHORIZATION, authorized);
        // Observers are told even when the value did not change. The copy-on-write list lets an
        // observer unregister during the loop without disturbing it.
        for (AuthStatusChangeObserver observer : observers) {
            observer.onAuthStatusChanged(authorized);
        }
    }

    public void registerAuthStatusChangeObserver(AuthStatusChangeObserver observer) {
        if (observer != null) {
            // Null is ignored, and addIfAbsent keeps one entry per observer, so registering twice
            // still notifies only once.
            observers.addIfAbsent(observer);
        }
    }

    public void unregisterAuthStatusChangeObserver(AuthStatusChangeObserver observer) {
        observers.remove(observer);
    }
}
