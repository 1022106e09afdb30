// Stand-in for the vendor user SDK's IUidLoginCallback.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IUidLoginCallback {
    void onSuccess(User user, long homeId);

    void onError(String errorCode, String errorMessage);
}
