/*
 * Defines the contract between a channel host and a plugin whose beans cover directories, files,
 * recordings, record transfers, imports, merges and translation. The methods fall into two groups
 * of void methods. Request methods take an optional typed argument plus two ITUNIChannelCallback
 * instances: a success callback whose ThingPluginResult is parameterised with the payload type,
 * and an error callback typed with raw ThingPluginResult. Results can therefore only leave an
 * implementation through those callbacks. The on...Event methods take a single argument and no
 * callbacks, so they are one-way notifications. Several bean types appear on both sides, so a
 * status read on demand has the same shape as the one pushed later.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.Amplitude;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.AudioFileSafePath;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.BatteryChangeStatus;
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
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.File;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileCreateParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileImportStatusEvent;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListRemoveParams;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.FileListUpdateStatus;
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
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTaskRequest;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTaskResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferAmplitude;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferFinishError;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferRealTimeRecognizeStatus;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferResult;
import com.calverex.smart.plugin.tuniaudiodetectmanager.bean.RecordTransferStatus;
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

import java.util.List;
import java.util.Map;

/**
 * Implementations supply both halves: the request half, which callers drive with callbacks, and
 * the event half, whose methods each receive one argument. Nothing returns a value, so the
 * signatures do not say whether a callback runs at once, later, or at all, or whether both can
 * run; that is left to each implementation.
 */
public interface ITUniAudioDetectManagerSpec {
  /**
   * Success payload is raw ThingPluginResult, so no typed data is promised back; the error
   * callback uses that same raw type in every request method here.
   */
  void addDirectory(DirectoryCreateParams params, ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void addFile(FileCreateParams params, ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Shares FileListRemoveParams with removeFileList, so a change to that bean reaches both removal
   * paths at once.
   */
  void batchRemoveTranslationFiles(FileListRemoveParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Takes FileTransferParams, a different bean from the TransferParams used by transfer, so the
   * two methods do not accept each other's arguments.
   */
  void batchUpdateTransfer(FileTransferParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * cancelImport, retryImport and startImport take no argument, so the caller cannot name an
   * import. Any import they act on comes from state the implementation keeps between calls.
   */
  void cancelImport(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * With no argument, the merge this cancels cannot be named by the caller. Merge progress uses
   * FileMergeStatusEvent, the type shared by getFileMergeStatus and onFileMergeStatusEvent.
   */
  void cancelMergeRecordList(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Like retryImport, this carries no input, so what it cancels is decided by implementation state
   * alone.
   */
  void cancelRetry(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Unlike most counting-style results, this success callback is typed with a dedicated bean,
   * CountFilesResult, rather than a bare number.
   */
  void countFiles(CountFilesParams params,
      ITUNIChannelCallback<ThingPluginResult<CountFilesResult>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Its counterpart stopDetect takes no request, so stopping cannot refer back to a particular
   * SoundDetectRequest.
   */
  void detect(SoundDetectRequest request, ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Delivers a List of Directory wrapped in ThingPluginResult; the signature does not promise the
   * list is non-null or non-empty.
   */
  void directories(DirectoriesParams params,
      ITUNIChannelCallback<ThingPluginResult<List<Directory>>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Returns one File for FileParams, while files takes a different bean, FilesParams, and returns
   * a List of File. The single and list lookups therefore have separate inputs.
   */
  void file(FileParams params, ITUNIChannelCallback<ThingPluginResult<File>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Any filter or paging data the caller supplies must travel inside FilesParams, since that is
   * the only input.
   */
  void files(FilesParams params, ITUNIChannelCallback<ThingPluginResult<List<File>>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Pull counterpart of onFileImportStatusEvent: both use FileImportStatusEvent, so a caller can
   * read the current state once and then follow pushed updates without converting types.
   */
  void getAudioImportStatus(
      ITUNIChannelCallback<ThingPluginResult<FileImportStatusEvent>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Returns the same CloudSyncSwitchStatus bean that onCloudSyncSwitchStatusEvent receives, so
   * polled and pushed values share one shape.
   */
  void getCloudSyncSwitchStatus(
      ITUNIChannelCallback<ThingPluginResult<CloudSyncSwitchStatus>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Takes RecordTaskRequest, the bean recordTask also uses, and returns DeviceOfflineFileStatus,
   * the type onOfflineFilesProgressEvent receives.
   */
  void getDeviceOfflineFileStatus(RecordTaskRequest request,
      ITUNIChannelCallback<ThingPluginResult<DeviceOfflineFileStatus>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * The result is a bare Integer, whereas onEarPhoneBTConnectedStatusChangeEvent receives an
   * EarPhoneBTConnectedStatus bean. Polled and pushed values therefore need separate handling.
   */
  void getEarPhoneBTConntectedStatus(GetEarPhoneBTConnectedParams params,
      ITUNIChannelCallback<ThingPluginResult<Integer>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void getFileMergeStatus(
      ITUNIChannelCallback<ThingPluginResult<FileMergeStatusEvent>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Each getRecordTransfer... query takes its own Params bean. Most return a matching Response
   * bean; the detail and list queries return RecordTransferResult instead.
   */
  void getRecordTransferProcessStatus(GetRecordTransferProcessStatusParams params,
      ITUNIChannelCallback<ThingPluginResult<GetRecordTransferProcessStatusResponse>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Its write side is saveRecordTransferRealTimeRecognizeResult, which takes a separate Params
   * bean. Status changes for the same feature arrive through
   * onRecordTransferRealTimeRecognizeStatusUpdateEvent.
   */
  void getRecordTransferRealTimeResult(GetRecordTransferRealTimeResultParams params,
      ITUNIChannelCallback<ThingPluginResult<GetRecordTransferRealTimeResultResponse>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Read side of saveRecordTransferRecognizeResult; the two use different parameter beans.
   */
  void getRecordTransferRecognizeResult(GetRecordTransferRecognizeResultParams params,
      ITUNIChannelCallback<ThingPluginResult<GetRecordTransferRecognizeResultResponse>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Detail and list share RecordTransferResult, one item versus a List, so a change to that bean
   * affects both queries.
   */
  void getRecordTransferResultDetail(GetRecordTransferResultDetailParams params,
      ITUNIChannelCallback<ThingPluginResult<RecordTransferResult>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void getRecordTransferResultList(GetRecordTransferResultListParams params,
      ITUNIChannelCallback<ThingPluginResult<List<RecordTransferResult>>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Read side of saveRecordTransferSummaryResult.
   */
  void getRecordTransferSummaryResult(GetRecordTransferSummaryResultParams params,
      ITUNIChannelCallback<ThingPluginResult<GetRecordTransferSummaryResultResponse>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * No method in this interface saves or updates templates, so from here templates can only be
   * read.
   */
  void getRecordTransferTemplate(GetRecordTransferTemplateParams params,
      ITUNIChannelCallback<ThingPluginResult<getRecordTransferTemplateResponse>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Detail lookup for translation files; the list comes from getTranslateFileList, and removal
   * goes through batchRemoveTranslationFiles.
   */
  void getTranslateFileDetail(GetTranslateFileDetailParams params,
      ITUNIChannelCallback<ThingPluginResult<TranslateFileDetail>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void getTranslateFileList(TranslateFileParams params,
      ITUNIChannelCallback<ThingPluginResult<List<TranslateFile>>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Shares LoadFileRequest and the Long result type with switchModeLoadOfflineFile, so the two
   * methods cannot be told apart by their signatures.
   */
  void loadOfflineFile(LoadFileRequest request,
      ITUNIChannelCallback<ThingPluginResult<Long>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * The success payload is untyped; typed merge progress is available through getFileMergeStatus
   * or onFileMergeStatusEvent.
   */
  void mergeRecordList(MergeRecordListParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * One of four operate... methods, each taking a single params bean. Only this one and
   * operateRecordShareLink return typed payloads, AudioFileSafePath and OperateLinkResult.
   */
  void operateAudioFileSafePath(OperateAudioFileSafePathParams params,
      ITUNIChannelCallback<ThingPluginResult<AudioFileSafePath>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void operateEventLimit(OperateEventLimitParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Returns OperateLinkResult for a RecordShareLinkParams.
   */
  void operateRecordShareLink(RecordShareLinkParams params,
      ITUNIChannelCallback<ThingPluginResult<OperateLinkResult>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void operateRecordingFloat(operateRecordingFloatParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * pauseRecord, resumeRecord, startRecord and stopRecord each take their own ...Request bean. The
   * record-transfer counterparts take ...Params beans, so the two families share no argument
   * types.
   */
  void pauseRecord(PauseRecordRequest request,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void pauseRecordTransfer(PauseRecordTransferParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Returns an untyped result; typed record transfer results are read back through
   * getRecordTransferResultDetail or getRecordTransferResultList.
   */
  void processRecordTransferResult(ProcessRecordTransferResultParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Progress for gain publishing is pushed through onPublishGainsProgress, which receives a raw
   * Map rather than a bean.
   */
  void publishGains(SoundGainsRequest request,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Both readyToSetupNativeChannel and setup take no arguments and report untyped results. The
   * interface itself imposes no call order between them.
   */
  void readyToSetupNativeChannel(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Returns RecordTaskResult. Its request type is reused by getDeviceOfflineFileStatus.
   */
  void recordTask(RecordTaskRequest request,
      ITUNIChannelCallback<ThingPluginResult<RecordTaskResult>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Record-transfer counterpart of recordTask: RecordTransferTaskParams in,
   * RecordTransferTaskResponse out.
   */
  void recordTransferTask(RecordTransferTaskParams params,
      ITUNIChannelCallback<ThingPluginResult<RecordTransferTaskResponse>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void removeDirectory(DirectoryRemoveParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Removes by FileRemoveParams, while removeFileList takes FileListRemoveParams. Both report only
   * an untyped result.
   */
  void removeFile(FileRemoveParams params, ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void removeFileList(FileListRemoveParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Untyped success result; no removal counterpart exists for the summary or recognize results
   * saved by the save... methods.
   */
  void removeRecordTransferResult(RemoveRecordTransferResultParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void resumeRecord(ResumeRecordRequest request,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void resumeRecordTransfer(ResumeRecordTransferParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Paired by input shape with cancelRetry: neither takes an argument.
   */
  void retryImport(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * The three save... methods each take a distinct Params bean and return an untyped result. Saved
   * data is read back through the matching getRecordTransfer... query.
   */
  void saveRecordTransferRealTimeRecognizeResult(
      SaveRecordTransferRealTimeRecognizeResultParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void saveRecordTransferRecognizeResult(SaveRecordTransferRecognizeResultParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void saveRecordTransferSummaryResult(SaveRecordTransferSummaryResultParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Returns SendToNoteResult, one of the few typed payloads among the action methods.
   */
  void sendToNote(SendToNoteRequest request,
      ITUNIChannelCallback<ThingPluginResult<SendToNoteResult>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void setup(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Shares StartAudioRecordingParams with updateParams, so the bean used to start can be resent to
   * update; a field added to it reaches both methods.
   */
  void startAudioRecording(StartAudioRecordingParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void startImport(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void startRecord(StartRecordRequest request,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void startRecordTransfer(StartRecordTransferParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Returns TranslateResult. The later TTS completion arrives separately through
   * onTextTranslateTtsCompleteEvent as a TextTranslateTtsComplete bean.
   */
  void startTranslate(TranslateRequest request,
      ITUNIChannelCallback<ThingPluginResult<TranslateResult>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * No argument is passed, so any detection stopped is the one the implementation tracks.
   */
  void stopDetect(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void stopRecord(StopRecordRequest request,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void stopRecordTransfer(StopRecordTransferParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Same inputs and Long result as loadOfflineFile.
   */
  void switchModeLoadOfflineFile(LoadFileRequest request,
      ITUNIChannelCallback<ThingPluginResult<Long>> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Takes a SwitchRecordChannelRequest; the related notification onRecordSwitchAudioSourceEvent
   * receives a different bean, SwitchAudioSource.
   */
  void switchRecordChannel(SwitchRecordChannelRequest request,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Takes UpdateAudioParams and reports only an untyped result.
   */
  void syncDownloadNoteAudio(UpdateAudioParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Carries no input, so what it syncs is decided entirely by the implementation.
   */
  void syncNoteRecord(ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void tokenPreRequest(TokenPreRequestParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Not interchangeable with batchUpdateTransfer, whose bean is FileTransferParams.
   */
  void transfer(TransferParams params, ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void updateDirectory(DirectoryUpdateParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  void updateFile(FileUpdateParams params, ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Reuses StartAudioRecordingParams rather than a dedicated update bean.
   */
  void updateParams(StartAudioRecordingParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  /**
   * Untyped result; the changed result is read back through getRecordTransferResultDetail.
   */
  void updateRecordTransferResult(UpdateRecordTransferResultParams params,
      ITUNIChannelCallback<ThingPluginResult> callback,
      ITUNIChannelCallback<ThingPluginResult> error);

  // event
  void onCloudSyncSwitchStatusEvent(CloudSyncSwitchStatus params);

  /**
   * Receives a bean, unlike the Integer returned by getEarPhoneBTConntectedStatus.
   */
  void onEarPhoneBTConnectedStatusChangeEvent(EarPhoneBTConnectedStatus params);

  /**
   * Carries a single RecordUpdateItem, while onFileListUpdateStatusEvent and onPartialRecordUpdate
   * carry list-level beans.
   */
  void onFileDetailUpdateStatusEvent(RecordUpdateItem params);

  /**
   * Same type as getAudioImportStatus returns.
   */
  void onFileImportStatusEvent(FileImportStatusEvent params);

  void onFileListUpdateStatusEvent(FileListUpdateStatus params);

  /**
   * Same type as getFileMergeStatus returns.
   */
  void onFileMergeStatusEvent(FileMergeStatusEvent params);

  /**
   * Receives the DeviceOfflineFileStatus bean that getDeviceOfflineFileStatus returns.
   */
  void onOfflineFilesProgressEvent(DeviceOfflineFileStatus params);

  void onPartialRecordUpdate(PartUpdateRecordList params);

  /**
   * The only event whose argument is a raw Map rather than a dedicated bean, so entries are read
   * by key and cast without compiler checks.
   */
  void onPublishGainsProgress(Map params);

  void onPushRouteInfoEvent(PushRouteInfoParams params);

  /**
   * Recording and record transfer each have their own amplitude, finish and status events with
   * separate beans; this one takes Amplitude, and its transfer twin takes RecordTransferAmplitude.
   */
  void onRecordAmplitudeUpdateEvent(Amplitude params);

  /**
   * Neither battery nor quality changes have a matching request method here, so these events are
   * their only source.
   */
  void onRecordBatteryChangeEvent(BatteryChangeStatus params);

  void onRecordFinishEvent(RecordFinishError params);

  void onRecordQualityChangeEvent(QualityChangeStatus params);

  void onRecordStatusUpdateEvent(RecordStatus params);

  void onRecordSwitchAudioSourceEvent(SwitchAudioSource params);

  void onRecordTransferAmplitudeUpdateEvent(RecordTransferAmplitude params);

  /**
   * FileUploadProgress appears only here; no request method returns it.
   */
  void onRecordTransferFileUploadEvent(FileUploadProgress params);

  void onRecordTransferFinishEvent(RecordTransferFinishError params);

  /**
   * Carries RecordTransferRealTimeRecognizeStatus, distinct from the
   * GetRecordTransferRealTimeResultResponse returned by the matching query.
   */
  void onRecordTransferRealTimeRecognizeStatusUpdateEvent(
      RecordTransferRealTimeRecognizeStatus params);

  void onRecordTransferStatusUpdateEvent(RecordTransferStatus params);

  /**
   * Receives the completion bean for TTS; startTranslate only returns TranslateResult.
   */
  void onTextTranslateTtsCompleteEvent(TextTranslateTtsComplete params);
}
