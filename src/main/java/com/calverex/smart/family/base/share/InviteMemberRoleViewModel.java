/*
 * Holds the custom roles a home offers for the role chooser. setHomeId must come before
 * loadFamilyRoleList, which asks the cloud API for that home and refills the held list when the
 * answer arrives. getHomeRoleList hands out a copy, so callers see the roles loaded so far and
 * cannot change the held list.
 */
package com.calverex.smart.family.base.share;

import androidx.lifecycle.ViewModel;

import com.calverex.smart.family.bean.CustomRole;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The custom roles a home offers to a new member, loaded from the cloud.
 */
public class InviteMemberRoleViewModel extends ViewModel {

    public static final String API_ROLE_LIST = "thing.m.home.role.list";

    private long homeId;
    private final List<CustomRole> homeRoles = new ArrayList<>();

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public void loadFamilyRoleList() {
        Map<String, Object> params = new HashMap<>();
        // The id is 0 when setHomeId was never called.
        params.put("homeId", homeId);
        ThingHomeSdk.getRequestInstance().requestWithApiName(API_ROLE_LIST, "1.0", params, String.class,
                new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The list is cleared before parsing, and onError clears it too, so a
                        // failed request or an empty answer leaves no roles from an earlier load.
                        homeRoles.clear();
                        List<CustomRole> roles = com.alibaba.fastjson.JSON.parseArray(result, CustomRole.class);
                        if (roles != null) {
                            homeRoles.addAll(roles);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        homeRoles.clear();
                    }
                });
    }

    public List<CustomRole> getHomeRoleList() {
        return new ArrayList<>(homeRoles);
    }
}
