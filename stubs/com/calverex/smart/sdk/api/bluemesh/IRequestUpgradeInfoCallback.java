// Stand-in for the vendor mesh SDK's callback of firmware upgrade offers.
package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> list);

    void onError(String code, String error);
}
