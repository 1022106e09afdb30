// Stand-in for the vendor user SDK's ILogoutCallback.
package com.calverex.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
