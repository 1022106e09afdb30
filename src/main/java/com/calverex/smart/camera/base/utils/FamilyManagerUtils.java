/*
 * Asks the micro service manager for the family service on each call and returns that service's
 * current home id.
 */
package com.calverex.smart.camera.base.utils;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The home the user is in, from the family service (0 when there is none).
 */
public final class FamilyManagerUtils {
    private FamilyManagerUtils() {
    }

    public static long getCurrentHomeId() {
        AbsFamilyService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        return service == null ? 0 : service.getCurrentHomeId();
    }
}
