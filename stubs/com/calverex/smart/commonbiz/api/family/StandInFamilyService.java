/*
 * Stand-in for the home module's family service (the vendor app's home module, not in this tree):
 * the current home is the one the panel module's initHome last made current (the business bundle's
 * family service), else the first home of the stand-in homes.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.StandInHomes;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;

public class StandInFamilyService extends AbsFamilyService {

    @Override
    public long getCurrentHomeId() {
        AbsBizBundleFamilyService shifted = shifted();
        if (shifted != null) {
            return shifted.getCurrentHomeId();
        }
        HomeBean first = firstHome();
        return first == null ? 0L : first.getHomeId();
    }

    @Override
    public String getCurrentHomeName() {
        AbsBizBundleFamilyService shifted = shifted();
        if (shifted != null) {
            return shifted.getCurrentHomeName();
        }
        HomeBean first = firstHome();
        return first == null ? null : first.getName();
    }

    /** The business bundle's family service, once initHome has made a home current there. */
    private static AbsBizBundleFamilyService shifted() {
        AbsBizBundleFamilyService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        return service != null && service.getCurrentHomeId() != 0L ? service : null;
    }

    private static HomeBean firstHome() {
        List<HomeBean> homes = StandInHomes.homes();
        return homes.isEmpty() ? null : homes.get(0);
    }
}
