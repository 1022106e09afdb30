/*
 * Process start-up: onCreate first brings up the SDK core, package configuration, debug flag,
 * micro context, launcher agent and image pipeline, then fills process-wide registries feature by
 * feature. Services go to MicroServiceManager keyed by an abstract class or its name, screens to
 * UrlRouter under route names, start steps to PipeLineManager, and script-side modules, components
 * and plug-ins to UniHost, TUNIHost and HybridHost. The private helpers each group one feature's
 * registrations and are called only from onCreate, in a fixed order. onCreate hands over objects,
 * classes or names but calls none of the registered services itself.
 */
package com.calverex.smart.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSBLE;
import com.calverex.smart.ai.audio.AudioChannelRegisterPipeline;
import com.calverex.smart.album.AlbumModuleApp;
import com.calverex.smart.album.activity.RoundAlbumActivity;
import com.calverex.smart.ai.audio.record.foreground.service.AudioRecordBackgroundService;
import com.calverex.smart.ai.audio.record.foreground.service.NoteFileTransferBackgroundService;
import com.calverex.smart.ai.audio.sync.AbsAudioSyncService;
import com.calverex.smart.ai.audio.sync.AudioSyncServiceImpl;
import com.calverex.smart.ai.audio.sync.RecordDataSyncService;
import com.calverex.smart.ai.audio.sync.service.RecordDataSyncImpl;
import com.calverex.smart.ai.business.translation.TranslationServiceImpl;
import com.calverex.smart.ai.business.translation.api.AbsTranslationService;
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
import com.calverex.android.universal.base.TUNIHost;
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
import com.pelrevex.plugin.tuya.XmConfigModule;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;

import io.dcloud.feature.uniapp.UniHost;
import com.calverex.smart.apm.sdk.ApmClient;
import com.calverex.smart.bizbundle.ai_agent.Ai_agentSDK;
import com.calverex.smart.bizbundle.camera.CameraSDK;
import com.calverex.smart.bizbundle.camera_panel.Camera_panelSDK;
import com.calverex.smart.bizbundle.p2pkit.P2pkitSDK;
import com.calverex.smart.bizbundle.googlepay.GooglepaySDK;
import com.calverex.smart.bizbundle.setting.SettingSDK;
import com.calverex.smart.bizbundle.wearkit.WearkitSDK;
import com.calverex.smart.expansion.sdk.ThingExpansionOptimus;
import com.calverex.smart.iap.google.GoogleBillingService;
import com.calverex.smart.iap.google.GoogleIapPipeLine;
import com.calverex.smart.iap.google.api.AbsGoogleIapService;
import com.calverex.smart.sharemanager.ShareManagerImpl;
import com.calverex.smart.sharemanager.api.AbsShareManager;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.sdktrackcontrol.ThingEventStatManager;
import com.calverex.smart.stat.StatServiceImpl;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.StandInDeviceService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.StandInRelationService;
import com.calverex.smart.earphone.enhance.AIFileDownloadServiceImpl;
import com.calverex.smart.earphone.enhance.AiRecordNativeAbilityService;
import com.calverex.smart.earphone.enhance.AudioImporterImpl;
import com.calverex.smart.earphone.enhance.CloudSyncSwitchImpl;
import com.calverex.smart.earphone.enhance.RecordDbManagerServiceImpl;
import com.calverex.smart.earphone.enhance.RecordMergeServiceImpl;
import com.calverex.smart.earphone.enhance.RecordModuleApp;
import com.calverex.smart.earphone.enhance.RecordServiceImpl;
import com.calverex.smart.earphone.enhance.RecordStartPipeLine;
import com.calverex.smart.earphone.enhance.TransferServiceImpl;
import com.calverex.smart.earphone.enhance.api.AbsAIFileDownloadService;
import com.calverex.smart.earphone.enhance.api.AbsAiRecordNativeAbilityService;
import com.calverex.smart.earphone.enhance.api.AbsAudioImportService;
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService;
import com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService;
import com.calverex.smart.earphone.enhance.api.AbsNoteFileTransferBackgroundService;
import com.calverex.smart.earphone.enhance.api.AbsRecordDbManagerService;
import com.calverex.smart.earphone.enhance.api.AbsRecordMergeService;
import com.calverex.smart.earphone.enhance.api.AbsRecordService;
import com.calverex.smart.earphone.enhance.api.AbsTransferService;
import com.calverex.smart.earphone.enhance.asr.AbsTransferAsrService;
import com.calverex.smart.earphone.enhance.asr.TransferAsrManager;
import com.calverex.smart.earphone.enhance.common.EarphoneEventImpl;
import com.calverex.smart.earphone.enhance.common.WearCommonServiceImpl;
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService;
import com.calverex.smart.earphone.enhance.common.api.AbsWearCommonService;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.commonbiz.api.login.StandInLoginEventService;
import com.calverex.smart.ipc.camera.tocopanel.TocoPanelApp;
import com.calverex.stencil.app.GlobalConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.calverex.smart.plugin.tuniaudiodetectmanager.TUniAudioDetectManager;

/**
 * The app's Application: sets up the framework and registers the project's own micro-services,
 * module apps (router targets) and start pipelines.
 */
public class SmartApplication extends Application {
    /**
     * Android calls this once per process before any activity, service or receiver of the app is
     * created, so everything registered here exists before the first screen opens. The steps run
     * one after another on the main thread, so slow work added here delays the first frame.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // the vendor SDK's start, and the stand-in cloud's data (file named by -Dsmart.cloud.data)
        ThingSmartSdk.init(this);
        StandInCloud.loadFromSystemProperty();
        // the app package's configuration: assets/pack_config.properties, or the file -Dsmart.pack.config names
        com.calverex.smart.thingpackconfig.PackConfig.load(this, System.getProperty("smart.pack.config"));
        // The AND keeps only the FLAG_DEBUGGABLE bit of the installed package's flags: a build
        // marked debuggable gives true, a release build false. It is set before MicroContext and
        // the launcher agent start, so any code they run that reads GlobalConfig.DEBUG sees the
        // final value.
        GlobalConfig.DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // These two inits come before every registration and pipeline below; moving a registration
        // above them would run it before the micro context and launcher agent are set up.
        MicroContext.init(this);
        LauncherApplicationAgent.getInstance().init(this);
        // the image pipeline behind SimpleDraweeView and DecryptImageView, in Java code only
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        // analytics: the statistics service, the event filter with the privacy consent, the start-up monitor
        MicroServiceManager.getInstance().registerService(StatService.class.getName(), StatServiceImpl.class.getName());
        // Runs after StatService is registered just above, so if this init or the monitor looks
        // that service up, the lookup already resolves; keep that order when moving lines.
        ThingEventStatManager.init(this);
        // Started before all the feature registrations that follow, so the monitor is already
        // running while they execute.
        ApmClient.startMonitor(this);
        // in-app purchase: the Google Play billing service and its start step
        MicroServiceManager.getInstance().registerService(AbsGoogleIapService.class.getName(), GoogleBillingService.class.getName());
        // Registering only hands the step to PipeLineManager; onCreate never runs it. The billing
        // service it goes with is registered just before it.
        PipeLineManager.registerTabLauncherPipeLine(new GoogleIapPipeLine());
        // SDK modules named by their ThingOptimusService annotation
        ThingOptimusSdk.init(this, GooglepaySDK.class, Ai_agentSDK.class, SettingSDK.class, WearkitSDK.class,
                ThingExpansionOptimus.class);
        // intercom calls of center-control panels: the call route and the call message handler
        UrlRouter.registerModuleApp(new ThingCallModuleApp(), "rtcCall_CC");
        PipeLineManager.registerTabLauncherPipeLine(new CenterControlCallPipeLine());
        // the door buttons' attributes: aapt numbers them itself (README), the call R's styleable takes those ids
        com.calverex.smart.call.centercontrol.tactic.R.styleable.ThingCenterControlDoorControlButton =
                com.calverex.smart.R.styleable.ThingCenterControlDoorControlButton;
        // message center and push settings
        UrlRouter.registerModuleApp(new MessageModuleApp(), MessageModuleApp.PUSH_SETTING, MessageModuleApp.MESSAGE_CENTER);
        // the home module's family service (a stand-in in stubs/): the current home
        MicroServiceManager.getInstance().registerService(com.calverex.smart.commonbiz.api.family.AbsFamilyService.class,
                new com.calverex.smart.commonbiz.api.family.StandInFamilyService());
        // AI recording is set up first, so the relation, device and BLE plug-in entries it
        // registers are already present when the earphone recorder's services are registered on
        // the next line.
        registerAiRecording();
        registerEarphoneRecording();
        // camera: the router targets of the camera panels; the open camera screens are tracked so
        // that they can be closed together
        UrlRouter.registerModuleApp(new TocoPanelApp(), "toco_camera_panel");
        // Receives the Application rather than a single activity, so the watch spans the whole
        // process from this point on.
        com.calverex.smart.camera.utils.ActivityUtils.watch(this);
        // A second ThingOptimusSdk.init call, this time with the CameraSDK, Camera_panelSDK and
        // P2pkitSDK bundles; the earlier call handled GooglepaySDK, Ai_agentSDK, SettingSDK,
        // WearkitSDK and ThingExpansionOptimus.
        ThingOptimusSdk.init(this, CameraSDK.class, Camera_panelSDK.class, P2pkitSDK.class);
        // Plug-ins come after the camera bundles; inside, the camera panel services are registered
        // by plain name strings, which needs no compile-time reference to their classes.
        registerPlugins();
        // local album: the share service of its viewer and the round album's router target
        MicroServiceManager.getInstance().registerService(AbsShareManager.class, new ShareManagerImpl());
        // The route name is taken from RoundAlbumActivity's constant, so the activity and its
        // route stay in step if that constant changes.
        UrlRouter.registerModuleApp(new AlbumModuleApp(), RoundAlbumActivity.ROUTER_ROUND_LOCAL_ALBUM);
        // Registers the panel UI service before the call handler that serves screen-camera calls,
        // after the album and plug-in registrations.
        registerCameraCalls();
        // device restart: restart support, immediate reboot and reboot timers of a device
        MicroServiceManager.getInstance().registerService(com.calverex.smart.device.restart.sdk.AbsDeviceRestartService.class,
                com.calverex.smart.device.restart.sdk.DeviceRestartServiceImpl.INSTANCE);
        // Host containers are registered last, after every service and route their jobs may hand
        // over to.
        registerHosts();
    }

    /**
     * The host programs that jobs hand over to (stand-ins in stubs/): the mini-app container (its
     * service and router target "miniApp"), the JS container's components, the web container
     * ("thingweb"), the device panel container, and the uni-app host's components and push service.
     */
    private void registerHosts() {
        // The implementation is created here at start-up, unlike the class-name registrations in
        // registerPlugins, which name the implementation only by a string.
        MicroServiceManager.getInstance().registerService(
                com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService.class,
                new com.zenlanex.smart.gzlminiapp.open.MiniAppInterfaceService());
        // The mini-app container's module app answers the "miniApp" route; the service it goes
        // with is registered on the line before.
        UrlRouter.registerModuleApp(new com.zenlanex.smart.gzlminiapp.open.MiniAppModuleApp(), "miniApp");
        // GooglePayJSComponent is registered with the JS container as a class, pairing with the
        // billing service that onCreate registers.
        com.calverex.smart.jsbridge.runtime.HybridHost.registerComponent(com.calverex.smart.iap.google.js.GooglePayJSComponent.class);
        UrlRouter.registerModuleApp(new com.calverex.smart.jsbridge.runtime.HybridWebModuleApp(), "thingweb");
        MicroServiceManager.getInstance().registerService(
                com.calverex.smart.panelcaller.api.AbsPanelCallerService.class,
                new com.calverex.smart.panelcaller.api.StandInPanelCallerService());
        // The string is the name under which the uni-app host knows this view component; lookups
        // must use the same spelling.
        UniHost.registerComponent("nertc-local-view", com.netease.nertc.NERtcLocalViewComponent.class);
        // The push service is registered with the Application as context, like the proxy in
        // registerPlugins.
        UniHost.registerPushService(this, io.dcloud.feature.fcm.FCMPushService.class);
    }

    /** The earphone recorder: its micro-services, its module app (router target and events) and its start pipeline. */
    private void registerEarphoneRecording() {
        // Fetched once and reused for the twelve registrations below; each keys an implementation
        // created here by its abstract API class.
        MicroServiceManager services = MicroServiceManager.getInstance();
        // the account module's login events (a stand-in in stubs/), which the module app listens to
        services.registerService(AbsLoginEventService.class, new StandInLoginEventService());
        services.registerService(AbsRecordService.class, new RecordServiceImpl());
        services.registerService(AbsTransferService.class, new TransferServiceImpl());
        services.registerService(AbsRecordDbManagerService.class, new RecordDbManagerServiceImpl());
        services.registerService(AbsRecordMergeService.class, new RecordMergeServiceImpl());
        services.registerService(AbsCloudSyncSwitchService.class, new CloudSyncSwitchImpl());
        services.registerService(AbsAudioImportService.class, new AudioImporterImpl());
        services.registerService(AbsAIFileDownloadService.class, new AIFileDownloadServiceImpl());
        services.registerService(AbsAiRecordNativeAbilityService.class, new AiRecordNativeAbilityService());
        services.registerService(AbsEarphoneEventService.class, new EarphoneEventImpl());
        services.registerService(AbsWearCommonService.class, new WearCommonServiceImpl());
        // Registers the TransferAsrManager singleton itself, so code that uses
        // TransferAsrManager.INSTANCE directly and code that looks up AbsTransferAsrService reach
        // the same object and share its state.
        services.registerService(AbsTransferAsrService.class, TransferAsrManager.INSTANCE);
        // The module app is registered after the login-event service at the top of this method, so
        // that service is already in place when the module app listens to it.
        UrlRouter.registerModuleApp(new RecordModuleApp(), "RecordTranscribe");
        PipeLineManager.registerTabLauncherPipeLine(new RecordStartPipeLine());
        ActivityStackUtil.init(this);
    }

    /** The AI recording back end: its micro-services and its start pipeline. */
    private void registerAiRecording() {
        MicroServiceManager services = MicroServiceManager.getInstance();
        // the vendor's home services and BLE plug-in (stand-ins in stubs/) that the recording code looks up
        services.registerService(AbsRelationService.class, new StandInRelationService());
        services.registerService(AbsDeviceService.class, new StandInDeviceService());
        // This entry goes into PluginManager, not MicroServiceManager, so it is found through
        // PluginManager.service(IThingBlePlugin.class), the same lookup style
        // NewFirmwareUpgradeBLEPresenter uses for IThingDevicePlugin.
        PluginManager.registerService(IThingBlePlugin.class, ThingOSBLE.plugin());
        services.registerService(AbsTranslationService.class, new TranslationServiceImpl());
        services.registerService(AbsAudioSyncService.class, new AudioSyncServiceImpl());
        services.registerService(RecordDataSyncService.class, new RecordDataSyncImpl());
        services.registerService(AbsAudioRecordBackgroundService.class, new AudioRecordBackgroundService());
        services.registerService(AbsNoteFileTransferBackgroundService.class, new NoteFileTransferBackgroundService());
        // The audio channel step is added last, after every service of this method is registered.
        PipeLineManager.registerTabLauncherPipeLine(new AudioChannelRegisterPipeline());
    }

    /** The mini-program (TUNI, GZL) and uni-app plug-ins, and the services they call. */
    private void registerPlugins() {
        // Here both names come from the classes themselves, while the two camera panel entries
        // below are plain strings with no compile-time reference to their classes.
        MicroServiceManager.getInstance().registerService(StockService.class.getName(), StandInStockService.class.getName());
        // camera panels: the camera business service (cloud-storage cameras)
        MicroServiceManager.getInstance().registerService("com.calverex.smart.ipc.panel.api.AbsCameraBizService", "com.calverex.smart.camera.panelimpl.biz.CameraBizServiceImpl");
        // camera cloud playback: bird identification of the cloud screens
        MicroServiceManager.getInstance().registerService("com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService", "com.calverex.smart.camera.panelimpl.recognition.CameraBirdIdentityServiceImpl");
        GZLWrapper.setApplication(this);
        TUNIHost.registerPlugin(TUNIWatchManager.class);
        TUNIHost.registerPlugin(TUNIP2pFileManager.class);
        TUNIHost.registerPlugin(TUniAudioDetectManager.class);
        // Each module is registered under an explicit name string; lookups by name must use
        // exactly that spelling, so renaming a string here breaks them.
        UniHost.registerModule("NERtcModule", NERtcModule.class);
        UniHost.registerModule("XmTuyaModule", XmTuyaModule.class);
        UniHost.registerModule("ThingPanelModule", ThingPanelModule.class);
        UniHost.registerModule("XmUserModule", XmUserModule.class);
        UniHost.registerModule("XmHomeModule", XmHomeModule.class);
        UniHost.registerModule("XmConfigModule", XmConfigModule.class);
        // The proxy is an instance, registered with the Application as context after all six
        // modules.
        UniHost.registerProxy(this, new XmTuyaProxy());
    }

    /**
     * Camera calls: the panel UI service that the push side asks for the doorbell and screen-camera
     * call screens, and the call handler that the call module gives the calls of screen cameras.
     */
    private void registerCameraCalls() {
        // The panel UI service is registered before the call handler, so the service already
        // exists when that handler is set up.
        MicroServiceManager.getInstance().registerService(
                com.calverex.smart.ipc.panel.api.AbsCameraPanelUiService.class,
                new com.calverex.smart.ipc.camera.panel.ui.service.CameraPanelUiService());
        com.calverex.smart.camera.panelimpl.screen.push.ScreenCameraCallHandler.register();
        // One CameraPanelApp instance answers all eight route names, one of which comes from
        // CameraPanelApp's own constant.
        UrlRouter.registerModuleApp(new com.calverex.smart.ipc.camera.panel.ui.CameraPanelApp(), "camera_cloud_panel",
                "camera_playbacks_panel", "camera_playback_panel", "camera_cloud_ai_detect_config", "push_permission_guide",
                com.calverex.smart.ipc.camera.panel.ui.CameraPanelApp.CAMERA_PANEL_BINOCULAR_PLAYBACK, "camera_door_bell",
                "screen_camera_panel");
    }
}
