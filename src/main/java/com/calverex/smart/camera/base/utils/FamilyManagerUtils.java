package com.calverex.smart.camera.base.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The current home, as the family service knows it.
 */
public final class FamilyManagerUtils {
    private FamilyManagerUtils() {
    }

    /** The id of the current home, 0 when no family service is registered. */
    public static long getCurrentHomeId() {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return familyService == null ? 0L : familyService.getCurrentHomeId();
    }
}
