/*
 * Screen for adding a home member: the user enters a name and account, picks a country and a role,
 * and saves. Input flows from text watchers and click handlers into AddMemberPresenter, which
 * holds the draft member and calls back through IAddMemberView with results, country, account and
 * loading state. An InviteMemberRoleViewModel loads the home's role list for the role picker. Save
 * stays disabled until the trimmed member name is non-empty, and the room and scene rows are
 * hidden each time a role is chosen.
 */
package com.calverex.smart.family.familymember.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.base.share.InviteMemberRoleViewModel;
import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.familymember.presenter.AddMemberPresenter;
import com.calverex.smart.family.familymember.view.IAddMemberView;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.stencil.utils.ActivityUtils;

public class AddMemberActivity extends BaseRightSettingActivity implements IAddMemberView, View.OnClickListener {
    /**
     * Uses the theme's b1 colour for the status bar and sets the last flag only when that colour
     * is not dark.
     */
    @Override
    public void initSystemBarColor(){
        //设置状态栏颜色
        @ColorInt int color = ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1);
        boolean isDarkColor = ThingTheme.INSTANCE.isDarkColor(color);

        CommonUtil.initSystemBarColor(this, color,true, !isDarkColor);
    }
    private TextView tv_country_name;
    private TextView tv_addfamily_setRole;
    private TextView tv_pick_room;
    private TextView tv_pick_scene;
    private ImageView iv_pick_room;
    private ImageView iv_pick_scene;
    private EditText et_member_name, et_account;
    private View rl_pick_room, rl_pick_role, rl_pick_scene;
    AddMemberPresenter mPresenter;
    public static final String KEY_HOME_ID = "homeId";
    public static final String KEY_MEMBER_ROLE = "memberRole";
    public static final String KEY_FAMILY_NAME = "familyName";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ROLE = "role";
    public static final String KEY_MEMBER_ID = "memberId";

    public static final String KEY_CUSTOM_ROLE_JSON = "customRoleJson";

    private String pageName = this.getClass().getSimpleName();

    private InviteMemberRoleViewModel inviteMemberRoleViewModel;

    public AddMemberActivity() {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initMenu creates the save button before initView installs the text watchers that toggle
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        initMenu();
        setDisplayHomeAsCancel();

        // The toolbar's cancel view routes through onBackPressed, so it gets the same exit
        // transition as the back key.
        if(mToolBar!=null){
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Views are bound before the presenter is built, so any view callbacks the presenter
        // makes, such as setCountry or updateAccount, find their widgets.
        initView();
        mPresenter = new AddMemberPresenter(this, this, getIntent());

        inviteMemberRoleViewModel = new ViewModelProvider(this).get(InviteMemberRoleViewModel.class);
        inviteMemberRoleViewModel.setHomeId(mPresenter.getHomeId());
        inviteMemberRoleViewModel.loadFamilyRoleList();
        // onRoleSelected dereferences mPresenter and tv_addfamily_setRole, so it must follow both;
        // the null dialog skips the dismiss and applies the presenter's starting role and custom
        // role.
        onRoleSelected(null, mPresenter.getMemberRole(), mPresenter.customRoleBean);

        // Dims the role row to 40% opacity.
        onPickRoleViewAlpha(0.4f);
    }

    private void initView() {
        iv_pick_scene = findViewById(R.id.iv_pick_scene);
        iv_pick_room = findViewById(R.id.iv_pick_room);
        tv_pick_room = findViewById(R.id.tv_pick_room);
        tv_pick_scene = findViewById(R.id.tv_pick_scene);
        tv_addfamily_setRole = findViewById(R.id.tv_addfamily_setRole);
        tv_addfamily_setRole.setOnClickListener(this);
        tv_country_name = findViewById(R.id.tv_country_name);
        tv_country_name.setOnClickListener(this);
        rl_pick_role = findViewById(R.id.rl_pick_role);
        et_member_name = findViewById(R.id.et_member_name);
        rl_pick_room = findViewById(R.id.rl_pick_room);
        rl_pick_room.setOnClickListener(this);
        rl_pick_scene = findViewById(R.id.rl_pick_scene);
        rl_pick_scene.setOnClickListener(this);
        // Each edit stores the trimmed name in the presenter and re-evaluates save; typing only
        // spaces keeps it disabled because trimming leaves an empty string.
        et_member_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String memberName = s.toString().trim();
                mPresenter.setMemberName(memberName);
                onActionStateChange(memberName);
            }
        });
        et_account = findViewById(R.id.et_account);

        // The trimmed account is stored in the presenter but does not affect whether save is
        // enabled.
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString().trim();
                mPresenter.setAccount(account);
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.add_member);
        hideTitleBarLine();
        getToolBar().setBackgroundColor(getResources().getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1));
    }

    @Override
    protected String getPageName() {
        return pageName;
    }

    /**
     * Save button returned by setDisplayRightRedSave; assigned in initMenu, which runs before any
     * text watcher can call onActionStateChange.
     */
    private TextView mActionView;

    private void initMenu() {

        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {

                    // selectedRooms and selectedRuleIds are inherited fields; the member bean is
                    // built from the presenter's state at click time.
                    mPresenter.addMember(mPresenter.generateMemberBean(), selectedRooms, selectedRuleIds);
                }
            }
        });
        mActionView.setText(getString(R.string.save));
        mActionView.setAllCaps(false);
        actionViewEnable();
    }

    /**
     * Disables save and greys its text; actionViewable below does the inverse.
     */
    private void actionViewEnable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(AddMemberActivity.this, R.color.family_themed_btn_disable_color));
    }

    private void actionViewable() {
        mActionView.setEnabled(true);
        mActionView.setTextColor(ContextCompat.getColor(AddMemberActivity.this, R.color.family_themed_primary_color));
    }

    public void onActionStateChange(String memberName) {
        if (TextUtils.isEmpty(memberName)) {
            actionViewEnable();
        } else {
            actionViewable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter handles results, such as the country picker's, before the superclass sees
        // them.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies transition code 4, the same code addMemberSuc passes to ActivityUtils.back.
        ActivityUtils.overridePendingTransition(this, 4);
    }

    @Override
    public void setCountry(String countryName, String iso, boolean existInTimeZoneList) {
        tv_country_name.setText(countryName);
    }

    @Override
    public void addMemberFail(String failMsg, String errorCode) {
        // USER_DIFFIENT_COUNTRY_URL offers a contact button leading to the help centre.
        // CAN_NOT_ADD_NOT_SMART_HOME_VERSION_USER shows a confirm dialog whose listeners do
        // nothing. Any other code gets a simple tip dialog.
        if (TextUtils.equals(errorCode, "USER_DIFFIENT_COUNTRY_URL")) {
            FamilyDialogUtils.showConfirmAndCancelDialog(AddMemberActivity.this, failMsg, null,
                    getString(R.string.contact), getString(R.string.got_it),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            contactWhenFail();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        } else if (TextUtils.equals(errorCode, "CAN_NOT_ADD_NOT_SMART_HOME_VERSION_USER")) {
            FamilyDialogUtils.showConfirmDialog(AddMemberActivity.this, null, failMsg, getString(R.string.thing_alert_confirm),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });

        } else {
            FamilyDialogUtils.simpleTipDialog(this, failMsg, null);
        }
    }

    /**
     * If the family name is not known yet, it is requested, and the help centre opens later from
     * onGetFamilyName with the same message; otherwise it opens now. The message fills
     * not_share_family_to_user with the family name and then the account.
     */
    private void contactWhenFail() {
        String familyName = mPresenter.getFamilyName();
        if (TextUtils.isEmpty(familyName)) {
            mPresenter.requestFamilyName(mPresenter.getHomeId());
        } else {
            String msg = String.format(getString(R.string.not_share_family_to_user), familyName, mPresenter.getAccount());
            UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter").putString("key", "categorie").putString("hdMsg", msg));
        }
    }

    @Override
    public void addMemberSuc(MemberBean memberBean) {
        // Only on the isRN path, the member's fields are pushed to the panelAction route; they are
        // read from the presenter's bean, not from the memberBean argument.
        if(mPresenter.isRN()) {
            MemberBean bean = mPresenter.getMemberBean();
            Bundle bundle = new Bundle();

            bundle.putString("action", "createFamilyMember");
            bundle.putLong("homeId", bean.getHomeId());
            bundle.putString("nickName", bean.getMemberName());
            bundle.putBoolean("admin", bean.isAdmin());
            bundle.putLong("memberId", bean.getMemberId());
            bundle.putString("headPic", bean.getHeadUrl());
            bundle.putString("account", bean.getAccount());
            UrlRouter.execute(UrlRouter.makeBuilder(this, "panelAction", bundle));
        }
        // Leaves the screen whether or not the isRN branch ran.
        ActivityUtils.back(this, 4);
    }

    @Override
    public void updateAccount(String account) {
        // setText fires the account watcher, so the presenter's account is re-synced with the
        // trimmed text.
        et_account.setText(account);
    }

    /**
     * Reply to requestFamilyName from contactWhenFail; it completes the deferred help-centre
     * navigation.
     */
    @Override
    public void onGetFamilyName(String familyName) {
        String msg = String.format(getString(R.string.not_share_family_to_user), familyName, mPresenter.getAccount());
        UrlRouter.execute(UrlRouter.makeBuilder(this, "helpCenter").putString("key", "categorie").putString("hdMsg", msg));
    }

    @Override
    public void onPickRoleViewAlpha(float alpha) {
        rl_pick_role.setAlpha(alpha);
    }

    @Override
    protected void onRoleSelected(ThingCommonDialog dialog, int role, CustomRole customRole) {
        // The presenter records the role first, and the label is then built from the same role and
        // custom role.
        mPresenter.onRoleSelected(role, customRole);

        tv_addfamily_setRole.setText(FamilyRightUtils.getMemberTypeNameRes(this, role, customRole));

        if (dialog != null) {
            dialog.dismiss();
        }

        rl_pick_room.setVisibility(View.GONE);
        rl_pick_scene.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_country_name) {
            mPresenter.selectCountry();
            return;
        }

        // Passes whatever role list the view model holds at click time.
        if (v.getId() == R.id.tv_addfamily_setRole) {
            mPresenter.onSettingRights(inviteMemberRoleViewModel.getHomeRoleList());
            return;
        }
    }

    @Override
    public void loadStart() {
        // Shows the loading indicator with an empty message; loadFinish hides it.
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void loadFinish() {
        ProgressUtil.hideLoading();
    }

    /**
     * No footer manager is supplied for any dialog type.
     */
    @Override
    protected IFooterManager getFooterManager(Context context, String dialogType, String itemId) {
        return null;
    }
}
