// Stand-in for the vendor home SDK (served by no registry).
// A member to add or update, made with its Builder.
package com.calverex.smart.home.sdk.bean;

public class MemberWrapperBean {
    public long homeId;
    public long memberId;
    public String uid;
    public String nickName;
    public String headPic;
    public String account;
    public String countryCode;
    public String invitationCode;
    public int role;
    public boolean admin;
    public boolean autoAccept;

    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(long homeId) { bean.homeId = homeId; return this; }
        public Builder setMemberId(long memberId) { bean.memberId = memberId; return this; }
        public Builder setUid(String uid) { bean.uid = uid; return this; }
        public Builder setNickName(String nickName) { bean.nickName = nickName; return this; }
        public Builder setHeadPic(String headPic) { bean.headPic = headPic; return this; }
        public Builder setAccount(String account) { bean.account = account; return this; }
        public Builder setCountryCode(String countryCode) { bean.countryCode = countryCode; return this; }
        public Builder setInvitationCode(String invitationCode) { bean.invitationCode = invitationCode; return this; }
        public Builder setRole(int role) { bean.role = role; return this; }
        public Builder setAdmin(boolean admin) { bean.admin = admin; return this; }
        public Builder setAutoAccept(boolean autoAccept) { bean.autoAccept = autoAccept; return this; }

        public MemberWrapperBean build() {
            return bean;
        }
    }
}
