/*
 * Holds the add-member form's state between the view and the home SDK. The constructor reads the
 * starting values from the intent and the device locale. The view then sets name and account,
 * onRoleSelected and onActivityResult change role and country, and generateMemberBean copies all
 * of it into a MemberBean. addMember sends that bean and keeps it, with its new member id, once
 * the SDK accepts it.
 */
package com.calverex.smart.family.familymember.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.familymember.activity.AddMemberActivity;
import com.calverex.smart.family.familymember.activity.BaseRightSettingActivity;
import com.calverex.smart.family.familymember.view.IAddMemberView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Locale;

/**
 * Adding a member to a home (extras homeId, memberRole, familyName, account, customRoleJson,
 * isRN): name, account and country of the new member and the role, sent through the home SDK.
 */
public class AddMemberPresenter {

    /**
     * This is the request code for the country list, and onActivityResult ignores every other
     * code.
     */
    public static final int REQUEST_COUNTRY = 0x101;

    private final Context mContext;
    private final IAddMemberView mView;
    private final long mHomeId;
    private final boolean mIsRN;
    private String mFamilyName;
    private String mMemberName;
    private String mAccount;
    private String mCountryCode;
    private int mMemberRole;
    /**
     * Null unless the intent carried custom role JSON or onRoleSelected set one. It is public, so
     * callers read it directly.
     */
    public CustomRole customRoleBean;
    private MemberBean mMemberBean;

    public AddMemberPresenter(Context context, IAddMemberView view, Intent intent) {
        mContext = context;
        mView = view;
        // This is 0 when the intent has no home id.
        mHomeId = intent.getLongExtra(AddMemberActivity.KEY_HOME_ID, 0);
        mMemberRole = intent.getIntExtra(AddMemberActivity.KEY_MEMBER_ROLE, FamilyRightUtils.ROLE_MEMBER);
        mFamilyName = intent.getStringExtra(AddMemberActivity.KEY_FAMILY_NAME);
        mIsRN = intent.getBooleanExtra("isRN", false);
        String customRoleJson = intent.getStringExtra(AddMemberActivity.KEY_CUSTOM_ROLE_JSON);
        if (!TextUtils.isEmpty(customRoleJson)) {
            // Parsed only for a non-empty string, so an absent or empty extra leaves
            // customRoleBean null.
            customRoleBean = JSON.parseObject(customRoleJson, CustomRole.class);
        }
        final String account = intent.getStringExtra(AddMemberActivity.KEY_ACCOUNT);
        if (!TextUtils.isEmpty(account)) {
            // Set at once, so getAccount returns it even before the posted update reaches the
            // view.
            mAccount = account;
            // shown once the view holds this presenter: the account field's watcher calls it
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mView.updateAccount(account);
                }
            });
        }
        // The starting country is the default locale's, and its display name is in the default
        // locale's language.
        Locale locale = Locale.getDefault();
        mCountryCode = locale.getCountry();
        // Called during construction, unlike the posted account update.
        mView.setCountry(locale.getDisplayCountry(), locale.getCountry(), true);
    }

    public long getHomeId() {
        return mHomeId;
    }

    public int getMemberRole() {
        return mMemberRole;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getAccount() {
        return mAccount;
    }

    public boolean isRN() {
        return mIsRN;
    }

    public MemberBean getMemberBean() {
        return mMemberBean;
    }

    public void setMemberName(String memberName) {
        mMemberName = memberName;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void onRoleSelected(int role, CustomRole customRole) {
        mMemberRole = role;
        customRoleBean = customRole;
    }

    /**
     * Does nothing unless the context is a BaseRightSettingActivity. The choice then reaches that
     * activity's onRoleSelected, not this class.
     */
    public void onSettingRights(List<CustomRole> homeRoles) {
        if (mContext instanceof BaseRightSettingActivity) {
            ((BaseRightSettingActivity) mContext).showRoleDialog(homeRoles);
        }
    }

    /**
     * The chosen country comes back through onActivityResult, which the host must forward with
     * REQUEST_COUNTRY.
     */
    public void selectCountry() {
        com.calverex.smart.api.router.UrlBuilder builder = UrlRouter.makeBuilder(mContext, "country_list")
                .putString("countryCode", mCountryCode);
        builder.requestCode = REQUEST_COUNTRY;
        UrlRouter.execute(builder);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request or missing data leaves the country as it was. A result
        // without a countryCode extra sets it to null.
        if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK && data != null) {
            mCountryCode = data.getStringExtra("countryCode");
            mView.setCountry(data.getStringExtra("countryName"), mCountryCode, true);
        }
    }

    public MemberBean generateMemberBean() {
        MemberBean bean = new MemberBean();
        bean.setHomeId(mHomeId);
        bean.setMemberName(mMemberName);
        bean.setAccount(mAccount);
        bean.setCountryCode(mCountryCode);
        bean.setRole(mMemberRole);
        // Example: role 1 gives admin true, while role 3 with a custom role gives role 3 and admin
        // false. memberId and headUrl stay unset until addMember succeeds.
        bean.setAdmin(mMemberRole == FamilyRightUtils.ROLE_ADMIN);
        return bean;
    }

    public void addMember(final MemberBean memberBean, List<Long> rooms, List<Long> rules) {
        mView.loadStart();
        // Built from the bean, not the presenter's fields, so a bean changed after
        // generateMemberBean is what gets sent. autoAccept is always false.
        MemberWrapperBean wrapper = new MemberWrapperBean.Builder()
                .setHomeId(memberBean.getHomeId())
                .setNickName(memberBean.getMemberName())
                .setAccount(memberBean.getAccount())
                .setCountryCode(memberBean.getCountryCode())
                .setRole(memberBean.getRole())
                .setAdmin(memberBean.isAdmin())
                .setAutoAccept(false)
                .build();
        ThingHomeSdk.getMemberInstance().addMember(wrapper,
                new IThingDataCallback<com.calverex.smart.home.sdk.bean.MemberBean>() {
                    @Override
                    public void onSuccess(com.calverex.smart.home.sdk.bean.MemberBean result) {
                        // loadFinish comes first in both outcomes, pairing the loadStart above.
                        mView.loadFinish();
                        // A null result still counts as success, leaving memberId 0 and headUrl
                        // null.
                        if (result != null) {
                            memberBean.setMemberId(result.getMemberId());
                            memberBean.setHeadUrl(result.getHeadPic());
                        }
                        // getMemberBean stays null until the first successful add.
                        mMemberBean = memberBean;
                        mView.addMemberSuc(memberBean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mView.loadFinish();
                        mView.addMemberFail(errorMessage, errorCode);
                    }
                });
    }

    public void requestFamilyName(long homeId) {
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // A null home gives an empty name, which also replaces mFamilyName.
                mFamilyName = bean == null ? "" : bean.getName();
                mView.onGetFamilyName(mFamilyName);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error the view gets an empty name, but mFamilyName keeps its earlier value.
                mView.onGetFamilyName("");
            }
        });
    }
}
