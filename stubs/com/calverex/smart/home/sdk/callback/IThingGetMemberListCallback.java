// Stand-in for the vendor home SDK's callback IThingGetMemberListCallback.
package com.calverex.smart.home.sdk.callback;

import com.calverex.smart.home.sdk.bean.MemberBean;

import java.util.List;

public interface IThingGetMemberListCallback {
    void onSuccess(List<MemberBean> result);

    void onError(String errorCode, String errorMsg);
}
