// Stand-in for the vendor user SDK (served by no registry).
package com.calverex.smart.android.user.api;


public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
