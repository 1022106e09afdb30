// Stand-in for the vendor user SDK's IRegisterCallback.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String errorCode, String errorMessage);
}
