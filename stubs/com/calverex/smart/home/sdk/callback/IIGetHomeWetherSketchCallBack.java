// Stand-in for the vendor home SDK (served by no registry).
package com.calverex.smart.home.sdk.callback;


public interface IIGetHomeWetherSketchCallBack {
    void onSuccess(com.calverex.smart.home.sdk.bean.WeatherBean bean);

    void onFailure(String errorCode, String errorMsg);
}
