/*
 * Bridges a front-end channel to native recording, transcription, translation, file-database,
 * import, merge and cloud-sync services, each looked up by interface name through MicroContext.
 * Most request methods check their parameters, find the service, convert the request bean through
 * ClassSwitchUtil or a constructor, and answer through CommTTTResultCallback or an inline callback
 * that maps the result onto success or fail. Service notifications arrive on the listener fields,
 * which batchModifyListener attaches on each container resume and detaches on container destroy or
 * destroy. They are converted into plug-in beans and sent through sendEvent, with busy streams
 * first passing through named limiters in eventLimitManager.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.ai.audio.sync.AbsAudioSyncService;
import com.calverex.smart.ai.business.translation.TranslationManager;
import com.calverex.smart.ai.business.translation.api.AbsTranslationService;
import com.calverex.smart.ai.business.translation.api.ITranslationListener;
import com.calverex.smart.ai.business.translation.bean.TranslationDetail;
import com.calverex.smart.ai.business.translation.bean.TranslationFile;
import com.calverex.smart.ai.business.translation.bean.TranslationFilesParams;
import com.calverex.smart.ai.business.translation.bean.TranslationResult;
import com.calverex.smart.ai.db.entity.RecordFile;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.earphone.enhance.api.AbsAIFileDownloadService;
import com.calverex.smart.earphone.enhance.api.AbsAiRecordNativeAbilityService;
import com.calverex.smart.earphone.enhance.api.AbsAudioImportService;
import com.calverex.smart.earphone.enhance.api.AbsCloudSyncSwitchService;
import com.calverex.smart.earphone.enhance.api.AbsRecordDbManagerService;
import com.calverex.smart.earphone.enhance.api.AbsRecordMergeService;
import com.calverex.smart.earphone.enhance.api.AbsRecordService;
import com.calverex.smart.earphone.enhance.api.AbsTransferService;
import com.calverex.smart.earphone.enhance.api.bean.Audio3AConfig;
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam;
import com.calverex.smart.earphone.enhance.api.bean.CountFilesParam;
import com.calverex.smart.earphone.enhance.api.bean.DirectoriesParam;
import com.calverex.smart.earphone.enhance.api.bean.DirectoryCreateParam;
import com.calverex.smart.earphone.enhance.api.bean.DirectoryResult;
import com.calverex.smart.earphone.enhance.api.bean.DirectoryUpdateParam;
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam;
import com.calverex.smart.earphone.enhance.api.bean.FileImportStatusEventApp;
import com.calverex.smart.earphone.enhance.api.bean.FileTransferItem;
import com.calverex.smart.earphone.enhance.api.bean.FileUpdateParam;
import com.calverex.smart.earphone.enhance.api.bean.FilesParam;
import com.calverex.smart.earphone.enhance.api.bean.MergeStatusEvent;
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus;
import com.calverex.smart.earphone.enhance.api.bean.RecordParams;
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2;
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean;
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferRealTimeResult;
import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean;
import com.calverex.smart.earphone.enhance.api.bean.RemoveParam;
import com.calverex.smart.earphone.enhance.api.bean.request.TaskStatusResponse;
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedParams;
import com.calverex.smart.earphone.enhance.api.bean.ttt.BTConnectedStatus;
import com.calverex.smart.earphone.enhance.api.bean.ttt.PhoneBatteryInfo;
import com.calverex.smart.earphone.enhance.api.bean.ttt.PushRouteInfo;
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordQualityInfo;
import com.calverex.smart.earphone.enhance.api.bean.ttt.RecordUpdateInfo;
import com.calverex.smart.earphone.enhance.api.listener.CloudSyncRefreshType;
import com.calverex.smart.earphone.enhance.api.listener.IAudioImportCallBack;
import com.calverex.smart.earphone.enhance.api.listener.ICloudSwitchListener;
import com.calverex.smart.earphone.enhance.api.listener.ICloudSyncSwitchCallBack;
import com.calverex.smart.earphone.enhance.api.listener.IFileImportStatusListener;
import com.calverex.smart.earphone.enhance.api.listener.IMergeStatusListener;
import com.calverex.smart.earphone.enhance.api.listener.INativeAbilityListener;
import com.calverex.smart.earphone.enhance.api.listener.IOfflineFilesProgress;
import com.calverex.smart.earphone.enhance.api.listener.IOperateRecordShareLinkResult;
import com.calverex.smart.earphone.enhance.api.listener.IPushRouteInfoListener;
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack;
import com.calverex.smart.earphone.enhance.api.listener.IRecordFileUpdateCallback;
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener;
import com.calverex.smart.earphone.enhance.api.listener.ITransferListener;
import com.calverex.smart.earphone.enhance.common.limiter.AsrEventLimiter;
import com.calverex.smart.earphone.enhance.common.limiter.DelayEventLimiter;
import com.calverex.smart.earphone.enhance.common.limiter.EmptyLimiter;
import com.calverex.smart.earphone.enhance.common.limiter.EventLimitManager;
import com.calverex.smart.earphone.enhance.common.limiter.NoteFileTransEventLimiter;
import com.calverex.smart.earphone.enhance.common.limiter.OnEventLimiterCallback;
import com.calverex.smart.plugin.tuniaudiodetectmanager.api.CommTTTResultCallback;
import com.calverex.smart.plugin.tuniaudiodetectmanager.api.SendEndCallback;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.Amplitude;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.AudioFileSafePath;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.BatteryChangeStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.BusinessTypeEnum;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.CloudSyncSwitchStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.CountFilesParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.CountFilesResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.DeviceOfflineFileStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.DirectoriesParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.Directory;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.DirectoryCreateParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.DirectoryRemoveParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.DirectoryUpdateParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.EarPhoneBTConnectedStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FailedFileInfo;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.File;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileCreateParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileImportStatusEvent;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListRemoveParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListUpdateStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListUpdateStatusEnum;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileMergeStatusEvent;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileRemoveParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileTransferParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileUpdateParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileUploadProgress;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FilesParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetEarPhoneBTConnectedParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferProcessStatusParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferProcessStatusResponse;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferRealTimeResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferRealTimeResultResponse;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferRecognizeResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferRecognizeResultResponse;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferResultDetailParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferResultListParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferSummaryResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferSummaryResultResponse;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetRecordTransferTemplateParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.GetTranslateFileDetailParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.LoadFileRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.MergeRecordListParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.OfflineFilesProgress;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.OperateAudioFileSafePathParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.OperateEventLimitParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.OperateLinkResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.PartUpdateRecordList;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.PauseRecordRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.PauseRecordTransferParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.ProcessRecordTransferResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.PushRouteInfoParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.QualityChangeStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordFinishError;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordShareLinkParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTask;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTaskRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTaskResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferAmplitude;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferFinishError;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferRealTimeItem;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferRealTimeRecognizeStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferTask;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferTaskParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferTaskResponse;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordUpdateItem;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RemoveRecordTransferResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.ResumeRecordRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.ResumeRecordTransferParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SaveRecordTransferRealTimeRecognizeResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SaveRecordTransferRecognizeResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SaveRecordTransferSummaryResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SendToNoteRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SendToNoteResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SoundDetectRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SoundGainsRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.StartAudioRecordingParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.StartRecordRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.StartRecordTransferParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.StopRecordRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.StopRecordTransferParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SwitchAudioSource;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.SwitchRecordChannelRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TextTranslateTtsComplete;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TokenPreRequestParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TransferParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TranslateFile;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TranslateFileDetail;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TranslateFileParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TranslateRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.TranslateResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.UpdateAudioParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.UpdateRecordTransferResultParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.getRecordTransferTemplateResponse;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.operateRecordingFloatParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.utils.ClassSwitchUtil;
import com.calverex.smart.plugin.tuniaudiodetectmanager.utils.SyncDownMergeManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 音频检测模块
 */
public class TUniAudioDetectManager extends ThingBaseUniPlugin implements ITUniAudioDetectManagerSpec {
    private static final String TAG = "TUniAudioDetectManager";
    /**
     * Receives the results of sync-down merging and republishes them: a whole-list status goes out
     * as onFileListUpdateStatusEvent and a partial change as onPartialRecordUpdate. Its
     * syncObserver is attached to and detached from the audio sync service in batchModifyListener.
     * Its checkSyncDownloadResult supplies the list status pushed on resume and after a cloud
     * switch state update. recordFileUpdateCallback also asks it whether an add or other operation
     * should be published.
     */
    private final SyncDownMergeManager syncDownMergeManager = new SyncDownMergeManager(new SyncDownMergeManager.MergeResultCallback() {
        @Override
        public void onFileListUpdate(FileListUpdateStatus fileListUpdateStatus) {
            onFileListUpdateStatusEvent(fileListUpdateStatus);
        }

        @Override
        public void onPartialFileUpdate(PartUpdateRecordList partUpdateRecordList) {
            onPartialRecordUpdate(partUpdateRecordList);
        }
    });
    /**
     * Handler bound to the main Looper when the instance is built, so it can be created on any
     * thread. sendEvent posts deliveries through it when it is called off the main thread, which
     * makes every front-end event leave on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Throttles busy event streams by string key. Data is submitted under a key such as
     * onRecordTransferAmplitudeUpdateEvent and reaches the front end through the limiter created
     * under the same key in batchModifyListener, so the submitting key and the created key have to
     * match exactly. The same manager is handed to every OfflineFilesProgress instance and is torn
     * down with onDestroy when listeners are removed.
     */
    private final EventLimitManager eventLimitManager = new EventLimitManager();

    //接入三方各种通知监听
    private ITranslationListener translationListener = (fileId, ttsPath) -> {

        // Wraps the file id and TTS path from the translation service into a
        // TextTranslateTtsComplete and sends it straight away, with no limiter and no activity
        // check. The lambda is attached through addListener in batchModifyListener and the field
        // is set to null in destroy.
        TextTranslateTtsComplete response = new TextTranslateTtsComplete();
        response.fileId = fileId;
        response.ttsPath = ttsPath;                 // 转写结束语音保存路径
        onTextTranslateTtsCompleteEvent(response);
    };
    /**
     * Turns a cloud sync switch refresh into a CloudSyncSwitchStatus paired with its refresh type
     * and submits the pair to the delayed limiter instead of sending it. The limiter callback in
     * batchModifyListener unpacks the pair, sends the status and, for
     * CLOUD_SYNC_SWITCH_STATE_UPDATE, also sends a recomputed file list status. Errors from the
     * switch service are only logged.
     */
    private ICloudSwitchListener<CloudSyncSwitchParam, Long> cloudSwitchListener = new ICloudSwitchListener<CloudSyncSwitchParam, Long>() {
        @Override
        public void onRefreshSwitchState(CloudSyncSwitchParam cloudSyncSwitchParam, Long aLong, CloudSyncRefreshType cloudSyncRefreshType) {
            CloudSyncSwitchStatus status = new CloudSyncSwitchStatus();
            status.enabled = cloudSyncSwitchParam.getEnabled();
            // A missing sync type is reported as 0, so the front end always gets a number. For
            // example, a param with enabled true and syncType null becomes enabled true, syncType
            // 0.
            status.syncType = cloudSyncSwitchParam.getSyncType() != null ?
                    cloudSyncSwitchParam.getSyncType() : 0;
            // The Long that comes with the switch param is the modification time and is copied
            // over as given.
            status.modifyTime = aLong;
            eventLimitManager.submitData("onCloudSyncSwitchStatusEvent", new Pair<>(status, cloudSyncRefreshType));
        }

        @Override
        public void onError(String code, String error) {
            Log.d(TAG, "onError: " + code + "    " + error);
        }
    };
    /**
     * Forwards recording and transcription callbacks from AbsRecordService, keyed by device id.
     * Each callback first calls ensureValid, so while the host activity is gone the notification
     * is dropped, not queued. Finish, status and audio-source changes are sent at once. Amplitude
     * and real-time recognition updates are submitted to eventLimitManager under keys whose
     * limiters are built in batchModifyListener.
     */
    private IRecordListener recordListener = new IRecordListener() {
        @Override
        public void onRecordFinish(String devID) {
            if (!ensureValid()) return;


            // A normal finish uses the same RecordTransferFinishError type as a failure, with code
            // 0 and message success, so a receiver tells it apart from onRecordErrorFinish by code
            // 0.
            RecordTransferFinishError errorEvent = new RecordTransferFinishError();
            errorEvent.deviceId = devID;
            errorEvent.code = 0;
            errorEvent.message = "success";
            onRecordTransferFinishEvent(errorEvent);
        }

        @Override
        public void onRecordErrorFinish(String devID, int status, String errorMessage) {
            if (!ensureValid()) return;

            // The service's status integer becomes the event code unchanged, together with the
            // service's message. For example, status 3 is sent as code 3.
            RecordTransferFinishError errorEvent = new RecordTransferFinishError();
            errorEvent.deviceId = devID;
            errorEvent.code = status;
            errorEvent.message = errorMessage;
            onRecordTransferFinishEvent(errorEvent);
        }

        @Override
        public void onRecordAmplitudeUpdate(String devID, int recordType, double amplitude) {
            if (!ensureValid()) return;


            // The recordType argument is not carried over. The amplitude is submitted rather than
            // sent, so the EmptyLimiter registered under this key decides when it reaches
            // onRecordTransferAmplitudeUpdateEvent.
            RecordTransferAmplitude response = new RecordTransferAmplitude();
            response.deviceId = devID;
            response.amplitude = amplitude;
            eventLimitManager.submitData("onRecordTransferAmplitudeUpdateEvent", response);
        }

        @Override
        public void onRecordStatusUpdate(String devID, RecordStatusBean statusBean) {
            if (!ensureValid()) return;

            // Only the device id and the bean's status value are carried into this event.
            // Duration, type and the other RecordStatusBean fields are left out;
            // recordTransferTask returns them on request.
            RecordTransferStatus response = new RecordTransferStatus();

            response.deviceId = devID;

            response.state = statusBean.getStatus();
            onRecordTransferStatusUpdateEvent(response);
        }

        @Override
        public void onRealTimeStatusUpdate(RealTimeTransferStatus realTimeASRStatus) {
            if (!ensureValid()) return;

            // The raw RealTimeTransferStatus is submitted unconverted. The AsrEventLimiter
            // callback casts it back and converts it with
            // convertRecordTransferRealTimeRecognizeStatus, so the type submitted here and that
            // cast must stay in step.
            eventLimitManager.submitData("onRecordTransferRealTimeRecognizeStatusUpdateEvent", realTimeASRStatus);
        }

        @Override
        public void onRecordSwitchAudioSourceEvent(String devId,int recordType, int source) {
            if (!ensureValid()) return;

            SwitchAudioSource response = new SwitchAudioSource();
            response.deviceId = devId;
            response.recordType = recordType;
            response.audioSource = source;
            // The qualified call is needed because this anonymous IRecordListener declares its own
            // onRecordSwitchAudioSourceEvent. Java's name lookup would stop at the listener's
            // three-argument method and never reach the outer one-argument emitter.
            TUniAudioDetectManager.this.onRecordSwitchAudioSourceEvent(response);
        }
    };
    /**
     * Copies status, subStatus, errorCode and progress from each merge update into a
     * FileMergeStatusEvent and sends it with no limiter and no activity check. getFileMergeStatus
     * builds the same shape on request.
     */
    private IMergeStatusListener mergeStatusListener = new IMergeStatusListener() {

        @Override
        public void onStatusUpdate(MergeStatusEvent event) {
            FileMergeStatusEvent mergeStatusEvent = new FileMergeStatusEvent();
            mergeStatusEvent.status = event.getStatus();
            mergeStatusEvent.subStatus = event.getSubStatus();
            mergeStatusEvent.errorCode = event.getErrorCode();
            mergeStatusEvent.progress = event.getProgress();
            onFileMergeStatusEvent(mergeStatusEvent);
        }
    };
    /**
     * Reports upload progress for a transcribed recording, using the record id as fileId. For
     * example, record r1 at progress 40 with status 1 is sent as fileId r1, progress 40, status 1.
     */
    private ITransferListener transferListener = new ITransferListener() {
        @Override
        public void onRecordTransferFileUploadEvent(String recordId, int progress, int status) {
            if (!ensureValid()) return;

            FileUploadProgress response = new FileUploadProgress();
            response.fileId = recordId;
            response.progress = progress;
            response.status = status;
            // Qualified for the same reason as the audio-source call above: the listener's own
            // three-argument method of this name would hide the outer emitter.
            TUniAudioDetectManager.this.onRecordTransferFileUploadEvent(response);
        }
    };
    /**
     * Converts each import update with convertFileImportStatusEvent and sends it. A null update
     * converts to null and is skipped here, whereas getAudioImportStatus answers a default event
     * in that case.
     */
    private IFileImportStatusListener importStatusListener = new IFileImportStatusListener() {
        @Override
        public void onStatusUpdate(FileImportStatusEventApp event) {
            FileImportStatusEvent converted = convertFileImportStatusEvent(event);
            if (converted != null) {
                onFileImportStatusEvent(converted);
            }
        }
    };
    /**
     * Receives record-database change notifications. A finished list sync becomes a list status
     * event, and plain updates become partial updates labelled update. add and other operations go
     * through syncDownMergeManager, which decides whether their events are sent at all.
     */
    private final IRecordFileUpdateCallback<List<RecordUpdateInfo>> recordFileUpdateCallback = new IRecordFileUpdateCallback<List<RecordUpdateInfo>>() {
        @Override
        public void onRecordListSyncSuccess() {
            FileListUpdateStatus status = new FileListUpdateStatus();
            // The status starts as SYNC_SUCCESS and is lowered to SYNC_UN_ABLE when the cloud
            // switch service exists but reports no switch or a disabled one. If the service itself
            // cannot be found, the status stays SYNC_SUCCESS.
            status.status = FileListUpdateStatusEnum.SYNC_SUCCESS.getValue();
            AbsCloudSyncSwitchService cloudSyncSwitchService = (AbsCloudSyncSwitchService) MicroContext.findServiceByInterface(AbsCloudSyncSwitchService.class.getName());
            if (cloudSyncSwitchService != null) {
                CloudSyncSwitchParam cloudSyncSwitchParam = cloudSyncSwitchService.getSwitchState().getFirst();
                if (cloudSyncSwitchParam == null || !cloudSyncSwitchParam.getEnabled()) {
                    status.status = FileListUpdateStatusEnum.SYNC_UN_ABLE.getValue();
                }
            }
            // These notifications carry the default business type, whereas the resume path and the
            // switch-update path ask for BUSINESS_TYPE_UPLOADING.
            status.syncBusinessType = BusinessTypeEnum.BUSINESS_TYPE_DEFAULT.getValue();
            onFileListUpdateStatusEvent(status);
        }

        @Override
        public void onUpdate(List<RecordUpdateInfo> recordUpdateInfo) {
            PartUpdateRecordList list = ClassSwitchUtil.convertPartUpdateRecordList("update",recordUpdateInfo);
            onPartialRecordUpdate(list);
        }

        @Override
        public void onRecordOperate(String action, List<RecordUpdateInfo> recordUpdateInfo) {
            // The Function0 is handed to syncDownMergeManager, which runs it when it decides the
            // operation should be published. Returning null satisfies the Kotlin Unit return type
            // from Java.
            syncDownMergeManager.checkNeedSendOperateEvent(action, recordUpdateInfo, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // An add first sends a list status, computed with the same cloud switch check
                    // as onRecordListSyncSuccess, so for adds the list status event goes out
                    // before the partial update.
                    if (TextUtils.equals("add", action)) {
                        FileListUpdateStatus status = new FileListUpdateStatus();
                        status.status = FileListUpdateStatusEnum.SYNC_SUCCESS.getValue();
                        AbsCloudSyncSwitchService cloudSyncSwitchService = (AbsCloudSyncSwitchService) MicroContext.findServiceByInterface(AbsCloudSyncSwitchService.class.getName());
                        if (cloudSyncSwitchService != null) {
                            CloudSyncSwitchParam cloudSync = cloudSyncSwitchService.getSwitchState().getFirst();
                            if (cloudSync == null || !cloudSync.getEnabled()) {
                                status.status = FileListUpdateStatusEnum.SYNC_UN_ABLE.getValue();
                            }
                        }
                        status.syncBusinessType = BusinessTypeEnum.BUSINESS_TYPE_DEFAULT.getValue();
                        onFileListUpdateStatusEvent(status);
                    }
                    // Every action, add included, is forwarded as a partial update labelled with
                    // the action string itself. For example, a remove arrives as a list labelled
                    // remove.
                    PartUpdateRecordList list = ClassSwitchUtil.convertPartUpdateRecordList(action,recordUpdateInfo);
                    onPartialRecordUpdate(list);
                    return null;
                }
            });
        }
    };

    /**
     * Copies each pushed route into PushRouteInfoParams through ClassSwitchUtil.convert and sends
     * it. It is attached to AbsRecordService together with recordListener and detached with it.
     */
    private IPushRouteInfoListener pushRouteInfoListener = new IPushRouteInfoListener() {
        @Override
        public void onPush(PushRouteInfo info) {
            PushRouteInfoParams params = new PushRouteInfoParams();
            ClassSwitchUtil.convert(info, params);
            onPushRouteInfoEvent(params);
        }
    };

    /**
     * Forwards Bluetooth connection, recording quality and phone battery changes, each converted
     * by its own ClassSwitchUtil method. None of the three checks the activity or goes through a
     * limiter.
     */
    private INativeAbilityListener nativeAbilityListener = (new INativeAbilityListener() {
        @Override
        public void onBTConnectChange(BTConnectedStatus btConnectedStatus) {
            onEarPhoneBTConnectedStatusChangeEvent(ClassSwitchUtil.convertEarPhoneBTConnectedStatus(btConnectedStatus));
        }

        @Override
        public void onRecordQualityChange(RecordQualityInfo recordQualityInfo) {
            onRecordQualityChangeEvent(ClassSwitchUtil.convertQualityChangeStatus(recordQualityInfo));
        }

        @Override
        public void onPhoneBatteryChange(PhoneBatteryInfo phoneBatteryInfo) {
            onRecordBatteryChangeEvent(ClassSwitchUtil.convertBatteryChangeStatus(phoneBatteryInfo));
        }
    });

    /**
     * Starts without front-end callbacks so that a progress object exists when batchModifyListener
     * registers it with the download service. getOfflineFilesProgress replaces it with one bound
     * to the latest load request. Each instance receives eventLimitManager through its
     * constructor.
     */
    private OfflineFilesProgress offlineFilesProgress = new OfflineFilesProgress(eventLimitManager,null,null);

    /**
     * Sends the ai_record_prepare router event as soon as the plug-in is created. Listeners and
     * limiters are not set up here but on onContainerResume.
     */
    public TUniAudioDetectManager(TUNIContext uniContext) {
        super(uniContext);
        UrlRouter.sendEvent("ai_record_prepare");
    }

    /**
     * Starts a plain recording through the same AbsRecordService.start as startRecordTransfer, but
     * with fixed values: transfer type 0, no translation, null languages and agent, 1 in the ninth
     * slot where startRecordTransfer passes null, channel-related and TTS-encoding slots 0, no TTS
     * and no 3A config. It does not call ensureValid, so it runs even without an activity.
     */
    @Override
    @Deprecated
    public void startRecord(StartRecordRequest params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        // params.config is read without a check, so a request must carry config. Timeouts, record
        // type and record channel are the only values taken from it.
        RecordParams recordParams = new RecordParams(params.config.dataTimeout, params.config.controlTimeout,
                params.config.recordType, 0, false,
                null, null, null,
                1, params.config.recordChannel,
                0, 0, false, null);
        service.start(params.deviceId, recordParams, new CommTTTResultCallback(success, fail));
    }

    /**
     * Switches the recording channel of the device's current session. It checks in the usual
     * order: an empty device id fails with LACK_OF_PARAM, then a missing record service fails with
     * UNDEFINED_MODULE. Like startRecord, it makes no activity check.
     */
    @Override
    public void switchRecordChannel(SwitchRecordChannelRequest params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        service.switchChannel(params.deviceId, params.recordChannel, new CommTTTResultCallback(success, fail));
    }

    /**
     * ensureValid runs first, so with no activity neither success nor fail is called and the
     * caller gets no answer. After that the device id and the record service are checked before
     * the pause is requested.
     */
    @Override
    public void pauseRecord(PauseRecordRequest params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.pause(params.deviceId, new CommTTTResultCallback(success, fail));
    }

    /**
     * Resumes the session paused by pauseRecord. The outcome of AbsRecordService.resume reaches
     * the front end through CommTTTResultCallback.
     */
    @Override
    public void resumeRecord(ResumeRecordRequest params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.resume(params.deviceId, new CommTTTResultCallback(success, fail));
    }

    /**
     * Stops the device's session. Completion is also reported by recordListener as
     * onRecordTransferFinishEvent whenever the service calls onRecordFinish or
     * onRecordErrorFinish.
     */
    @Override
    public void stopRecord(StopRecordRequest params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.stop(params.deviceId, new CommTTTResultCallback(success, fail));
    }

    /**
     * Reads the status synchronously and answers at once. With no session the result holds task
     * null instead of failing. Otherwise state, duration and type are copied as the bean gives
     * them, without the null defaults that recordTransferTask applies.
     */
    @Override
    public void recordTask(RecordTaskRequest params, ITUNIChannelCallback<ThingPluginResult<RecordTaskResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;


        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        RecordStatusBean status = service.getRecordStatus(params.deviceId);
        RecordTaskResult response = new RecordTaskResult();
        if (status != null) {
            response.task = new RecordTask();
            response.task.state = status.getStatus();
            response.task.userRecordDuration = status.getDuration();
            response.task.recordType = status.getType();
        } else {
            response.task = null;
        }

        TUNIResultUtil.success(success, response);
    }

    /**
     * Asks the download service for the device's offline file status. The service bean has the
     * same simple name as the plug-in bean, hence the fully qualified type;
     * transformFileStatusData converts one into the other, as the offline progress limiter also
     * does.
     */
    @Override
    public void getDeviceOfflineFileStatus(RecordTaskRequest params
            , ITUNIChannelCallback<ThingPluginResult<DeviceOfflineFileStatus>> success
            , ITUNIChannelCallback<ThingPluginResult> fail) {

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsAIFileDownloadService service = (AbsAIFileDownloadService) MicroContext.findServiceByInterface(AbsAIFileDownloadService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.getDeviceOfflineFileStatus(params.deviceId, new IRecordCallBack<com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus>() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }

            @Override
            public void onSuccess(com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus deviceOfflineFileStatus) {
                DeviceOfflineFileStatus deviceOfflineFileStatusMode = ClassSwitchUtil.transformFileStatusData(deviceOfflineFileStatus);
                TUNIResultUtil.success(success, deviceOfflineFileStatusMode);
            }
        });

    }

    /**
     * Starts loading a device's offline files for a channel and session. Progress goes to a new
     * OfflineFilesProgress bound to this request's callbacks, which also becomes the shared
     * offlineFilesProgress field.
     */
    @Override
    public void loadOfflineFile(LoadFileRequest params, ITUNIChannelCallback<ThingPluginResult<Long>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        AbsAIFileDownloadService service = (AbsAIFileDownloadService) MicroContext.findServiceByInterface(AbsAIFileDownloadService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        service.loadOfflineFile(params.deviceId, params.channel, params.sessionId, getOfflineFilesProgress(success, fail));

    }

    /**
     * Creates a new progress object on every call and stores it in the field, so the field always
     * belongs to the latest load or switch-mode load request.
     */
    private IOfflineFilesProgress getOfflineFilesProgress(ITUNIChannelCallback<ThingPluginResult<Long>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        offlineFilesProgress = new OfflineFilesProgress(eventLimitManager,success,fail);
        return offlineFilesProgress;
    }

    /**
     * Same flow as loadOfflineFile, but the device id is not checked for empty and no session id
     * is passed.
     */
    @Override
    public void switchModeLoadOfflineFile(LoadFileRequest params, ITUNIChannelCallback<ThingPluginResult<Long>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

       AbsAIFileDownloadService service = (AbsAIFileDownloadService) MicroContext.findServiceByInterface(AbsAIFileDownloadService.class.getName());

       if (service == null) {
           TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
           return;
       }

        service.switchModeLoadOfflineFile(params.deviceId,params.channel,getOfflineFilesProgress(success, fail));

    }

    /**
     * Compares the current thread with the main looper's thread. sendEvent uses it to choose
     * between sending inline and posting to mainHandler.
     */
    public boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    /**
     * Called by the NoteFileTransEventLimiter after it converts the service bean. Each emitter
     * that sends anything names its event by prefixing its own method name with
     * TUniAudioDetectManager., which is the name the front end listens for.
     */
    @Override
    public void onOfflineFilesProgressEvent(DeviceOfflineFileStatus response) {
        sendEvent("TUniAudioDetectManager.onOfflineFilesProgressEvent",response,null);
    }

    /**
     * A null or empty id list fails with LACK_OF_PARAM before the service lookup. Otherwise
     * convertRemoveParam builds one request for the whole list and the database service deletes
     * the files in a single call.
     */
    @Override
    public void removeFileList(FileListRemoveParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params.fileIds == null || params.fileIds.isEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        service.removeFileList(ClassSwitchUtil.convertRemoveParam(params), new CommTTTResultCallback(success, fail));
    }

    /**
     * Builds FileCreateParam by position: the twelve request fields in order, from deviceUniqueId
     * to source, then six nulls and two zeros for the remaining slots. No field is checked before
     * the call, so the database service receives whatever the front end sent.
     */
    @Override
    public void addFile(FileCreateParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        FileCreateParam fileCreateParam = new FileCreateParam(params.deviceUniqueId, params.name, params.recordTime, params.duration, params.recordType, params.audioFormat, params.deviceId, params.fileName, params.wavFileName, params.amplitudes, params.status, params.source, null, null, null, null, null, null, 0, 0);
        service.addFile(fileCreateParam, new CommTTTResultCallback(success, fail));
    }

    /**
     * A fileId of 0 counts as missing and fails with LACK_OF_PARAM; this check runs before the
     * null-service check even though the lookup comes first. The constructor sets id, names,
     * amplitudes and storage key. Each optional field below is set only when present, so an absent
     * field stays null in the update.
     */
    @Override
    public void updateFile(FileUpdateParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (params.fileId == 0L) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }


        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        FileUpdateParam fileUpdateParam = new FileUpdateParam(params.fileId, null, params.name, params.fileName, params.wavFileName, params.amplitudes, null, null, null, params.storageKey, null);

        // Each optional value is passed through the matching wrapper's valueOf to get the boxed
        // type that FileUpdateParam's setter expects. For example, a directoryId of 5 is set as
        // Long 5.
        if (params.directoryId != null) {
            fileUpdateParam.setDirectoryId(Long.valueOf(params.directoryId));
        }

        if (params.status != null) {
            fileUpdateParam.setStatus(Integer.valueOf(params.status));
        }

        if (params.visit != null) {
            fileUpdateParam.setVisit(Integer.valueOf(params.visit));
        }

        if (params.remove != null) {
            fileUpdateParam.setRemove(Boolean.valueOf(params.remove));
        }

        if (params.transfer != null){
            fileUpdateParam.setTransfer(Integer.valueOf(params.transfer));
        }

        service.updateFile(fileUpdateParam, new CommTTTResultCallback(success, fail));
    }

    /**
     * Converts each requested file into a FileTransferItem in list order and sends the whole list
     * in one call. Both the raw request and the converted list are logged. params.files is
     * iterated without a check, so it must be non-null.
     */
    @Override
    public void batchUpdateTransfer(FileTransferParams params
            , ITUNIChannelCallback<ThingPluginResult> success
            , ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        L.i(TAG,"batchUpdateTransfer request:" + params.files);
        List<FileTransferItem> paramList = new ArrayList<>();
        for (int i = 0;i < params.files.size();i++){
            FileTransferItem item = new FileTransferItem();
            ClassSwitchUtil.convert(params.files.get(i),item);
            paramList.add(item);
        }
        L.i(TAG,"batchUpdateTransfer paramList:" + paramList);


        service.batchUpdateTransfer(paramList, new CommTTTResultCallback(success, fail));
    }

    @Override
    public void removeFile(FileRemoveParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (params.fileId == 0L) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        service.removeFile(new RemoveParam(params.fileId, params.isDeleteAll), new CommTTTResultCallback(success, fail));
    }

    /**
     * Pages through stored recordings. The query starts from device id and page size, and each
     * filter present in the request is converted and set, while absent filters stay null. The
     * service's beans are converted into plug-in File beans.
     */
    @Override
    public void files(FilesParams params, ITUNIChannelCallback<ThingPluginResult<List<File>>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE, "can't get dbManagerService");
            return;
        }
        FilesParam queryParam = new FilesParam(null, null, params.deviceId, null, null, null, null, null, null, params.pageSize);
        if (params.directoryId != null){
            queryParam.setDirectoryId(Long.valueOf(params.directoryId));
        }

        if (params.recordType != null){
            queryParam.setRecordType(Integer.valueOf(params.recordType));
        }

        if (params.transfer != null){
            queryParam.setTransfer(Integer.valueOf(params.transfer));
        }

        if (params.source != null){
            queryParam.setSource(Integer.valueOf(params.source));
        }

        if (params.remove != null){
            queryParam.setRemove(Boolean.valueOf(params.remove));
        }

        if (params.orderBy != null){
            queryParam.setOrderBy(Integer.valueOf(params.orderBy));
        }

        if (params.asc != null){
            queryParam.setAsc(Integer.valueOf(params.asc));
        }

        // Math.toIntExact narrows the cursor to int and throws ArithmeticException when it lies
        // outside the int range, for example 3000000000. Values inside the range, such as 120,
        // pass through unchanged.
        if (params.lastFileId != null){
            queryParam.setLastFileId(Math.toIntExact(params.lastFileId));
        }


        // The service answers asynchronously. The whole list is logged with toString before
        // ClassSwitchUtil.convert copies each entry into the response list.
        service.files(queryParam, new IRecordCallBack<List<RecordTransferResultBean>>() {

            @Override
            public void onSuccess(List<RecordTransferResultBean> objects) {
                ArrayList<File> response = new ArrayList();
                L.d(TAG,"objects:" + objects.toString());
                try {
                    ClassSwitchUtil.convert(objects,response);
                } catch (Exception e) {
                    L.i(TAG,"Data conversion error");
                    TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,"Data conversion error");
                }
                TUNIResultUtil.success(success, response);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
                L.i(TAG,"get files fail");
            }
        });
    }

    /**
     * Counts stored recordings using a subset of the files filters: device id, directory, record
     * type, removal flag and source. There is no paging or ordering, and the Integer from the
     * service is returned as CountFilesResult.count.
     */
    @Override
    public void countFiles(CountFilesParams params, ITUNIChannelCallback<ThingPluginResult<CountFilesResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        CountFilesParam queryParam = new CountFilesParam(null, null, null, params.deviceId, null);

        if (params.directoryId != null){
            queryParam.setDirectoryId(Long.valueOf(params.directoryId));
        }

        if (params.recordType != null){
            queryParam.setRecordType(Integer.valueOf(params.recordType));
        }

        if (params.remove != null){
            queryParam.setRemove(Boolean.valueOf(params.remove));
        }

        if (params.source != null){
            queryParam.setSource(Integer.valueOf(params.source));
        }
        service.countFiles(queryParam, new IRecordCallBack<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                CountFilesResult response = new CountFilesResult();
                response.count = count;
                TUNIResultUtil.success(success, response);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);

            }
        });
    }

    /**
     * Loads one recording by a non-zero file id. The amplitude limit comes from
     * params.ext.amplitudeMaxCount, or is 0 when ext is absent, and is passed to getFile along
     * with the id.
     */
    @Override
    public void file(FileParams params, ITUNIChannelCallback<ThingPluginResult<File>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params.fileId == 0L) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        int amplitudeMaxCount = params.ext != null ? params.ext.amplitudeMaxCount : 0;
        service.getFile(params.fileId, amplitudeMaxCount, new IRecordCallBack<RecordTransferResultBean>() {
            @Override
            public void onSuccess(RecordTransferResultBean resultBean) {
                File mode = new File();
                try {
                    ClassSwitchUtil.convert(resultBean,mode);
                } catch (Exception e) {
                    TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,"Data conversion error");
                }
                TUNIResultUtil.success(success, mode);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);

            }
        });
    }

    /**
     * Copies name, icon and color into a DirectoryCreateParam. None of them is checked here, so
     * empty values reach the database service as they are.
     */
    @Override
    public void addDirectory(DirectoryCreateParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        DirectoryCreateParam createParam = new DirectoryCreateParam();
        createParam.name = params.name;
        createParam.icon = params.icon;
        createParam.color = params.color;
        service.addDirectory(createParam, new CommTTTResultCallback(success, fail));
    }

    /**
     * Like addDirectory, with the directory id added. The id is not checked for 0 here, unlike in
     * removeDirectory.
     */
    @Override
    public void updateDirectory(DirectoryUpdateParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        DirectoryUpdateParam updateParam = new DirectoryUpdateParam();
        updateParam.directoryId = params.directoryId;
        updateParam.name = params.name;
        updateParam.icon = params.icon;
        updateParam.color = params.color;
        service.updateDirectory(updateParam, new CommTTTResultCallback(success, fail));
    }

    /**
     * A directory id of 0 counts as missing and fails with LACK_OF_PARAM before the database
     * service is looked up.
     */
    @Override
    public void removeDirectory(DirectoryRemoveParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params.directoryId == 0L) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        service.removeDirectory(params.directoryId,new CommTTTResultCallback(success, fail));
    }

    /**
     * Lists directories, optionally ordered. orderBy and asc go through Integer.valueOf and stay
     * unset when absent, so the service applies its own ordering in that case.
     */
    @Override
    public void directories(DirectoriesParams params, ITUNIChannelCallback<ThingPluginResult<List<Directory>>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        DirectoriesParam directoriesParam = new DirectoriesParam();
        if (params.orderBy != null){
            directoriesParam.orderBy = Integer.valueOf(params.orderBy);
        }
        if (params.asc != null){
            directoriesParam.asc = Integer.valueOf(params.asc);
        }
        service.directories(directoriesParam, new IRecordCallBack<List<DirectoryResult>>() {
            @Override
            public void onSuccess(List<DirectoryResult> objects) {
                ArrayList<Directory> response = new ArrayList();
                try {
                    ClassSwitchUtil.convert(objects,response);
                } catch (Exception e) {
                    TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,"Data conversion error");
                }
                TUNIResultUtil.success(success, response);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);

            }
        });
    }

    /**
     * Starts a transcription task. It needs an activity (ensureValid) and converts the request
     * with convertTranscribeParam. processRecordTransferResult calls the same
     * AbsTransferService.transfer with its own request type.
     */
    @Override
    public void transfer(TransferParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        AbsTransferService absTransferService = (AbsTransferService) MicroContext.findServiceByInterface(AbsTransferService.class.getName());

        if (absTransferService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        absTransferService.transfer(ClassSwitchUtil.convertTranscribeParam(params), new CommTTTResultCallback(success, fail));
    }

    /**
     * Starts recording with transcription from the full config: timeouts, record and transfer
     * type, translation flag and languages, agent, channels, TTS encoding and flag, plus a 3A
     * config converted by convertAudio3AConfig. The ninth RecordParams slot is null here, where
     * startRecord passes 1.
     */
    @Override
    public void startRecordTransfer(StartRecordTransferParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        Audio3AConfig audio3AConfig = ClassSwitchUtil.convertAudio3AConfig(params.config.recordTransfer3Aconfig);

        RecordParams recordParams = new RecordParams(params.config.dataTimeout, params.config.controlTimeout,
                params.config.recordType, params.config.transferType, params.config.needTranslate,
                params.config.originalLanguage, params.config.targetLanguage, params.config.agentId,
                null, params.config.recordChannel, params.config.f2fChannel, params.config.ttsEncode,
                params.config.needTts, audio3AConfig);
        service.start(params.deviceId, recordParams, new CommTTTResultCallback(success, fail));
    }

    /**
     * Converts the whole config into RecordParamsV2 with the converter's flag false and starts the
     * session. updateParams passes true to the same converter and calls the same service.start.
     */
    @Override
    public void startAudioRecording(StartAudioRecordingParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        RecordParamsV2 recordParamsV2 = ClassSwitchUtil.convertRecordParamsV2(false, params.config);
        service.start(params.deviceId,recordParamsV2, new CommTTTResultCallback(success, fail));
    }

    /**
     * Sends a changed config through service.start with the converter's flag set to true. Success
     * is answered right after the call without waiting for the service; a service error only
     * reaches the log. fail is used just for the device-id and service checks.
     */
    @Override
    public void updateParams(StartAudioRecordingParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        RecordParamsV2 recordParamsV2 = ClassSwitchUtil.convertRecordParamsV2(true, params.config);
        service.start(params.deviceId,recordParamsV2, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG,"errorCode:" + code + "  errorMsg:" + error);
            }

            @Override
            public void onSuccess() {

            }
        });
        TUNIResultUtil.success(success);
    }

    /**
     * Same checks and service call as pauseRecord; the two differ only in request type.
     */
    @Override
    public void pauseRecordTransfer(PauseRecordTransferParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        service.pause(params.deviceId, new CommTTTResultCallback(success, fail));
    }

    /**
     * Mirrors resumeRecord for a transcription session: activity check, device id, service lookup,
     * then resume.
     */
    @Override
    public void resumeRecordTransfer(ResumeRecordTransferParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;


        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.resume(params.deviceId, new CommTTTResultCallback(success, fail));
    }

    /**
     * Mirrors stopRecord. The finish is also reported through recordListener's
     * onRecordTransferFinishEvent.
     */
    @Override
    public void stopRecordTransfer(StopRecordTransferParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.stop(params.deviceId, new CommTTTResultCallback(success, fail));
    }

    /**
     * Synchronous snapshot of the session. Null wrapper fields get defaults so the front end sees
     * numbers and booleans: for example, type null, transferType 2 and needTranslate null become
     * recordType 0, transferType 2, needTranslate false. Languages and ids are copied as they are
     * and may be null. With no session the answer is task null.
     */
    @Override
    public void recordTransferTask(RecordTransferTaskParams params, ITUNIChannelCallback<ThingPluginResult<RecordTransferTaskResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;


        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        RecordStatusBean status = service.getRecordStatus(params.deviceId);
        RecordTransferTaskResponse response = new RecordTransferTaskResponse();
        if (status != null) {
            response.task = new RecordTransferTask();
            response.task.state = status.getStatus();
            response.task.userRecordDuration = status.getDuration();
            response.task.recordType = status.getType() != null ? status.getType() : 0;
            response.task.transferType = status.getTransferType() != null ? status.getTransferType() : 0;
            response.task.needTranslate = status.getNeedTranslate() != null ? status.getNeedTranslate() : false;
            response.task.needTts = status.getNeedTts() != null ? status.getNeedTts() : false;
            response.task.originalLanguage = status.getOriginalLanguage();
            response.task.targetLanguage = status.getTargetLanguage();
            response.task.currentRealTimeAsrId = status.getCurrentRealTimeAsrId();
            response.task.recordId = status.getRecordId();
            response.task.devId = status.getDevId();
            response.task.audioSource = status.getAudioSource() == null ? 0 : status.getAudioSource();
            response.task.businessType = status.getBusinessType() != null ? status.getBusinessType() : 0;
            L.i(TAG,"recordTransferTask");
        } else {
            response.task = null;
        }
        TUNIResultUtil.success(success, response);

    }

    /**
     * Reads the saved real-time recognition segments for a file, record and ASR id and converts
     * them into RecordTransferRealTimeItem entries in response.list. None of the three ids is
     * checked here.
     */
    @Override
    public void getRecordTransferRealTimeResult(GetRecordTransferRealTimeResultParams params, ITUNIChannelCallback<ThingPluginResult<GetRecordTransferRealTimeResultResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE, "can't get dbManagerService");
            return;
        }

        service.getTransferRealTimeResult(params.fileId, params.recordId, params.asrId, new IRecordCallBack<List<RecordTransferRealTimeResult>>() {
            @Override
            public void onSuccess(List<RecordTransferRealTimeResult> objects) {
                GetRecordTransferRealTimeResultResponse response = new GetRecordTransferRealTimeResultResponse();
                ArrayList<RecordTransferRealTimeItem> realTimeItemArrayList = new ArrayList<>();
                try {
                    ClassSwitchUtil.convert(objects, realTimeItemArrayList);
                    response.list = realTimeItemArrayList;
                } catch (Exception e) {
                    TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,"Data conversion error");
                }
                TUNIResultUtil.success(success, response);

            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });
    }

    /**
     * Fetches the transcription template for a device and business type. The service's string is
     * returned unparsed in result.
     */
    @Override
    public void getRecordTransferTemplate(GetRecordTransferTemplateParams params, ITUNIChannelCallback<ThingPluginResult<getRecordTransferTemplateResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsTransferService service = (AbsTransferService) MicroContext.findServiceByInterface(AbsTransferService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        service.getTransferTemplate(params.deviceId, params.bizType, new IRecordCallBack<String>() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }

            @Override
            public void onSuccess(String template) {
                getRecordTransferTemplateResponse response = new getRecordTransferTemplateResponse();
                response.result = template;
                TUNIResultUtil.success(success, response);
            }
        });
    }

    /**
     * Needs an activity, as transfer does, and starts the same AbsTransferService.transfer through
     * a convertTranscribeParam overload for this request type.
     */
    @Override
    public void processRecordTransferResult(ProcessRecordTransferResultParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!ensureValid()) return;

        AbsTransferService absTransferService = (AbsTransferService) MicroContext.findServiceByInterface(AbsTransferService.class.getName());
        if (absTransferService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        absTransferService.transfer(ClassSwitchUtil.convertTranscribeParam(params), new CommTTTResultCallback(success, fail));
    }

    /**
     * Converts the request into the service's task-status query and the TaskStatusResponse back
     * into the plug-in response. Both conversions are done by ClassSwitchUtil.
     */
    @Override
    public void getRecordTransferProcessStatus(GetRecordTransferProcessStatusParams params, ITUNIChannelCallback<ThingPluginResult<GetRecordTransferProcessStatusResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        AbsTransferService absTransferService = (AbsTransferService) MicroContext.findServiceByInterface(AbsTransferService.class.getName());

        if (absTransferService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

       absTransferService.getTaskStatus(ClassSwitchUtil.convertTaskStatusParam(params), new IRecordCallBack<TaskStatusResponse>() {
           @Override
           public void onSuccess(TaskStatusResponse response) {
               GetRecordTransferProcessStatusResponse statusResponse = ClassSwitchUtil.convertTaskStatusResponse(response);
               TUNIResultUtil.success(success, statusResponse);
           }

           @Override
           public void onError(String code, String error) {
               TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
           }
       });

    }

    /**
     * Returns the transcription text for a task id and its from value, unchanged, in the
     * response's text field.
     */
    @Override
    public void getRecordTransferRecognizeResult(GetRecordTransferRecognizeResultParams params, ITUNIChannelCallback<ThingPluginResult<GetRecordTransferRecognizeResultResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        AbsTransferService absTransferService = (AbsTransferService) MicroContext.findServiceByInterface(AbsTransferService.class.getName());

        if (absTransferService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        absTransferService.getTransferResult(params.recordTransferId,params.from,new IRecordCallBack<String>() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }

            @Override
            public void onSuccess(String text) {
                GetRecordTransferRecognizeResultResponse recognizeResponse = new GetRecordTransferRecognizeResultResponse();
                recognizeResponse.text = text;
                TUNIResultUtil.success(success, recognizeResponse);
            }
        });
    }

    /**
     * Same flow as getRecordTransferRecognizeResult, but reads the summary text for the task.
     */
    @Override
    public void getRecordTransferSummaryResult(GetRecordTransferSummaryResultParams params, ITUNIChannelCallback<ThingPluginResult<GetRecordTransferSummaryResultResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsTransferService absTransferService = (AbsTransferService) MicroContext.findServiceByInterface(AbsTransferService.class.getName());

        if (absTransferService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        absTransferService.getTransferSummaryResult(params.recordTransferId,params.from,new IRecordCallBack<String>() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail,TUNIPluginError.METHOD_UNKNOWN,code,error);
            }

            @Override
            public void onSuccess(String text) {
                GetRecordTransferSummaryResultResponse summaryResponse = new GetRecordTransferSummaryResultResponse();
                summaryResponse.text = text;
                TUNIResultUtil.success(success,summaryResponse);
            }
        });
    }

    /**
     * Stores edited transcription text for a task id in the record database.
     */
    @Override
    public void saveRecordTransferRecognizeResult(SaveRecordTransferRecognizeResultParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE, "can't get dbManagerService");
            return;
        }
        service.saveTransferResult(params.recordTransferId, params.text,new CommTTTResultCallback(success,fail));
    }

    /**
     * Stores edited summary text for a task id, mirroring saveRecordTransferRecognizeResult.
     */
    @Override
    public void saveRecordTransferSummaryResult(SaveRecordTransferSummaryResultParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE, "can't get dbManagerService");
            return;
        }
        service.saveSummaryResult(params.recordTransferId,params.text,new CommTTTResultCallback(success,fail));
    }

    /**
     * Updates one real-time segment, found by ASR id, with its text, recognition and translation
     * values. No value is checked before the call.
     */
    @Override
    public void saveRecordTransferRealTimeRecognizeResult(SaveRecordTransferRealTimeRecognizeResultParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {


        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE, "can't get dbManagerService");
            return;
        }

        service.updateTransferRealTimeResult(params.asrId,params.text,params.asr,params.translate,new CommTTTResultCallback(success,fail));
    }

    /**
     * Runs the same FilesParam query and service.files call as files, but converts the results
     * into RecordTransferResult. The cursor comes from lastRecordTransferId through
     * Integer.valueOf rather than Math.toIntExact.
     */
    @Override
    public void getRecordTransferResultList(GetRecordTransferResultListParams params, ITUNIChannelCallback<ThingPluginResult<List<RecordTransferResult>>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE, "can't get dbManagerService");
            return;
        }
        FilesParam queryParam = new FilesParam(null, null, params.deviceId, null, null, null, null, null, null, params.pageSize);
        if (params.directoryId != null){
            queryParam.setDirectoryId(Long.valueOf(params.directoryId));
        }

        if (params.recordType != null){
            queryParam.setRecordType(Integer.valueOf(params.recordType));
        }

        if (params.transfer != null){
            queryParam.setTransfer(Integer.valueOf(params.transfer));
        }

        if (params.source != null){
            queryParam.setSource(Integer.valueOf(params.source));
        }

        if (params.remove != null){
            queryParam.setRemove(Boolean.valueOf(params.remove));
        }

        if (params.orderBy != null){
            queryParam.setOrderBy(Integer.valueOf(params.orderBy));
        }

        if (params.asc != null){
            queryParam.setAsc(Integer.valueOf(params.asc));
        }

        if (params.lastRecordTransferId != null){
            queryParam.setLastFileId(Integer.valueOf(params.lastRecordTransferId));
        }

        service.files(queryParam, new IRecordCallBack<List<RecordTransferResultBean>>() {

            @Override
            public void onSuccess(List<RecordTransferResultBean> objects) {
                ArrayList<RecordTransferResult> response = new ArrayList();
                try {
                    ClassSwitchUtil.convert(objects,response);
                } catch (Exception e) {
                    L.i(TAG,"Data conversion error");
                    TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,"Data conversion error");
                }
                TUNIResultUtil.success(success, response);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
                L.i(TAG,"get files fail");
            }
        });
    }

    /**
     * Loads a recording by its record id string rather than the numeric file id. An empty record
     * id fails with LACK_OF_PARAM.
     */
    @Override
    public void getRecordTransferResultDetail(GetRecordTransferResultDetailParams params, ITUNIChannelCallback<ThingPluginResult<RecordTransferResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.recordId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        // Integer.parseInt is applied to any non-null value: null gives 0 and 50 gives 50, but an
        // empty or non-numeric string throws NumberFormatException before the service is called.
        int amplitudeMaxCount = params.amplitudeMaxCount != null ? Integer.parseInt(params.amplitudeMaxCount) : 0;
        service.getFileByRecordId(params.recordId, amplitudeMaxCount,new IRecordCallBack<RecordTransferResultBean>() {
            @Override
            public void onSuccess(RecordTransferResultBean recordTransferResultBean) {
                RecordTransferResult rr = new RecordTransferResult();
                try {
                    ClassSwitchUtil.convert(recordTransferResultBean,rr);
                } catch (Exception e) {
                    TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,"Data conversion error");
                }
                TUNIResultUtil.success(success, rr);

            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });
    }

    /**
     * Performs the same update as updateFile, keyed by recordTransferId, except that visit also
     * accepts true and false as text.
     */
    @Override
    public void updateRecordTransferResult(UpdateRecordTransferResultParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());
        if (params.recordTransferId == 0L) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }


        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        FileUpdateParam fileUpdateParam = new FileUpdateParam(params.recordTransferId, null, params.name, params.fileName, params.wavFileName, params.amplitudes, null, null, null, params.storageKey, null);

        if (params.directoryId != null) {
            fileUpdateParam.setDirectoryId(Long.valueOf(params.directoryId));
        }

        if (params.status != null) {
            fileUpdateParam.setStatus(Integer.valueOf(params.status));
        }

        // true maps to 1 and false to 0; any other text goes through Integer.valueOf, so 2 gives
        // 2. The comparison is case-sensitive, so True reaches Integer.valueOf and fails there.
        if (params.visit != null) {
            if ("true".equals(params.visit)) {
                fileUpdateParam.setVisit(1);
            } else if ("false".equals(params.visit)) {
                fileUpdateParam.setVisit(0);
            } else {
                fileUpdateParam.setVisit(Integer.valueOf(params.visit));
            }
        }

        if (params.remove != null) {
            fileUpdateParam.setRemove(Boolean.valueOf(params.remove));
        }

        if (params.transfer != null){
            fileUpdateParam.setTransfer(Integer.valueOf(params.transfer));
        }

        service.updateFile(fileUpdateParam, new CommTTTResultCallback(success, fail));

    }

    /**
     * Deletes by recordTransferId with the delete-all flag fixed to true, whereas removeFile takes
     * that flag from the request.
     */
    @Override
    public void removeRecordTransferResult(RemoveRecordTransferResultParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (params.recordTransferId == 0L) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        service.removeFile(new RemoveParam(params.recordTransferId, true),new CommTTTResultCallback(success, fail));
    }

    /**
     * Lists translation files. Each filter is parsed only when non-empty, so null and empty both
     * mean no filter. For example, recordType 3 gives 3 and an empty recordType gives null;
     * non-numeric text throws NumberFormatException.
     */
    @Override
    public void getTranslateFileList(TranslateFileParams params, ITUNIChannelCallback<ThingPluginResult<List<TranslateFile>>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsTranslationService service = (AbsTranslationService) MicroContext.findServiceByInterface(AbsTranslationService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        Integer rt = (params.recordType != null && !params.recordType.isEmpty())?Integer.parseInt(params.recordType):null;
        Integer ob = (params.orderBy != null && !params.orderBy.isEmpty())?Integer.parseInt(params.orderBy):null;
        Integer ac = (params.asc != null && !params.asc.isEmpty())?Integer.parseInt(params.asc):null;
        TranslationFilesParams filesParam = new TranslationFilesParams(rt,ob,ac);
        service.getTranslationFiles(filesParam, new IRecordCallBack<List<TranslationFile>>() {
            @Override
            public void onSuccess(List<TranslationFile> files) {
                List<TranslateFile> response = new ArrayList();
                // Converts the service's files one by one into TranslateFile entries, keeping the
                // service's order.
                for (TranslationFile file : files) {
                    TranslateFile mode = new TranslateFile();
                    ClassSwitchUtil.convert(file,mode);
                    response.add(mode);
                }
                TUNIResultUtil.success(success,response);

            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });

    }

    /**
     * Loads one translation file by id and converts the service's TranslationFile into
     * TranslateFileDetail.
     */
    @Override
    public void getTranslateFileDetail(GetTranslateFileDetailParams params, ITUNIChannelCallback<ThingPluginResult<TranslateFileDetail>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsTranslationService service = (AbsTranslationService) MicroContext.findServiceByInterface(AbsTranslationService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        // A null or empty amplitudeMaxCount means 0. Integer.parseInt throws
        // NumberFormatException for non-numeric text before the service is called.
        service.getTranslationDetail(params.fileId, !TextUtils.isEmpty(params.amplitudeMaxCount) ? Integer.parseInt(params.amplitudeMaxCount) : 0, new IRecordCallBack<TranslationFile>() {
            @Override
            public void onSuccess(TranslationFile translationFile) {
                TranslateFileDetail detail = new TranslateFileDetail();
                ClassSwitchUtil.convert(translationFile,detail);

                TUNIResultUtil.success(success,detail);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });

    }

    /**
     * Translates a text. The answer takes source and target text from the first entry of the
     * service's result list, and the two languages from its from and to fields.
     */
    @Override
    public void startTranslate(TranslateRequest params, ITUNIChannelCallback<ThingPluginResult<TranslateResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        AbsTranslationService service = (AbsTranslationService) MicroContext.findServiceByInterface(AbsTranslationService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.translate(params.originText, params.originLanguage, params.targetLanguage, new IRecordCallBack<TranslationResult>() {
            @Override
            public void onSuccess(TranslationResult translationResult) {
                TranslateResult r = new TranslateResult();
                TranslationDetail detail = translationResult.getTranslateResult().get(0);
                r.originText = detail.getSrc();
                r.translateText = detail.getDst();
                r.originLanguage = translationResult.getFrom();
                r.targetLanguage = translationResult.getTo();
                TUNIResultUtil.success(success,r);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });
    }

    /**
     * Passes the file id to the service and returns the id the service reports back in
     * SendToNoteResult.fileId.
     */
    @Override
    public void sendToNote(SendToNoteRequest params, ITUNIChannelCallback<ThingPluginResult<SendToNoteResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        AbsTranslationService service = (AbsTranslationService) MicroContext.findServiceByInterface(AbsTranslationService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.sendToNote(params.fileId, new IRecordCallBack<String>() {
            @Override
            public void onSuccess(String fileId) {
                SendToNoteResult r = new SendToNoteResult();
                r.fileId = fileId;
                TUNIResultUtil.success(success,r);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });

    }

    /**
     * Unlike removeFileList, the id list is not checked for null or empty. The Boolean from the
     * service is ignored, so any onSuccess is answered as success.
     */
    @Override
    public void batchRemoveTranslationFiles(FileListRemoveParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsTranslationService service = (AbsTranslationService) MicroContext.findServiceByInterface(AbsTranslationService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.batchRemoveFiles(params.fileIds, new IRecordCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
               TUNIResultUtil.success(success);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });
    }


    /**
     * Answers asynchronously with the switch state, mapping a null syncType to 0. The service's
     * code and message are forwarded on error.
     */
    @Override
    public void getCloudSyncSwitchStatus(ITUNIChannelCallback<ThingPluginResult<CloudSyncSwitchStatus>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsCloudSyncSwitchService cloudSyncSwitchService = (AbsCloudSyncSwitchService) MicroContext.findServiceByInterface(AbsCloudSyncSwitchService.class.getName());

        if (cloudSyncSwitchService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        cloudSyncSwitchService.getSwitchState(new ICloudSyncSwitchCallBack<CloudSyncSwitchParam, Long>() {
            @Override
            public void onSuccess(CloudSyncSwitchParam cloudSyncSwitchParam, Long modifyTime) {
                // A null switch param is reported as UNDEFINED_MODULE, the same code used when the
                // service itself is missing.
                if (cloudSyncSwitchParam == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
                    return;
                }
                CloudSyncSwitchStatus response = new CloudSyncSwitchStatus();
                response.syncType = cloudSyncSwitchParam.getSyncType() != null ? cloudSyncSwitchParam.getSyncType() : 0;
                response.modifyTime = modifyTime;
                response.enabled = cloudSyncSwitchParam.getEnabled();
                TUNIResultUtil.success(success, response);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });

        // Separately from that answer, the current audio sync status is pushed at once as a file
        // list event, whether or not the switch query has answered yet. The push is skipped when
        // the audio sync service is absent.
        AbsAudioSyncService audioSyncService = (AbsAudioSyncService) MicroContext.findServiceByInterface(AbsAudioSyncService.class.getName());

        if(audioSyncService!=null){

            FileListUpdateStatus fileListUpdateStatus = ClassSwitchUtil.convertFileListUpdateStatus(audioSyncService.getSyncStatus());

            onFileListUpdateStatusEvent(fileListUpdateStatus);
        }

    }

    /**
     * Delegates to AbsCloudSyncSwitchService.syncNoteRecord and reports its result through
     * CommTTTResultCallback.
     */
    @Override
    public void syncNoteRecord(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {


        AbsCloudSyncSwitchService audioSyncService = (AbsCloudSyncSwitchService) MicroContext.findServiceByInterface(AbsCloudSyncSwitchService.class.getName());

        if(audioSyncService == null){
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        audioSyncService.syncNoteRecord(new CommTTTResultCallback(success,fail));

    }

    /**
     * Wraps the single request in a one-element list and starts its download with the flag false,
     * then starts automatic uploads. Success is answered once both calls have returned, not when
     * the transfers finish.
     */
    @Override
    public void syncDownloadNoteAudio(UpdateAudioParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {


        AbsAudioSyncService audioSyncService = (AbsAudioSyncService) MicroContext.findServiceByInterface(AbsAudioSyncService.class.getName());

        if(audioSyncService == null){
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        ArrayList<RecordFile> recordList = new ArrayList<>();

        recordList.add(ClassSwitchUtil.convertRecordFile(params));

        audioSyncService.startDownloadAudio(recordList, false);

        audioSyncService.startUploadAudioAutomatically();

        TUNIResultUtil.success(success);

    }

    /**
     * operate true deactivates the named limiter and false activates it; the result comes back
     * through CommTTTResultCallback. The name is one of the keys created in batchModifyListener,
     * for example onRecordTransferAmplitudeUpdateEvent.
     */
    @Override
    public void operateEventLimit(OperateEventLimitParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        CommTTTResultCallback cb = new CommTTTResultCallback(success,fail);
        if(params.operate){
            eventLimitManager.deactivate(params.eventName,cb);
        }else{
            eventLimitManager.activate(params.eventName,cb);
        }
    }

    /**
     * Converts the nested config with the same false flag as startAudioRecording and passes
     * startPre and the device id with it. No activity or device-id check is made.
     */
    @Override
    public void tokenPreRequest(TokenPreRequestParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordService service = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        RecordParamsV2 recordParamsV2 = ClassSwitchUtil.convertRecordParamsV2(false, params.config.config);
        service.tokenPreRequestOperate(params.startPre, params.config.deviceId, recordParamsV2, new CommTTTResultCallback(success,fail));
    }

    /**
     * The four import calls share one shape: find AbsAudioImportService, call it with an
     * IAudioImportCallBack, and turn its Integer error code into text for METHOD_UNKNOWN, so code
     * 7 becomes 7. Progress of the import itself arrives through importStatusListener.
     */
    @Override
    public void startImport(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsAudioImportService importService = (AbsAudioImportService) MicroContext.findServiceByInterface(AbsAudioImportService.class.getName());

        if(importService == null){
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        //开始导入
        importService.importFile(new IAudioImportCallBack() {
            @Override
            public void onError(Integer code, String msg) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,String.valueOf(code),msg);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * Same shape as startImport, calling reimportFile.
     */
    @Override
    public void retryImport(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsAudioImportService importService = (AbsAudioImportService) MicroContext.findServiceByInterface(AbsAudioImportService.class.getName());

        if(importService == null){
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        //重新选择文件
        importService.reimportFile(new IAudioImportCallBack() {
            @Override
            public void onError(Integer code, String msg) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,String.valueOf(code),msg);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * Same shape as startImport, calling cancelImport on the service.
     */
    @Override
    public void cancelImport(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsAudioImportService importService = (AbsAudioImportService) MicroContext.findServiceByInterface(AbsAudioImportService.class.getName());

        if(importService == null){
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        //取消导入
        importService.cancelImport(new IAudioImportCallBack() {
            @Override
            public void onError(Integer code, String msg) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,String.valueOf(code),msg);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * Same shape as startImport, calling cancelRetry on the service.
     */
    @Override
    public void cancelRetry(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsAudioImportService importService = (AbsAudioImportService) MicroContext.findServiceByInterface(AbsAudioImportService.class.getName());

        if(importService == null){
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }
        //取消重试
        importService.cancelRetry(new IAudioImportCallBack() {
            @Override
            public void onError(Integer code, String msg) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN,String.valueOf(code),msg);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * 将文件导入状态事件从领域模型转换为业务参数对象
     *
     * @param eventApp 领域模型事件
     * @return 业务参数对象，若输入为null则返回null
     */
    private FileImportStatusEvent convertFileImportStatusEvent(FileImportStatusEventApp eventApp) {
        if (eventApp == null) {
            return null;
        }

        FileImportStatusEvent result = new FileImportStatusEvent();
        result.status = eventApp.status;
        result.errorCode = eventApp.errorCode;
        result.errorMessage = eventApp.errorMessage;
        result.totalFileCount = eventApp.totalFileCount;
        result.successCount = eventApp.successCount;
        result.timestamp = eventApp.timestamp;

        // failedFiles stays unset when the source list is null or empty. Each failed entry maps a
        // null file name to empty text and its numeric error code to text, with null becoming 0;
        // for example, code 12 gives 12.
        if (eventApp.failedFiles != null && !eventApp.failedFiles.isEmpty()) {
            List<FailedFileInfo> failedFileInfoList = new ArrayList<>();
            for (com.calverex.smart.earphone.enhance.api.bean.FailedFileInfo appInfo : eventApp.failedFiles) {
                FailedFileInfo paramsInfo = new FailedFileInfo();
                // 字段名称转换
                paramsInfo.fileName = appInfo.fileName != null ? appInfo.fileName : "";
                paramsInfo.code = String.valueOf(appInfo.errorCode != null ? appInfo.errorCode : 0);
                failedFileInfoList.add(paramsInfo);
            }
            result.failedFiles = failedFileInfoList;
        }

        return result;
    }

    /**
     * A null current status is answered with a default event of status 0, stamped with the current
     * time in milliseconds, so whenever the service exists the answer is a success.
     */
    @Override
    public void getAudioImportStatus(ITUNIChannelCallback<ThingPluginResult<FileImportStatusEvent>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsAudioImportService importService = (AbsAudioImportService) MicroContext.findServiceByInterface(AbsAudioImportService.class.getName());

        if (importService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        FileImportStatusEvent statusEvent = convertFileImportStatusEvent(importService.getCurrentImportStatus());

        if (statusEvent == null) {
            statusEvent = new FileImportStatusEvent();
            statusEvent.status = 0;
            statusEvent.timestamp = System.currentTimeMillis();
        }

        TUNIResultUtil.success(success, statusEvent);
    }

    /**
     * Answers with only the integer connected status of the device. fail is checked for null
     * before use here.
     */
    @Override
    public void getEarPhoneBTConntectedStatus(GetEarPhoneBTConnectedParams params, ITUNIChannelCallback<ThingPluginResult<Integer>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsAiRecordNativeAbilityService service = (AbsAiRecordNativeAbilityService) MicroContext.findServiceByInterface(AbsAiRecordNativeAbilityService.class.getName());

        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        BTConnectedParams connectedParams = new BTConnectedParams(params.devId);

        service.getBTAbility().getBTConnectedStatus(connectedParams, new IRecordCallBack<BTConnectedStatus>() {
            @Override
            public void onError(String code, String error) {
                if (fail != null) {
                    TUNIResultUtil.error(fail,TUNIPluginError.METHOD_UNKNOWN,code,error);
                }
            }

            @Override
            public void onSuccess(BTConnectedStatus btConnectedStatus) {
                TUNIResultUtil.success(success, btConnectedStatus.getConnectedStatus());
            }
        });

    }

    /**
     * Converts the request with convertOperateAudioFileSafePathParams and returns the service's
     * path string as safePath.
     */
    @Override
    public void operateAudioFileSafePath(OperateAudioFileSafePathParams params, ITUNIChannelCallback<ThingPluginResult<AudioFileSafePath>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsTransferService service = (AbsTransferService) MicroContext.findServiceByInterface(AbsTransferService.class.getName());
        if (service == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            return;
        }

        service.operateAudioFileSafePath(ClassSwitchUtil.convertOperateAudioFileSafePathParams(params), new IRecordCallBack<String>() {
            @Override
            public void onSuccess(String safePath) {
                AudioFileSafePath audioFileSafePath = new AudioFileSafePath();
                audioFileSafePath.safePath = safePath;
                TUNIResultUtil.success(success, audioFileSafePath);
            }

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
            }
        });
    }

    /**
     * A null request fails with LACK_OF_PARAM. Record id, share type, expiry, share status and
     * password go to the database service, and the resulting link comes back in
     * OperateLinkResult.link.
     */
    @Override
    public void operateRecordShareLink(RecordShareLinkParams params, ITUNIChannelCallback<ThingPluginResult<OperateLinkResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        AbsRecordDbManagerService service = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (service != null) {
            service.operateShareLink(params.recordId, params.shareType, params.expireTime, params.shareStatus, params.password, new IOperateRecordShareLinkResult() {
                @Override
                public void onSuccess(String link) {
                    OperateLinkResult result = new OperateLinkResult();
                    result.link = link;
                    TUNIResultUtil.success(success, result);
                }

                @Override
                public void onError(String code, String error) {
                    TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN, code, error);
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
        }
    }

    /**
     * Needs a non-null request with a non-empty id list, otherwise LACK_OF_PARAM. The service's
     * error code and message are not forwarded; the front end sees METHOD_UNKNOWN. Merge progress
     * arrives through mergeStatusListener.
     */
    @Override
    public void mergeRecordList(MergeRecordListParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (params != null && params.recordIds != null && !params.recordIds.isEmpty()) {
            AbsRecordMergeService service = (AbsRecordMergeService) MicroContext.findServiceByInterface(AbsRecordMergeService.class.getName());
            if (service != null) {
                service.mergeRecordList(params.recordIds, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN);
                    }

                    @Override
                    public void onSuccess() {
                        TUNIResultUtil.success(success);
                    }
                });
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
            }

        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
        }
    }

    /**
     * Asks the merge service to cancel, with the same error mapping as mergeRecordList.
     */
    @Override
    public void cancelMergeRecordList(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordMergeService service = (AbsRecordMergeService) MicroContext.findServiceByInterface(AbsRecordMergeService.class.getName());
        if (service != null) {
            service.cancelMergeRecordList(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    TUNIResultUtil.error(fail, TUNIPluginError.METHOD_UNKNOWN);
                }

                @Override
                public void onSuccess() {
                    TUNIResultUtil.success(success);
                }
            });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
        }
    }

    /**
     * Without a current merge event, answers status 0 and leaves the other fields at their
     * defaults. Otherwise it copies the same four fields as mergeStatusListener.
     */
    @Override
    public void getFileMergeStatus(ITUNIChannelCallback<ThingPluginResult<FileMergeStatusEvent>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsRecordMergeService service = (AbsRecordMergeService) MicroContext.findServiceByInterface(AbsRecordMergeService.class.getName());
        if (service != null) {
            MergeStatusEvent data = service.getMergeStatusEvent();
            FileMergeStatusEvent mergeStatusEvent;
            if (data != null) {
                mergeStatusEvent = new FileMergeStatusEvent();
                mergeStatusEvent.status = data.getStatus();
                mergeStatusEvent.subStatus = data.getSubStatus();
                mergeStatusEvent.errorCode = data.getErrorCode();
                mergeStatusEvent.progress = data.getProgress();
            } else {
                mergeStatusEvent = new FileMergeStatusEvent();
                mergeStatusEvent.status = 0;
            }
            TUNIResultUtil.success(success, mergeStatusEvent);

        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
        }
    }

    /**
     * Shows or hides the recording float through the native ability service, according to
     * isVisible.
     */
    @Override
    public void operateRecordingFloat(operateRecordingFloatParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        AbsAiRecordNativeAbilityService service = (AbsAiRecordNativeAbilityService) MicroContext.findServiceByInterface(AbsAiRecordNativeAbilityService.class.getName());
        if (service != null) {
            service.getRecordingFloatXAbility().operateRecordingFloat(params.isVisible, new CommTTTResultCallback(success, fail));
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_MODULE);
        }
    }


    /**
     * Like the other emitters, it hands the payload to sendEvent with no end callback, so nothing
     * runs after delivery.
     */
    @Override
    public void onPublishGainsProgress(Map response) {
        sendEvent("TUniAudioDetectManager.onPublishGainsProgress",response,null);
    }

    @Override
    public void onRecordFinishEvent(RecordFinishError errorEvent) {
        sendEvent("TUniAudioDetectManager.onRecordFinishEvent",errorEvent,null);
    }


    @Override
    public void onRecordAmplitudeUpdateEvent(Amplitude response) {
        sendEvent("TUniAudioDetectManager.onRecordAmplitudeUpdateEvent",response,null);
    }


    @Override
    public void onRecordStatusUpdateEvent(RecordStatus response) {
        sendEvent("TUniAudioDetectManager.onRecordStatusUpdateEvent",response,null);
    }

    @Override
    public void onRecordSwitchAudioSourceEvent(SwitchAudioSource response) {
        sendEvent("TUniAudioDetectManager.onRecordSwitchAudioSourceEvent",response,null);
    }


    @Override
    public void onRecordTransferFinishEvent(RecordTransferFinishError errorEvent) {
        sendEvent("TUniAudioDetectManager.onRecordTransferFinishEvent",errorEvent,null);
    }

    @Override
    public void onRecordTransferAmplitudeUpdateEvent(RecordTransferAmplitude response) {
        sendEvent("TUniAudioDetectManager.onRecordTransferAmplitudeUpdateEvent",response,null);
    }


    @Override
    public void onRecordTransferStatusUpdateEvent(RecordTransferStatus response) {
        sendEvent("TUniAudioDetectManager.onRecordTransferStatusUpdateEvent",response,null);
    }

    @Override
    public void onRecordTransferFileUploadEvent(FileUploadProgress response) {
        sendEvent("TUniAudioDetectManager.onRecordTransferFileUploadEvent",response,null);
    }

    /**
     * The end callback logs the payload as JSON once it has been sent. It runs only when the uni
     * context exists at delivery time.
     */
    @Override
    public void onTextTranslateTtsCompleteEvent(TextTranslateTtsComplete response) {
        sendEvent("TUniAudioDetectManager.onTextTranslateTtsCompleteEvent",response,new SendEndCallback() {
            @Override
            public void onEnd() {
                L.i(TAG,"onTextTranslateTtsCompleteEvent:" + JSON.toJSONString(response));
            }
        });
    }


    /**
     * After delivery, logs phase, status and text of each recognition update that passes the
     * AsrEventLimiter.
     */
    @Override
    public void onRecordTransferRealTimeRecognizeStatusUpdateEvent(RecordTransferRealTimeRecognizeStatus response) {
        sendEvent("TUniAudioDetectManager.onRecordTransferRealTimeRecognizeStatusUpdateEvent",response,new SendEndCallback() {
            @Override
            public void onEnd() {
                L.i(TAG,"onRecordTransferRealTimeRecognizeStatusUpdateEvent phase:" + response.phase + " state:" + response.status + " text:" + response.text);
            }
        });
    }


    @Override
    public void onRecordBatteryChangeEvent(BatteryChangeStatus response) {
        sendEvent("TUniAudioDetectManager.onRecordBatteryChangeEvent",response,null);
    }


    @Override
    public void onRecordQualityChangeEvent(QualityChangeStatus response) {
        sendEvent("TUniAudioDetectManager.onRecordQualityChangeEvent",response,null);
    }


    @Override
    public void onEarPhoneBTConnectedStatusChangeEvent(EarPhoneBTConnectedStatus response) {
        sendEvent("TUniAudioDetectManager.onEarPhoneBTConnectedStatusChangeEvent",response,null);
    }


    @Override
    public void onCloudSyncSwitchStatusEvent(CloudSyncSwitchStatus response) {
        sendEvent("TUniAudioDetectManager.onCloudSyncSwitchStatusEvent",response,null);
    }

    @Override
    public void onPartialRecordUpdate(PartUpdateRecordList response) {
        sendEvent("TUniAudioDetectManager.onPartialRecordUpdate",response,null);
    }

    @Override
    public void onFileDetailUpdateStatusEvent(RecordUpdateItem response) {

    }

    /**
     * Reached from several paths: sync success and add operations, the merge manager callback,
     * getCloudSyncSwitchStatus, every resume, and the cloud switch limiter.
     */
    @Override
    public void onFileListUpdateStatusEvent(FileListUpdateStatus response) {
        sendEvent("TUniAudioDetectManager.onFileListUpdateStatusEvent",response,null);
    }


    @Override
    public void onPushRouteInfoEvent(PushRouteInfoParams params) {
        sendEvent("TUniAudioDetectManager.onPushRouteInfoEvent", params, null);
    }

    @Override
    public void onFileImportStatusEvent(FileImportStatusEvent response) {
        sendEvent("TUniAudioDetectManager.onFileImportStatusEvent",response,null);
    }

    @Override
    public void onFileMergeStatusEvent(FileMergeStatusEvent response) {
        sendEvent("TUniAudioDetectManager.onFileMergeStatusEvent", response, null);
    }

    /**
     * Calls super first, then detaches every listener, destroys the limiters and clears
     * ClassSwitchUtil.fieldCopyCache. That cache is static, so clearing it also affects other
     * instances.
     */
    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        L.d(TAG,"onContainerDestroy: " + this + " Activity: " + getActivity());
        batchModifyListener(false);
        ClassSwitchUtil.fieldCopyCache.clear();
    }

    /**
     * Only logs. Listeners and limiters stay registered while the container is paused.
     */
    @Override
    public void onContainerPause() {
        super.onContainerPause();
        L.d(TAG,"onContainerPause: " + this + " Activity: " + getActivity());
    }

    /**
     * Attaches every listener, builds the limiters and pushes a fresh file list status each time
     * the container resumes.
     */
    @Override
    public void onContainerResume() {
        super.onContainerResume();
        L.d(TAG,"onContainerResume: " + this + " Activity: " + getActivity());
        batchModifyListener(true);
    }

    /**
     * Treats a missing host activity as invalid and logs it. Callers return at once, so guarded
     * request methods answer neither success nor fail in that case.
     */
    private boolean ensureValid() {

        boolean flag = getActivity() != null;

        if (!flag) L.i(TAG, "current activity is null!");

        return flag;
    }

    /**
     * Detaches before setting the three listener fields to null, because batchModifyListener reads
     * those fields; in the reverse order the removal calls would receive null.
     */
    @Override
    public void destroy() {
        super.destroy();
        batchModifyListener(false);
        recordListener = null;
        translationListener = null;
        cloudSwitchListener = null;
    }

    /**
     * Delivers on the main thread: inline when already there, otherwise posted to mainHandler. The
     * uni context is read at delivery time, so a posted event is dropped if the context is gone by
     * then. The end callback runs only after a send.
     */
    private void sendEvent(String event, Object data, SendEndCallback callback) {
        if (isMainThread()) {
            if (getUniContext() != null) {
                TUNIEventBus.sendEvent(getUniContext(),event, data);
                if (callback != null) {
                    callback.onEnd();
                }
            }
        } else {
            mainHandler.post(() -> {
                if (getUniContext() != null) {
                    TUNIEventBus.sendEvent(getUniContext(),event, data);
                    if (callback != null) {
                        callback.onEnd();
                    }
                }
            });
        }
    }


    @Override
    public void detect(SoundDetectRequest params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    }

    @Override
    public void stopDetect(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    }

    @Override
    public void publishGains(SoundGainsRequest params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    }

    @Override
    public void setup(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    }

    @Override
    public void readyToSetupNativeChannel(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
    }

    /**
     * Attaches (true) or detaches (false) the listeners on each service that MicroContext can
     * find, skipping absent services one at a time. On attach it also pushes the uploading sync
     * status and builds the four named limiters; on detach it destroys the limiter manager.
     */
    private void batchModifyListener(boolean isAdd) {
        AbsRecordService recordService = (AbsRecordService) MicroContext.findServiceByInterface(AbsRecordService.class.getName());

        if (recordService != null) {
            if (isAdd) {
                recordService.addRecordListener(recordListener);
                recordService.addPushRouteListener(pushRouteInfoListener);
            } else {
                recordService.removeRecordListener(recordListener);
                recordService.removePushRouteListener(pushRouteInfoListener);
            }
        }

        if(isAdd){
            // Pushes the sync status for BUSINESS_TYPE_UPLOADING right after the listeners are
            // attached, the same computation the cloud switch limiter repeats on a switch state
            // update.
            FileListUpdateStatus fileListUpdateStatus = syncDownMergeManager.checkSyncDownloadResult(BusinessTypeEnum.BUSINESS_TYPE_UPLOADING.getValue());
            onFileListUpdateStatusEvent(fileListUpdateStatus);
        }

        AbsTransferService absTransferService = (AbsTransferService) MicroContext.findServiceByInterface(AbsTransferService.class.getName());

        if (absTransferService != null) {
            if (isAdd) {
                absTransferService.addTransferListener(transferListener);
            } else {
                absTransferService.removeTransferListener(transferListener);
            }
        }

        AbsTranslationService translationService = (AbsTranslationService) MicroContext.findServiceByInterface(AbsTranslationService.class.getName());
        // The service holds one translation listener; the false branch clears it only while it is
        // still this plug-in's, not one that another page set since.
        if (translationService != null) {
            if (isAdd) {
                translationService.addListener(translationListener);
            } else if (TranslationManager.INSTANCE.getListener() == translationListener) {
                translationService.addListener(null);
            }
        }
        AbsCloudSyncSwitchService cloudSyncSwitchService = (AbsCloudSyncSwitchService) MicroContext.findServiceByInterface(AbsCloudSyncSwitchService.class.getName());
        if (cloudSyncSwitchService != null) {
            if (isAdd) {
                cloudSyncSwitchService.addCloudSwitchListener(cloudSwitchListener);
            } else {
                cloudSyncSwitchService.removeCloudSwitchListener(cloudSwitchListener);
            }
        }


        AbsRecordDbManagerService dbManagerService = (AbsRecordDbManagerService) MicroContext.findServiceByInterface(AbsRecordDbManagerService.class.getName());

        if (dbManagerService != null) {
            if (isAdd) {
                dbManagerService.addFileRecordUpdateListener(recordFileUpdateCallback);
            } else {
                dbManagerService.removeFileRecordUpdateListener(recordFileUpdateCallback);
            }
        }

        AbsAudioSyncService audioSyncService = (AbsAudioSyncService) MicroContext.findServiceByInterface(AbsAudioSyncService.class
                .getName());

        if(audioSyncService!=null){
            if(isAdd){
                // syncObserver belongs to syncDownMergeManager; what it collects comes back
                // through the MergeResultCallback given to that manager.
                audioSyncService.addSyncObserver(syncDownMergeManager.syncObserver);
            }else{
                audioSyncService.removeSyncObserver(syncDownMergeManager.syncObserver);
            }
        }

        AbsAudioImportService importService = (AbsAudioImportService) MicroContext.findServiceByInterface(AbsAudioImportService.class.getName());

        if(importService!=null){
            if(isAdd){
                importService.addImportStatusListener(importStatusListener);
            }else{
                // Import and merge listeners are removed without naming the listener, unlike the
                // other services here.
                importService.removeImportStatusListener();
            }
        }

        AbsRecordMergeService absRecordMergeService = (AbsRecordMergeService) MicroContext.findServiceByInterface(AbsRecordMergeService.class.getName());
        if (absRecordMergeService != null) {
            if (isAdd) {
                absRecordMergeService.addMergeStatusListener(mergeStatusListener);
            } else {
                absRecordMergeService.removeMergeStatusListener();
            }
        }

        AbsAiRecordNativeAbilityService nativeAbilityService =
                (AbsAiRecordNativeAbilityService) MicroContext.
                        findServiceByInterface(AbsAiRecordNativeAbilityService.class.getName());

        if(nativeAbilityService!=null){
            if (isAdd) {
                nativeAbilityService.addNativeAbilityListener(nativeAbilityListener);
            } else {
                nativeAbilityService.removeNativeAbilityListener(nativeAbilityListener);
            }
        }

        AbsAIFileDownloadService fileDownloadService = (AbsAIFileDownloadService) MicroContext.findServiceByInterface(AbsAIFileDownloadService.class.getName());
        if (fileDownloadService != null){

            if (isAdd) {
                // Registers the instance the field holds at this moment. A later
                // getOfflineFilesProgress stores a new instance and passes that one to the load
                // call.
                fileDownloadService.registerFileProgressCallback(offlineFilesProgress);
            } else {
                fileDownloadService.unRegisterFileProgressCallback(offlineFilesProgress);
            }

        }
        if (isAdd) {

            // Real-time recognition limiter: data arrives as RealTimeTransferStatus from
            // recordListener and is converted before being sent. The numeric and boolean arguments
            // are passed to EventLimitManager.create as given.
            eventLimitManager.create("onRecordTransferRealTimeRecognizeStatusUpdateEvent", 200, true, new AsrEventLimiter(new OnEventLimiterCallback() {
                @Override
                public void onDataEmit(Object data) {
                    RecordTransferRealTimeRecognizeStatus realTimeRecognizeStatus = ClassSwitchUtil.convertRecordTransferRealTimeRecognizeStatus((RealTimeTransferStatus) data);
                    onRecordTransferRealTimeRecognizeStatusUpdateEvent(realTimeRecognizeStatus);
                }
            }));


            // Offline progress limiter: it receives the service's DeviceOfflineFileStatus, hence
            // the qualified cast, and converts it with transformFileStatusData like
            // getDeviceOfflineFileStatus. It is the one limiter created with false.
            eventLimitManager.create("onOfflineFilesProgressEvent", 400,false, new NoteFileTransEventLimiter(new OnEventLimiterCallback() {
                @Override
                public void onDataEmit(Object data) {

                    DeviceOfflineFileStatus deviceOfflineFileStatus = ClassSwitchUtil.transformFileStatusData((com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus) data);

                    onOfflineFilesProgressEvent(deviceOfflineFileStatus);
                }
            }));

            // EmptyLimiter hands the submitted RecordTransferAmplitude to the emitter; the cast
            // matches what recordListener submits.
            eventLimitManager.create("onRecordTransferAmplitudeUpdateEvent", 200, true, new EmptyLimiter(new OnEventLimiterCallback() {
                @Override
                public void onDataEmit(Object data) {
                    onRecordTransferAmplitudeUpdateEvent((RecordTransferAmplitude) data);
                }
            }));

            // Cloud switch limiter fed by cloudSwitchListener. Data that is not a Pair is ignored.
            eventLimitManager.create("onCloudSyncSwitchStatusEvent", 800, true, new DelayEventLimiter(new OnEventLimiterCallback() {
                @Override
                public void onDataEmit(Object data) {

                    if(!(data instanceof Pair)){
                        return;
                    }

                    Pair<CloudSyncSwitchStatus, CloudSyncRefreshType> dataPair = (Pair<CloudSyncSwitchStatus, CloudSyncRefreshType>) data;

                    CloudSyncSwitchStatus cloudSyncSwitchStatus = dataPair.first;

                    onCloudSyncSwitchStatusEvent(cloudSyncSwitchStatus);

                    // A switch state change also recomputes the uploading sync status and sends
                    // it, as on resume.
                    if (dataPair.second == CloudSyncRefreshType.CLOUD_SYNC_SWITCH_STATE_UPDATE) {
                        FileListUpdateStatus status = syncDownMergeManager.checkSyncDownloadResult(BusinessTypeEnum.BUSINESS_TYPE_UPLOADING.getValue());
                        onFileListUpdateStatusEvent(status);
                    }


                }
            }));

        } else {
            // Destroys the limiters; the next attach calls create again for all four keys.
            eventLimitManager.onDestroy();
        }
    }

    /**
     * Passes every activity result, after super, to the import service's dealFileSelectedCallback
     * with request code, result code and intent unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AbsAudioImportService importService = (AbsAudioImportService) MicroContext.findServiceByInterface(AbsAudioImportService.class.getName());

        if(importService!=null){
            importService.dealFileSelectedCallback(requestCode,resultCode,data);
        }
    }
}
