/*
 * Runs as a uni-app application hook that starts the Tuya SDK, its business-bundle layer and the
 * log uploader once the Application is created. The steps run in order inside one try block: SDK
 * init, bundle init with listeners that only log unhandled routes and services, registration of a
 * family service, a URL interceptor, then log SDK init. initSDK becomes true only after the last
 * step, and XmTuyaModule.init reads it through isInitSDK to report success or failure to
 * JavaScript.
 */
package com.pelrevex.plugin.tuya;

import android.app.Application;
import android.util.Log;

import com.taobao.weex.WXSDKEngine;
import com.calverex.loguploader.TLogSDK;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class XmTuyaProxy   implements UniAppHookProxy {

    private static String TAG = "XmTuyaProxy";

    /**
     * Written only from onCreate and read by the module; it stays false if any initialisation step
     * throws.
     */
    protected static boolean initSDK = false;

    public static boolean isInitSDK() {
        return initSDK;
    }

    @Override
    public void onCreate(Application mApplication) {
        try {
            Log.e(TAG, "onCreate application");

            //Recommend to use Application context to initialize Tuya SDK.
            ThingHomeSdk.init(mApplication);
            //The service should init before other operation.
            BizBundleInitializer.init(mApplication, new RouteEventListener() {
                @Override
                public void onFaild(int error, UrlBuilder urlBuilder) {
                    Log.e("router not implement", "errorCode: " + error);
                }
            }, new ServiceEventListener() {
                @Override
                public void onFaild(String serviceName) {
                    Log.e("service not implement", serviceName);
                }
            });
            //register service to tuya bizbundle
            BizBundleInitializer.registerService(AbsBizBundleFamilyService.class, new BizBundleFamilyServiceImpl());
            // Looks up the redirect service by its interface name and registers an interceptor
            // that passes every URL builder on unchanged through onContinue.
            RedirectService service = (RedirectService) MicroContext.getServiceManager().findServiceByInterface(RedirectService.class.getName());
            service.registerUrlInterceptor(new RedirectService.UrlInterceptor() {
                @Override
                public void forUrlBuilder(UrlBuilder urlBuilder, RedirectService.InterceptorCallback interceptorCallback) {
                    interceptorCallback.onContinue(urlBuilder);
                }
            });
            Log.e(TAG, "onCreate BizBundleInitializer.registerService end");
            TLogSDK.init(mApplication);
            initSDK = true;
        }catch (Throwable e){
            Log.e(TAG, "onCreate error: "+ e.getMessage());
        }

    }

    @Override
    public void onSubProcessCreate(Application application) {

    }

    /**
     * 开启单进程模式
     */
    private void initWeexConfig() {
        try {
            WXSDKEngine.addCustomOptions("singleProcess", "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
