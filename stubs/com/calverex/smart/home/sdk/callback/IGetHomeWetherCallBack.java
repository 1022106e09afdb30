// Stand-in for the vendor home SDK's callback IGetHomeWetherCallBack.
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.DashBoardBean;

import java.util.List;

public interface IGetHomeWetherCallBack {
    void onSuccess(List<DashBoardBean> result);

    void onFailure(String errorCode, String errorMsg);
}
