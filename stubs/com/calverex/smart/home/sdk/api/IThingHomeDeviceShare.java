// Stand-in for the vendor sharing SDK: devices and groups shared with other users.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.calverex.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.ShareIdBean;

import java.util.List;

public interface IThingHomeDeviceShare {
    void addShare(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoSharing,
                  IThingResultCallback<SharedUserInfoBean> callback);

    void addShareWithMemberId(long memberId, List<String> devIds, IResultCallback callback);

    void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                            IThingResultCallback<SharedUserInfoBean> callback);

    void queryUserShareList(long homeId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    void queryShareReceivedUserList(IThingResultCallback<List<SharedUserInfoBean>> callback);

    void getUserShareInfo(long memberId, IThingResultCallback<ShareSentUserDetailBean> callback);

    void getReceivedShareInfo(long memberId, IThingResultCallback<ShareReceivedUserDetailBean> callback);

    void queryDevShareUserList(String devId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    void queryShareDevFromInfo(String devId, IThingResultCallback<SharedUserInfoBean> callback);

    void removeUserShare(long memberId, IResultCallback callback);

    void removeReceivedUserShare(long memberId, IResultCallback callback);

    void disableDevShare(String devId, long memberId, IResultCallback callback);

    void removeReceivedDevShare(String devId, IResultCallback callback);

    void renameShareNickname(long memberId, String name, IResultCallback callback);

    void renameReceivedShareNickname(long memberId, String name, IResultCallback callback);

    void inviteShare(String devId, String userAccount, String countryCode, IThingResultCallback<Integer> callback);

    void confirmShareInviteShare(int shareId, IResultCallback callback);

    void queryGroupSharedUserList(long groupId, IThingResultCallback<List<SharedUserInfoBean>> callback);

    void addShareUserForGroup(long homeId, String countryCode, String userAccount, long groupId,
                              IResultCallback callback);

    void removeGroupShare(long groupId, long memberId, IResultCallback callback);
}
