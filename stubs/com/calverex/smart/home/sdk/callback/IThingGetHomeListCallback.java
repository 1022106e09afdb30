// Stand-in for the vendor home SDK's callback IThingGetHomeListCallback.
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface IThingGetHomeListCallback {
    void onSuccess(List<HomeBean> result);

    void onError(String errorCode, String errorMsg);
}
