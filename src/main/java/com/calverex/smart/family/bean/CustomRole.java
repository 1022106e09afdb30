/*
 * Serializable bean holding a role's id and name. The name is what FamilyRightUtils shows for role
 * 3 and what the role dialog lists.
 */
package com.calverex.smart.family.bean;

import java.io.Serializable;

/**
 * A role that a home defines for its members besides the standard ones.
 */
public class CustomRole implements Serializable {

    private long roleId;
    private String roleName;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
