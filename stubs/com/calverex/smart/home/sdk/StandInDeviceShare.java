// Stand-in for the vendor sharing SDK: every call is a request to the stand-in cloud, answered from
// its data (API names "sdk.share.*", listed in stubs/README.md).
package com.calverex.smart.home.sdk;

import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.calverex.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.ShareIdBean;

import java.util.List;

import static com.calverex.smart.home.sdk.StandInSdkCall.post;

final class StandInDeviceShare implements IThingHomeDeviceShare {
    static final StandInDeviceShare INSTANCE = new StandInDeviceShare();

    private StandInDeviceShare() {
    }

    private static <T> void one(String api, java.util.Map<String, Object> post, Class<T> clazz,
                                IThingResultCallback<T> callback) {
        StandInSdkCall.object(api, post, clazz, callback::onSuccess, callback::onError);
    }

    private static <T> void many(String api, java.util.Map<String, Object> post, Class<T> clazz,
                                 IThingResultCallback<List<T>> callback) {
        StandInSdkCall.list(api, post, clazz, callback::onSuccess, callback::onError);
    }

    @Override
    public void addShare(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoSharing,
                         IThingResultCallback<SharedUserInfoBean> callback) {
        one("sdk.share.add", post("homeId", homeId, "countryCode", countryCode, "userAccount", userAccount,
                "devIds", bean.getDevIds(), "meshIds", bean.getMeshIds(), "autoSharing", autoSharing),
                SharedUserInfoBean.class, callback);
    }

    @Override
    public void addShareWithMemberId(long memberId, List<String> devIds, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.add.member", post("memberId", memberId, "devIds", devIds), callback);
    }

    @Override
    public void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                                   IThingResultCallback<SharedUserInfoBean> callback) {
        one("sdk.share.add.home", post("homeId", homeId, "countryCode", countryCode, "userAccount", userAccount,
                "devIds", devIds), SharedUserInfoBean.class, callback);
    }

    @Override
    public void queryUserShareList(long homeId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        many("sdk.share.sent.list", post("homeId", homeId), SharedUserInfoBean.class, callback);
    }

    @Override
    public void queryShareReceivedUserList(IThingResultCallback<List<SharedUserInfoBean>> callback) {
        many("sdk.share.received.list", post(), SharedUserInfoBean.class, callback);
    }

    @Override
    public void getUserShareInfo(long memberId, IThingResultCallback<ShareSentUserDetailBean> callback) {
        one("sdk.share.sent.info", post("memberId", memberId), ShareSentUserDetailBean.class, callback);
    }

    @Override
    public void getReceivedShareInfo(long memberId, IThingResultCallback<ShareReceivedUserDetailBean> callback) {
        one("sdk.share.received.info", post("memberId", memberId), ShareReceivedUserDetailBean.class, callback);
    }

    @Override
    public void queryDevShareUserList(String devId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        many("sdk.share.device.users", post("devId", devId), SharedUserInfoBean.class, callback);
    }

    @Override
    public void queryShareDevFromInfo(String devId, IThingResultCallback<SharedUserInfoBean> callback) {
        one("sdk.share.device.from", post("devId", devId), SharedUserInfoBean.class, callback);
    }

    @Override
    public void removeUserShare(long memberId, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.sent.remove", post("memberId", memberId), callback);
    }

    @Override
    public void removeReceivedUserShare(long memberId, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.received.remove", post("memberId", memberId), callback);
    }

    @Override
    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.device.disable", post("devId", devId, "memberId", memberId), callback);
    }

    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.received.device.remove", post("devId", devId), callback);
    }

    @Override
    public void renameShareNickname(long memberId, String name, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.sent.rename", post("memberId", memberId, "name", name), callback);
    }

    @Override
    public void renameReceivedShareNickname(long memberId, String name, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.received.rename", post("memberId", memberId, "name", name), callback);
    }

    @Override
    public void inviteShare(String devId, String userAccount, String countryCode,
                            IThingResultCallback<Integer> callback) {
        one("sdk.share.invite", post("devId", devId, "userAccount", userAccount, "countryCode", countryCode),
                Integer.class, callback);
    }

    @Override
    public void confirmShareInviteShare(int shareId, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.invite.confirm", post("shareId", shareId), callback);
    }

    @Override
    public void queryGroupSharedUserList(long groupId, IThingResultCallback<List<SharedUserInfoBean>> callback) {
        many("sdk.share.group.users", post("groupId", groupId), SharedUserInfoBean.class, callback);
    }

    @Override
    public void addShareUserForGroup(long homeId, String countryCode, String userAccount, long groupId,
                                     IResultCallback callback) {
        StandInSdkCall.result("sdk.share.group.add", post("homeId", homeId, "countryCode", countryCode,
                "userAccount", userAccount, "groupId", groupId), callback);
    }

    @Override
    public void removeGroupShare(long groupId, long memberId, IResultCallback callback) {
        StandInSdkCall.result("sdk.share.group.remove", post("groupId", groupId, "memberId", memberId), callback);
    }
}
