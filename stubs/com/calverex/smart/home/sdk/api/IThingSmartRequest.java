// Stand-in for the vendor home SDK's generic cloud request (answered by the stand-in cloud).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.Map;

public interface IThingSmartRequest {
    <T> void requestWithApiName(String apiName, String version, Map<String, Object> postData, Class<T> clazz,
                                IThingDataCallback<T> callback);

    <T> void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> postData,
                                              Class<T> clazz, IThingDataCallback<T> callback);
}
