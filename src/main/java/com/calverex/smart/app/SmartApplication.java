package com.calverex.smart.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.StandInCloud;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.call.centercontrol.tactic.CenterControlCallPipeLine;
import com.calverex.smart.call.centercontrol.tactic.ThingCallModuleApp;
import com.calverex.smart.message.base.module.MessageModuleApp;
import com.calverex.smart.api.start.LauncherApplicationAgent;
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
        // intercom calls of center-control panels: the call route and the call message handler
        UrlRouter.registerModuleApp(new ThingCallModuleApp(), "rtcCall_CC");
        PipeLineManager.registerTabLauncherPipeLine(new CenterControlCallPipeLine());
        // message center and push settings
        UrlRouter.registerModuleApp(new MessageModuleApp(), MessageModuleApp.PUSH_SETTING, MessageModuleApp.MESSAGE_CENTER);
    }
}
