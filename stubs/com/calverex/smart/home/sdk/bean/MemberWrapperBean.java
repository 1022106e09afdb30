// Stand-in for the vendor home SDK's member request, built with its Builder (sent to the stand-in cloud).
package com.calverex.smart.home.sdk.bean;

public class MemberWrapperBean {
    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setMemberId(long memberId) {
            bean.memberId = memberId;
            return this;
        }

        public Builder setNickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.headPic = headPic;
            return this;
        }

        public Builder setAccount(String account) {
            bean.account = account;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
            return this;
        }

        public Builder setRole(int role) {
            bean.role = role;
            return this;
        }

        public Builder setAutoAccept(boolean autoAccept) {
            bean.autoAccept = autoAccept;
            return this;
        }

        public Builder setAdmin(boolean admin) {
            bean.admin = admin;
            return this;
        }

        public Builder setInvitationCode(String invitationCode) {
            bean.invitationCode = invitationCode;
            return this;
        }

        public Builder setUid(String uid) {
            bean.uid = uid;
            return this;
        }

        public MemberWrapperBean build() {
            return bean;
        }
    }

    private long homeId;
    private long memberId;
    private String nickName;
    private String headPic;
    private String account;
    private String countryCode;
    private int role;
    private boolean autoAccept;
    private boolean admin;
    private String invitationCode;
    private String uid;

    public long getHomeId() {
        return homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getAccount() {
        return account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getRole() {
        return role;
    }

    public boolean isAutoAccept() {
        return autoAccept;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getUid() {
        return uid;
    }
}
