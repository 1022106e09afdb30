/*
 * Base for pages that set a member's role and rights. Subclasses fix mRightType through the
 * constructor and supply getFooterManager and onRoleSelected, which receives the dialog's choice.
 * showRoleDialog lists the standard roles before the home's custom ones and maps the tapped index
 * back to a role.
 */
package com.calverex.smart.family.familymember.activity;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.family.base.utils.FamilyRightUtils;
import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that sets what a home member may do: the member's role (a standard one or a custom role
 * of the home) and the rooms and scenes given to the member.
 */
public abstract class BaseRightSettingActivity extends BaseActivity {

    protected final int mRightType;
    /**
     * These are the chosen ids, empty at first. This class only holds them for subclasses.
     */
    protected List<Long> selectedRooms = new ArrayList<>();
    protected List<Long> selectedRuleIds = new ArrayList<>();

    protected BaseRightSettingActivity(int rightType) {
        mRightType = rightType;
    }

    /**
     * Offers the standard roles and the home's custom roles; the one chosen goes to onRoleSelected.
     */
    public void showRoleDialog(final List<CustomRole> customRoles) {
        final List<String> names = new ArrayList<>();
        // Member is always index 0 and admin index 1, and the owner role is not offered. Custom
        // roles follow in list order.
        names.add(FamilyRightUtils.getMemberTypeNameRes(this, FamilyRightUtils.ROLE_MEMBER, null));
        names.add(FamilyRightUtils.getMemberTypeNameRes(this, FamilyRightUtils.ROLE_ADMIN, null));
        if (customRoles != null) {
            for (CustomRole role : customRoles) {
                names.add(role.getRoleName());
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.family_choose_role)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    if (which == 0) {
                        // The dialog argument is null because this chooser is an AlertDialog, not
                        // a ThingCommonDialog.
                        onRoleSelected(null, FamilyRightUtils.ROLE_MEMBER, null);
                    } else if (which == 1) {
                        onRoleSelected(null, FamilyRightUtils.ROLE_ADMIN, null);
                    } else {
                        // Example: custom roles [A, B] make B index 3, so customRoles.get(1). With
                        // null customRoles only two items exist, so this branch is never reached.
                        onRoleSelected(null, FamilyRightUtils.ROLE_CUSTOM, customRoles.get(which - 2));
                    }
                })
                .show();
    }

    protected abstract void onRoleSelected(ThingCommonDialog dialog, int role, CustomRole customRole);

    protected abstract IFooterManager getFooterManager(Context context, String dialogType, String itemId);
}
