package com.calverex.smart.camera.base.utils;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The home the user is in now, as the family service tells it.
 */
public final class FamilyManagerUtils {
    private FamilyManagerUtils() {
    }

    /** The current home's id, or 0 without a family service. */
    public static long getCurrentHomeId() {
        AbsFamilyService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        return service == null ? 0 : service.getCurrentHomeId();
    }
}
