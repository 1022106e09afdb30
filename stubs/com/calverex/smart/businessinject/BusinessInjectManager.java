/*
 * Stand-in for the vendor's common business bundle (home, device and relation services of the
 * vendor app framework), which no registry serves.
 */
package com.calverex.smart.businessinject;

import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/** Gives the cached home/device relation of the signed-in user: the devices of the stand-in home. */
public final class BusinessInjectManager {
    private static final BusinessInjectManager INSTANCE = new BusinessInjectManager();

    private BusinessInjectManager() {
    }

    public static BusinessInjectManager getInstance() {
        return INSTANCE;
    }

    public RelationCache getRelationCacheByGid() {
        return new RelationCache();
    }

    public static final class RelationCache {
        public List<DeviceBean> getDeviceListByGid(long gid) {
            return StandInDevices.devices();
        }
    }
}
