// Stand-in for the vendor home SDK (served by no registry).
package com.calverex.smart.home.sdk.callback;

import java.util.List;

public interface IThingGetMemberListCallback {
    void onSuccess(List<com.calverex.smart.home.sdk.bean.MemberBean> memberList);

    void onError(String errorCode, String errorMsg);
}
