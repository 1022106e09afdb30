// Stand-in for the vendor user SDK's IResetPasswordCallback.
package com.calverex.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
