// Stand-in for the vendor home SDK (served by no registry).
package com.calverex.smart.home.sdk.callback;

import java.util.List;

public interface IThingGetHomeListCallback {
    void onSuccess(List<com.calverex.smart.home.sdk.bean.HomeBean> homeBeans);

    void onError(String errorCode, String errorMsg);
}
