// Stand-in for the vendor home SDK's members and invitations of homes.
package com.calverex.smart.home.sdk.api;

import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;

public interface IThingHomeMember {
    void addMember(MemberWrapperBean member, IThingDataCallback<MemberBean> callback);

    void removeMember(long memberId, IResultCallback callback);

    void queryMemberList(long homeId, IThingGetMemberListCallback callback);

    void updateMember(MemberWrapperBean member, IResultCallback callback);

    void getInvitationMessage(long homeId, IThingDataCallback<InviteMessageBean> callback);

    void cancelMemberInvitationCode(long invitationId, IResultCallback callback);

    void processInvitation(long homeId, boolean action, IResultCallback callback);

    void updateInvitedMember(long invitationId, String memberName, int memberRole, IResultCallback callback);

    void getInvitationList(long homeId, IThingDataCallback<List<InviteMessageBean>> callback);
}
