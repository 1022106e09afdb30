package com.calverex.smart.app;

import android.app.Application;

import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.ai.audio.AudioChannelRegisterPipeline;
import com.calverex.smart.ai.audio.record.foreground.service.AudioRecordBackgroundService;
import com.calverex.smart.ai.audio.sync.AbsAudioSyncService;
import com.calverex.smart.ai.audio.sync.AudioSyncServiceImpl;
import com.calverex.smart.ai.audio.sync.RecordDataSyncService;
import com.calverex.smart.ai.audio.sync.service.RecordDataSyncImpl;
import com.calverex.smart.ai.business.translation.TranslationServiceImpl;
import com.calverex.smart.ai.business.translation.api.AbsTranslationService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.api.StandInDeviceService;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.StandInRelationService;
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService;

/**
 * The app's Application: sets up the framework and registers the project's own micro-services,
 * module apps (router targets) and start pipelines.
 */
public class SmartApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LauncherApplicationAgent.getInstance().init(this);
        registerAiRecording();
    }

    /** The AI recording back end: its micro-services and its start pipeline. */
    private void registerAiRecording() {
        MicroServiceManager services = MicroServiceManager.getInstance();
        // the vendor's home services (stand-ins in stubs/) that the recording code looks up
        services.registerService(AbsRelationService.class, new StandInRelationService());
        services.registerService(AbsDeviceService.class, new StandInDeviceService());
        services.registerService(AbsTranslationService.class, new TranslationServiceImpl());
        services.registerService(AbsAudioSyncService.class, new AudioSyncServiceImpl());
        services.registerService(RecordDataSyncService.class, new RecordDataSyncImpl());
        services.registerService(AbsAudioRecordBackgroundService.class, new AudioRecordBackgroundService());
        PipeLineManager.registerTabLauncherPipeLine(new AudioChannelRegisterPipeline());
    }
}
