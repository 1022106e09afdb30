// Stand-in for the vendor home SDK (served by no registry).
package com.calverex.smart.home.sdk.callback;


public interface IThingRoomResultCallback {
    void onSuccess(com.calverex.smart.home.sdk.bean.RoomBean bean);

    void onError(String errorCode, String errorMsg);
}
