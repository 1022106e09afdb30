// Stand-in for the vendor home SDK's push settings (answered by the stand-in cloud).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.push.AlarmRemindBean;
import com.calverex.smart.sdk.bean.push.PushType;

public interface IThingPush {
    void getPushStatusByType(PushType type, IThingDataCallback<Boolean> callback);

    void setPushStatusByType(PushType type, boolean isOpen, IThingDataCallback<Boolean> callback);

    void setPushStatus(boolean isOpen, IThingDataCallback<Boolean> callback);

    void getNonRepeatRemindByType(PushType type, IThingDataCallback<AlarmRemindBean> callback);

    /** Registers the phone's push token with the cloud. */
    void registerDevice(String token, String pushProvider, IResultCallback callback);

    void onDestroy();
}
