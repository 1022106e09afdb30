// Stand-in for the vendor home SDK's members and invitations ("sdk.member.<call>"; see
// StandInHomeCall).
package com.calverex.smart.home.sdk.api;

import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

import static com.calverex.smart.home.sdk.StandInHomeCall.list;
import static com.calverex.smart.home.sdk.StandInHomeCall.object;
import static com.calverex.smart.home.sdk.StandInHomeCall.ok;
import static com.calverex.smart.home.sdk.StandInSdkCall.post;

public class IThingHomeMember {
    public void addMember(MemberWrapperBean member, IThingDataCallback<MemberBean> callback) {
        object("sdk.member.add", post("member", member), MemberBean.class, callback::onSuccess, callback::onError);
    }

    public void removeMember(long memberId, IResultCallback callback) {
        ok("sdk.member.remove", post("memberId", memberId), callback);
    }

    public void queryMemberList(long homeId, IThingGetMemberListCallback callback) {
        list("sdk.member.list", post("homeId", homeId), MemberBean.class, callback::onSuccess, callback::onError);
    }

    public void updateMember(MemberWrapperBean member, IResultCallback callback) {
        ok("sdk.member.update", post("member", member), callback);
    }

    public void getInvitationMessage(long homeId, IThingDataCallback<InviteMessageBean> callback) {
        object("sdk.member.invitation.create", post("homeId", homeId), InviteMessageBean.class, callback::onSuccess, callback::onError);
    }

    public void cancelMemberInvitationCode(long invitationId, IResultCallback callback) {
        ok("sdk.member.invitation.cancel", post("invitationId", invitationId), callback);
    }

    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        ok("sdk.member.invitation.process", post("homeId", homeId, "accept", accept), callback);
    }

    public void getInvitationList(long homeId, IThingDataCallback<List<InviteMessageBean>> callback) {
        list("sdk.member.invitation.list", post("homeId", homeId), InviteMessageBean.class, callback::onSuccess, callback::onError);
    }

    public void updateInvitedMember(long invitationId, String memberName, int memberRole, IResultCallback callback) {
        ok("sdk.member.invitation.update", post("invitationId", invitationId, "memberName", memberName, "memberRole", memberRole), callback);
    }
}
