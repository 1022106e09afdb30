/*
 * Turns a role number into the label shown for a member. Standard labels come from string
 * resources, and a custom role's label comes from the role itself.
 */
package com.calverex.smart.family.base.utils;

import android.content.Context;

import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.family.main.view.R;

/**
 * Roles of home members: 0 member, 1 administrator, 2 owner, 3 a custom role of the home.
 */
public class FamilyRightUtils {

    public static final int ROLE_MEMBER = 0;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_OWNER = 2;
    public static final int ROLE_CUSTOM = 3;

    public static String getMemberTypeNameRes(Context context, int role, CustomRole customRole) {
        switch (role) {
            case ROLE_ADMIN:
                return context.getString(R.string.family_role_admin);
            case ROLE_OWNER:
                return context.getString(R.string.family_role_owner);
            case ROLE_CUSTOM:
                // A custom role with no CustomRole falls back to the member label, and so does any
                // unknown number, such as 7, through default.
                return customRole != null ? customRole.getRoleName() : context.getString(R.string.family_role_member);
            default:
                return context.getString(R.string.family_role_member);
        }
    }
}
