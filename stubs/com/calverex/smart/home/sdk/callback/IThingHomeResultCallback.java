// Stand-in for the vendor home SDK's callback IThingHomeResultCallback.
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.HomeBean;

public interface IThingHomeResultCallback {
    void onSuccess(HomeBean result);

    void onError(String errorCode, String errorMsg);
}
