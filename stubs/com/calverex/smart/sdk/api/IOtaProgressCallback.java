// Stand-in for the vendor OTA SDK's callback of a device's upgrade status.
package com.calverex.smart.sdk.api;

import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;

public interface IOtaProgressCallback {
    void onSuccess(ThingDevUpgradeStatusBean bean);

    void onFailure(String code, String error);
}
