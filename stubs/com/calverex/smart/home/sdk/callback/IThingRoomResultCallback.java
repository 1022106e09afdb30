// Stand-in for the vendor home SDK's callback IThingRoomResultCallback.
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.RoomBean;

public interface IThingRoomResultCallback {
    void onSuccess(RoomBean result);

    void onError(String errorCode, String errorMsg);
}
