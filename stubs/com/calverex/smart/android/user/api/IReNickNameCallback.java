// Stand-in for the vendor user SDK's IReNickNameCallback.
package com.calverex.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
