// Stand-in for the vendor home SDK (served by no registry).
package com.calverex.smart.home.sdk.callback;

import java.util.List;

public interface IGetHomeWetherCallBack {
    void onSuccess(List<com.calverex.smart.home.sdk.bean.DashBoardBean> dashBoardBeans);

    void onFailure(String errorCode, String errorMsg);
}
