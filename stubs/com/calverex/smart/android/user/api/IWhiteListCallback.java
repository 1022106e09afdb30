// Stand-in for the vendor user SDK (served by no registry).
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.WhiteList;

public interface IWhiteListCallback {
    void onSuccess(WhiteList whiteList);

    void onError(String code, String error);
}
