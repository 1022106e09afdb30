// Stand-in for the vendor device-info SDK's manager: asks the stand-in cloud (API
// "sdk.device.detail.info", post data devId) and hands a successful answer to the callback; an error
// reaches no one, as the callback has no error path.
package com.calverex.smart.device.info.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceDetailInfoManager implements IDeviceDetailInfoManager {
    public static final String DETAIL_API = "sdk.device.detail.info";

    @Override
    public void getDeviceDetailInfo(String devId, DeviceDetailInfoCallback callback) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("devId", devId);
        StandInCloud.Answer answer = StandInCloud.call(DETAIL_API, "1.0", post, 0, true);
        if (!answer.success || callback == null) {
            return;
        }
        DeviceDetailInfo info = new DeviceDetailInfo();
        JSONObject object = (JSONObject) JSON.toJSON(answer.result);
        if (object != null) {
            info.putAll(object);
        }
        callback.onDeviceDetailInfoResult(info);
    }
}
