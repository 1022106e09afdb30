package com.calverex.smart.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.android.universal.base.TUNIHost;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.messagepush.api.StandInStockService;
import com.calverex.smart.messagepush.api.StockService;
import com.calverex.smart.plugin.tunip2pfilemanager.TUNIP2pFileManager;
import com.calverex.smart.plugin.tuniwatchmanager.TUNIWatchManager;
import com.netease.nertc.NERtcModule;
import com.pelrevex.plugin.tuya.ThingPanelModule;
import com.pelrevex.plugin.tuya.XmTuyaModule;
import com.pelrevex.plugin.tuya.XmTuyaProxy;
import com.pelrevex.plugin.tuya.XmUserModule;
import com.pelrevex.plugin.tuya.XmHomeModule;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import io.dcloud.feature.uniapp.UniHost;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.apm.sdk.ApmClient;
import com.calverex.smart.bizbundle.ai_agent.Ai_agentSDK;
import com.calverex.smart.bizbundle.googlepay.GooglepaySDK;
import com.calverex.smart.bizbundle.setting.SettingSDK;
import com.calverex.smart.bizbundle.wearkit.WearkitSDK;
import com.calverex.smart.expansion.sdk.ThingExpansionOptimus;
import com.calverex.smart.iap.google.GoogleBillingService;
import com.calverex.smart.iap.google.GoogleIapPipeLine;
import com.calverex.smart.iap.google.api.AbsGoogleIapService;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdktrackcontrol.ThingEventStatManager;
import com.calverex.smart.stat.StatServiceImpl;
import com.calverex.smart.statapi.StatService;
import com.calverex.stencil.app.GlobalConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The app's Application: sets up the framework and registers the project's own micro-services,
 * module apps (router targets) and start pipelines.
 */
public class SmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // the vendor SDK's start, and the stand-in cloud's data (file named by -Dsmart.cloud.data)
        ThingSmartSdk.init(this);
        StandInCloud.loadFromSystemProperty();
        GlobalConfig.DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        MicroContext.init(this);
        LauncherApplicationAgent.getInstance().init(this);
        // the image pipeline behind SimpleDraweeView and DecryptImageView, in Java code only
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        // analytics: the statistics service, the event filter with the privacy consent, the start-up monitor
        MicroServiceManager.getInstance().registerService(StatService.class.getName(), StatServiceImpl.class.getName());
        ThingEventStatManager.init(this);
        ApmClient.startMonitor(this);
        // in-app purchase: the Google Play billing service and its start step
        MicroServiceManager.getInstance().registerService(AbsGoogleIapService.class.getName(), GoogleBillingService.class.getName());
        PipeLineManager.registerTabLauncherPipeLine(new GoogleIapPipeLine());
        // SDK modules named by their ThingOptimusService annotation
        ThingOptimusSdk.init(this, GooglepaySDK.class, Ai_agentSDK.class, SettingSDK.class, WearkitSDK.class,
                ThingExpansionOptimus.class);
        registerPlugins();
    }

    /** The mini-program (TUNI, GZL) and uni-app plug-ins, and the services they call. */
    private void registerPlugins() {
        MicroServiceManager.getInstance().registerService(StockService.class.getName(), StandInStockService.class.getName());
        GZLWrapper.setApplication(this);
        TUNIHost.registerPlugin(TUNIWatchManager.class);
        TUNIHost.registerPlugin(TUNIP2pFileManager.class);
        UniHost.registerModule("NERtcModule", NERtcModule.class);
        UniHost.registerModule("XmTuyaModule", XmTuyaModule.class);
        UniHost.registerModule("ThingPanelModule", ThingPanelModule.class);
        UniHost.registerModule("XmUserModule", XmUserModule.class);
        UniHost.registerModule("XmHomeModule", XmHomeModule.class);
        UniHost.registerProxy(this, new XmTuyaProxy());
    }
}
