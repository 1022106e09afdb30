// Stand-in for the vendor group use-case library's device offered for a group: the device and
// whether it is in the group already.
package com.calverex.group_usecase_api.bean;

import com.calverex.smart.sdk.bean.DeviceBean;

public class GroupDeviceBean {
    private final DeviceBean deviceBean;
    private final boolean checked;

    public GroupDeviceBean(DeviceBean deviceBean, boolean checked) {
        this.deviceBean = deviceBean;
        this.checked = checked;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public boolean isChecked() {
        return checked;
    }
}
