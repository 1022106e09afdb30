// Stand-in for the vendor user SDK's IWhiteListCallback.
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.WhiteList;

public interface IWhiteListCallback {
    void onSuccess(WhiteList whiteList);

    void onError(String errorCode, String errorMessage);
}
