// Stand-in for the vendor user SDK's logged-in user (filled from the stand-in cloud's data, API
// "sdk.user.info"; no data means nobody is logged in).
package com.calverex.smart.android.user.bean;

public class User {
    private String uid;
    private String sid;
    private String username;
    private String nickName;
    private Domain domain;

    /** The user's cloud region. */
    public static class Domain {
        private String regionCode;

        public String getRegionCode() {
            return regionCode;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }
}
