/*
 * Exposes the Tuya home SDK to uni-app JavaScript: each method marked @UniJSMethod reads a
 * fastjson options object, checks the required fields, calls the SDK and reports through the
 * UniJSCallback as a Result built from a success flag, a message and optional data. Validation
 * failures answer at once and stop. SDK calls answer later from their listeners, with errors
 * packed as a JSON object holding code and error. The module does not start the SDK itself: init
 * only reports the static flag that XmTuyaProxy.onCreate sets at app start, so that hook must have
 * run first.
 */
package com.pelrevex.plugin.tuya;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.loguploader.LogFileCallback;
import com.calverex.loguploader.TLogSDK;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.pelrevex.plugin.tuya.model.Result;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XmTuyaModule extends UniModule {

    //{"debugMode":true}
    //{"lon":"0","lat":"0"}
    //{"token":"12312312312312123","pushProvider":1}
    //{"apiName":"xx","version":"1.0","params":{"test":""}}
    //{"apiName":"xx","version":"1.0","params":{"test":""}}


    @UniJSMethod
    public void init(JSONObject options, UniJSCallback callback) {
        // Every method here that takes a callback returns silently when it is missing, because the
        // callback is the only channel for results; no SDK call is made in that case.
        if (callback == null) {
            return;
        }
        // Turns SDK logging on whenever init is called, before the outcome is known; setDebugMode
        // can change it afterwards.
        ThingHomeSdk.setDebugMode(true);
        // The flag is true only if XmTuyaProxy.onCreate finished its whole initialisation without
        // throwing, so a failure there shows up here as the second message.
        if (XmTuyaProxy.isInitSDK()) {
            callback.invoke(new Result<>(true, "初始化成功"));
        } else {
            callback.invoke(new Result<>(false, "初始化失败，请检查插件打包配置"));
        }
    }

    /**
     * 开启SDK打印 true为开启,false为关闭
     *
     * @param options
     */
    @UniJSMethod
    public void setDebugMode(JSONObject options) {
        // getBooleanValue yields false when the key is absent, so passing {} turns logging off.
        ThingHomeSdk.setDebugMode(options.getBooleanValue("debugMode"));
    }

    @Override
    public void onActivityDestroy() {
        // 释放SDK代码
        ThingHomeSdk.onDestroy();
        // Releases the SDK first and then lets UniModule run its own destroy handling.
        super.onActivityDestroy();
    }

    @UniJSMethod
    public void requestWithApiName(JSONObject options, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        // A null or empty options object is rejected before any field is read, so the later
        // getString calls never run on a null receiver.
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<String>(false, "请输入json参数"));
            return;
        }

        // TextUtils.isEmpty treats a missing key and an empty string alike, so apiName and version
        // must both be non-empty text.
        String apiName = options.getString("apiName");
        if (TextUtils.isEmpty(apiName)) {
            callback.invoke(new Result<String>(false, "apiName不能为空"));
            return;
        }
        String version = options.getString("version");
        if (TextUtils.isEmpty(version)) {
            callback.invoke(new Result<String>(false, "version不能为空"));
            return;
        }
        // params stays null when the key is missing or holds an empty object, so the SDK gets null
        // rather than an empty map; otherwise the entries are copied one by one, e.g. {"test":""}
        // becomes a one-entry map.
        Map<String, Object> params = null;
        JSONObject paramsJsonObject = options.getJSONObject("params");
        if (paramsJsonObject != null && !paramsJsonObject.isEmpty()) {
            params = new HashMap<>();
            for (Map.Entry<String, Object> entry : paramsJsonObject.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }


        // The reply is requested as String.class and handed back to JavaScript as raw text in the
        // Result data.
        ThingHomeSdk.getRequestInstance().requestWithApiName(apiName, version, params, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.invoke(new Result<String>(true, "onSuccess", result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors keep the SDK's code and message apart as the code and error fields, so
                // callers can branch on the code.
                JSONObject errorObject = new JSONObject();
                errorObject.put("code", errorCode);
                errorObject.put("error", errorMessage);
                callback.invoke(new Result<JSONObject>(false, "onError", errorObject));
            }
        });
    }

    /**
     * Same checks, params handling and callback shape as requestWithApiName; only the SDK entry
     * point differs, using the variant named for requests without a session.
     */
    @UniJSMethod
    public void requestWithApiNameWithoutSession(JSONObject options, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<String>(false, "请输入json参数"));
            return;
        }
        String apiName = options.getString("apiName");
        if (TextUtils.isEmpty(apiName)) {
            callback.invoke(new Result<String>(false, "apiName不能为空"));
            return;
        }
        String version = options.getString("version");
        if (TextUtils.isEmpty(version)) {
            callback.invoke(new Result<String>(false, "version不能为空"));
            return;
        }
        Map<String, Object> params = null;
        JSONObject paramsJsonObject = options.getJSONObject("params");
        if (paramsJsonObject != null && !paramsJsonObject.isEmpty()) {
            params = new HashMap<>();
            for (Map.Entry<String, Object> entry : paramsJsonObject.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }


        ThingHomeSdk.getRequestInstance().requestWithApiNameWithoutSession(apiName, version, params, String.class, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.invoke(new Result<String>(true, "onSuccess", result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject errorObject = new JSONObject();
                errorObject.put("code", errorCode);
                errorObject.put("error", errorMessage);
                callback.invoke(new Result<JSONObject>(false, "onError", errorObject));
            }
        });
    }

    @UniJSMethod
    public void registerDevice(JSONObject options, UniJSCallback callback) {

        if (callback == null) {
            return;
        }
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<String>(false, "请输入json参数"));
            return;
        }
        String token = options.getString("token");
        if (TextUtils.isEmpty(token)) {
            callback.invoke(new Result<String>(false, "token不能为空"));
            return;
        }
        // getString converts a non-string JSON value to text, so a numeric pushProvider such as 1
        // passes the check and is sent as a string.
        String pushProvider = options.getString("pushProvider");
        if (TextUtils.isEmpty(pushProvider)) {
            callback.invoke(new Result<String>(false, "pushProvider不能为空"));
            return;
        }
        ThingHomeSdk.getPushInstance().registerDevice(token, pushProvider, new IResultCallback() {
            @Override
            public void onSuccess() {
                callback.invoke(new Result<String>(true, "onSuccess"));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                JSONObject errorObject = new JSONObject();
                errorObject.put("code", errorCode);
                errorObject.put("error", errorMessage);
                callback.invoke(new Result<JSONObject>(false, "onError", errorObject));
            }
        });
    }

    @UniJSMethod
    public void setLatAndLong(JSONObject options, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<String>(false, "请输入json参数"));
            return;
        }
        String lon = options.getString("lon");
        if (TextUtils.isEmpty(lon)) {
            callback.invoke(new Result<String>(false, "lon不能为空"));
            return;
        }
        String lat = options.getString("lat");
        if (TextUtils.isEmpty(lat)) {
            callback.invoke(new Result<String>(false, "lat不能为空"));
            return;
        }
        // The SDK call takes latitude first, while the options are read longitude first.
        ThingSdk.setLatAndLong(lat, lon);
        // Success is reported right after the setter returns, with no confirmation from the SDK.
        callback.invoke(new Result<String>(true, "onSuccess"));
    }

    @UniJSMethod
    public void fetchLogs(UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        // Passes the application context taken from the uni-app instance; log file paths arrive as
        // a list in the Result data, and a failure message is wrapped under error.
        TLogSDK.fetchLogs(mUniSDKInstance.getContext().getApplicationContext(), new LogFileCallback() {
            @Override
            public void onSuccess(ArrayList<String> arrayList) {
                 callback.invoke(new Result<ArrayList<String>>(true, "onSuccess", arrayList));
            }

            @Override
            public void onFail(String msg) {
                JSONObject object = new JSONObject();
                object.put("error",msg);
                callback.invoke(new Result<>(false,"onError",object));
            }
        });
    }

}
