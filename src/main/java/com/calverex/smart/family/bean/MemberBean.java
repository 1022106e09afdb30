/*
 * Plain mutable holder that AddMemberPresenter fills from its form and sends through the home SDK.
 */
package com.calverex.smart.family.bean;

/**
 * A member of a home as the member pages show it.
 */
public class MemberBean {

    private long homeId;
    /**
     * This stays 0 until the SDK returns the new member; headUrl is filled at the same moment.
     */
    private long memberId;
    private String memberName;
    private String account;
    private String countryCode;
    private String headUrl;
    /**
     * Holds one of FamilyRightUtils' role numbers. A custom role's own id is not kept here.
     */
    private int role;
    /**
     * This is sent separately from role, and AddMemberPresenter sets it true only for ROLE_ADMIN.
     */
    private boolean admin;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
