// Stand-in for the vendor sharing SDK's user that shares or is shared with (filled from the stand-in cloud's data).
package com.calverex.smart.home.sdk.bean;

public class SharedUserInfoBean {
    private long memberId;
    private String userName;
    private String remarkName;
    private String iconUrl;
    private String mobile;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
