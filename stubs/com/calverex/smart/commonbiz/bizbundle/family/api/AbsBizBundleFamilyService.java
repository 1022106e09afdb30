// Stand-in for the vendor business-bundle SDK's family API (com.calverex.smart.commonbiz.bizbundle,
// served by no registry): the app tells the bundles which family (home) is current.
package com.calverex.smart.commonbiz.bizbundle.family.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsBizBundleFamilyService extends MicroService {
    private String currentHomeName;

    public abstract long getCurrentHomeId();

    public void shiftCurrentFamily(long homeId, String name) {
        currentHomeName = name;
    }

    public String getCurrentHomeName() {
        return currentHomeName;
    }
}
