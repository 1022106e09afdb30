// Stand-in for the vendor user SDK's IUserDeviceInfoCallback.
package com.calverex.smart.android.user.api;

import java.util.ArrayList;
import java.util.Map;

public interface IUserDeviceInfoCallback {
    void onSuccess(ArrayList<Map> result);

    void onError(String code, String error);
}
