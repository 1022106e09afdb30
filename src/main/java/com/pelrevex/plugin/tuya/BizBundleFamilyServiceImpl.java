/*
 * Records the home id from each family switch, after the base class handles it, so
 * getCurrentHomeId returns that id.
 */
package com.pelrevex.plugin.tuya;

import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;

public class BizBundleFamilyServiceImpl extends AbsBizBundleFamilyService {

    /**
     * Zero until the first switch.
     */
    private long mHomeId;

    @Override
    public long getCurrentHomeId() {
        return mHomeId;
    }

    @Override
    public void shiftCurrentFamily(long homeId, String name) {
        super.shiftCurrentFamily(homeId, name);
        mHomeId = homeId;
    }
}
