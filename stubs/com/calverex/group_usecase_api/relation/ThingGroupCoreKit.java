// Stand-in for the vendor group use-case library's access to the home SDK's cache: devices and
// groups are those of the stand-in devices (the stand-in cloud's data); a sig mesh is known when a
// device of the cloud's data is a sig-mesh device of that meshId.
package com.calverex.group_usecase_api.relation;

import com.calverex.smart.home.sdk.StandInGroups;
import com.calverex.smart.sdk.StandInDevices;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public final class ThingGroupCoreKit {
    private ThingGroupCoreKit() {
    }

    public static DeviceBean getDeviceBean(String devId) {
        return StandInDevices.device(devId);
    }

    public static GroupBean getGroupBean(long groupId) {
        return StandInGroups.group(groupId);
    }

    public static SigMeshInstance getSigMeshInstance() {
        return new SigMeshInstance();
    }

    public static final class SigMeshInstance {
        /** The meshId's first sig-mesh device, or null when no device is in that sig mesh. */
        public DeviceBean getSigMeshBean(String meshId) {
            for (DeviceBean bean : StandInDevices.devices()) {
                if (bean.isSigMesh() && meshId != null && meshId.equals(bean.getMeshId())) {
                    return bean;
                }
            }
            return null;
        }
    }
}
