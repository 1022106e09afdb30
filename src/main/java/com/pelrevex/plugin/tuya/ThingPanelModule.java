/*
 * Exposes home selection, opening and closing device panels, and cache clearing to uni-app
 * JavaScript, each answering through a one-shot callback. Every method returns silently when no
 * callback is given. Otherwise it reports a Result: false with a message for bad input, a missing
 * service or a thrown error, and true on success. Services are looked up by interface name at call
 * time, so a missing registration comes back as a failure Result rather than an exception.
 * initFamily and openPanel simply delegate to initHome and goPanel.
 */
package com.pelrevex.plugin.tuya;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.clearcache.api.ClearCacheService;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.pelrevex.plugin.tuya.model.Result;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class ThingPanelModule extends UniModule {

    @UniJSMethod(uiThread = true)
    public void initHome(JSONObject options, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // Only the key's presence is checked; a homeId key holding null passes, and getLongValue
        // then yields 0.
        if (!options.containsKey("homeId")) {
            callback.invoke(new Result<>(false, "homeId不能为空"));
            return;
        }
        // The detail fetch reports through its callbacks, so the JavaScript result arrives from
        // onSuccess or onError, not when this method returns.
        ThingHomeSdk.newHomeInstance(options.getLongValue("homeId")).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // When the family service is registered, the fetched home's id and name become the
                // current family. Otherwise the details are fetched but nothing is switched, and a
                // failure is returned.
                AbsBizBundleFamilyService absBizBundleFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsBizBundleFamilyService.class.getName());
                if (absBizBundleFamilyService != null) {
                    absBizBundleFamilyService.shiftCurrentFamily(bean.getHomeId(), bean.getName());
                    callback.invoke(new Result<>(true, "onSuccess", bean));
                } else {
                    callback.invoke(new Result<>(false, "AbsBizBundleFamilyService 未找到，请检查 module_app.json 配置"));
                }
            }

            @Override
            public void onError(String code, String error) {
                // The SDK's error code and message are passed through under the keys code and
                // error.
                JSONObject object = new JSONObject();
                object.put("code", code);
                object.put("error", error);
                callback.invoke(new Result<>(false, "onError", object));
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void initFamily(JSONObject options, UniJSCallback callback) {
        initHome(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void goPanel(JSONObject options, UniJSCallback callback) {
        if (callback == null) {
            return;
        }
        if (options == null || options.isEmpty()) {
            callback.invoke(new Result<>(false, "请输入json参数"));
            return;
        }
        // A missing key gives null, which isEmpty treats the same as an empty string.
        String deviceId = options.getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            callback.invoke(new Result<>(false, "deviceId不能为空"));
            return;
        }

        // onLogin runs before every panel open, even when the Activity or service check below then
        // fails.
        BizBundleInitializer.onLogin();
        try {
            // Only an Activity context is accepted; an application or other context is reported as
            // a failure.
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
                Activity activity = (Activity) mUniSDKInstance.getContext();
                AbsPanelCallerService service =
                        MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName());
                if (service != null) {
                    service.goPanelWithCheckAndTip(activity, deviceId);
                    // Success is reported as soon as goPanelWithCheckAndTip returns, so it only
                    // means the call did not throw.
                    callback.invoke(new Result<>(true, "打开面板成功"));
                } else {
                    callback.invoke(new Result<>(false, "onError", "AbsPanelCallerService 未找到，请检查 module_app.json 配置"));
                }
            } else {
                callback.invoke(new Result<>(false, "无法获取 Activity 上下文"));
            }
        } catch (Throwable t) {
            callback.invoke(new Result<>(false, "进入面板异常：" + t.getMessage()));
        }
    }

    @UniJSMethod(uiThread = true)
    public void openPanel(JSONObject options, UniJSCallback callback) {
        goPanel(options, callback);
    }

    @UniJSMethod(uiThread = true)
    public void closePanel(UniJSCallback callback) {
        if (callback == null) return;
        try {
            // Closing posts a page-close event on the SDK event bus; success only means posting
            // did not throw, not that a panel was open.
            ThingSmartSdk.getEventBus().post(new PageCloseEventModel());
            callback.invoke(new Result<>(true, "关闭面板成功"));
        } catch (Throwable e) {
            callback.invoke(new Result<>(false, "onError", e.getMessage()));
        }
    }

    @UniJSMethod(uiThread = true)
    public void clearCache(UniJSCallback callback) {
        if (callback == null) return;
        try {
            Context context = null;
            if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
                // The application context is used rather than the page's own context.
                context = mUniSDKInstance.getContext().getApplicationContext();
            }
            if (context == null) {
                callback.invoke(new Result<>(false, "onError", "无法获取 Context"));
                return;
            }
            ClearCacheService service =
                    MicroContext.getServiceManager().findServiceByInterface(ClearCacheService.class.getName());
            if (service != null) {
                service.clearCache(context);
                callback.invoke(new Result<>(true, "清除缓存成功"));
            } else {
                callback.invoke(new Result<>(false, "onError", "ClearCacheService 未找到，请检查 module_app.json 配置"));
            }
        } catch (Throwable e) {
            callback.invoke(new Result<>(false, "onError", e.getMessage()));
        }
    }
}
