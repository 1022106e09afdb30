/*
 * Calls the presenter makes. loadStart and loadFinish bracket addMember, which ends in
 * addMemberSuc or addMemberFail, and setCountry and updateAccount fill the form.
 */
package com.calverex.smart.family.familymember.view;

import com.calverex.smart.family.bean.MemberBean;

/**
 * The add-member page as its presenter sees it.
 */
public interface IAddMemberView {

    void setCountry(String countryName, String iso, boolean existInTimeZoneList);

    void addMemberFail(String failMsg, String errorCode);

    void addMemberSuc(MemberBean memberBean);

    void updateAccount(String account);

    void onGetFamilyName(String familyName);

    void onPickRoleViewAlpha(float alpha);

    void loadStart();

    void loadFinish();
}
