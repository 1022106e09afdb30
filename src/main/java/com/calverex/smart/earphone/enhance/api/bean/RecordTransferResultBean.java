/*
 * Holds everything known about one recording: where it came from, translation languages, name and
 * directory, cloud storage key, duration and start time, local file paths, amplitudes, and flags
 * for read, removed, transferred, shared, summarised, translation, transcription, cloud sync and
 * offline upload states. EarphoneUtils.copyFileAsync reads filePath and falls back to wavFilePath.
 * Because EarphoneUtils.convertObject copies fields by name and exact type, renaming or retyping a
 * field here changes what such copies carry over.
 */
package com.calverex.smart.earphone.enhance.api.bean;

public class RecordTransferResultBean {
    /**
     * 1 表示本地录音，0 表示云端录音. from the device
     */
    public Integer source;
    /**
     * 是否需要翻译
     */
    public boolean needTranslate;
    /**
     * 原始语言
     */
    public String originalLanguage;
    /**
     * 目标语言
     */
    public String targetLanguage;
    //录音文件在手机上的唯一标识
    public String deviceUniqueId;
    /**
     * 文件名字不带路径, 用户可以进行编辑
     * name unique
     */
    public String name;
    /**
     * unique
     */
    public String recordId;
    /**
     * 所属分类id
     */
    public Long directoryId;

    public String agentId;
    /**
     * Thing Cloud OSS Key,原版MP3
     * unique
     */
    public String storageKey;


    /**
     * 录音文件时长
     * the unit is: milliseconds
     */
    public Long duration;
    /**
     * 1通话 2会议 3普通 4面对面 5面对面会议
     */
    public Integer recordType;
    /**
     * 开始时间，与设备端录音ID相同
     * recording start time
     */
    public Long recordTime;
    /**
     * 0 mp3
     * 1 ama
     */
    public Integer audioFormat;
    /**
     * 1 代表已阅读录音文件, 0 代表未阅读录音文件
     */
    public Integer visit;

    public String deviceId;

    /**
     * original File path
     */
    public String filePath;
    /**
     * WAV file path
     */
    public String wavFilePath;
    /**
     * 振幅
     */

    public String amplitudes;
    /**
     * 0 原始文件，1 分割的子文件
     */
    public Integer transferType;
    /**
     * 记录识别和传输的状态
     */
    public Integer status;
    /**
     * 是否已经被删除.The args is cached.It will not work for the next login
     */
    public boolean remove;
    /**
     * 录音文件引用id
     */
    public Long recordTransferId;
    /**
     * 是否已经端->手机的数据传输
     * 1 已传输, 0 未传输
     */
    public Integer transfer;

    /**
     * These Integer fields start as null, not 0, until assigned; unboxing one before then throws
     * NullPointerException.
     */
    public Integer linkShared;
    public Integer summary;
    public Integer translateState;
    public Integer transcriptionStatus;
    public Integer cloudSyncStatus;//0,1(未同步，删除)；2，3(已同步，未删除)
    /**
     * isFromCloud and cloudTranscription are primitives and default to false when not set.
     */
    public boolean isFromCloud;
    public boolean cloudTranscription;
    public Integer noteFileConvertState = 0; // 0  无事件 1 离线转换失败 2 离线转换成功
    /**
     * Starts at 0 in every new bean; no range is enforced here.
     */
    public Integer offlineUploadProgress = 0;
    /**
     * Defaults to -1 rather than 0, unlike the two fields above, so readers should expect -1 as
     * the initial value.
     */
    public Integer offlineUploadStatus = -1;

    @Override
    public String toString() {
        // Lists every field of the class; a field added to the bean must also be added here to
        // appear in logs.
        return "RecordTransferResultBean{" +
                "recordTransferId=" + recordTransferId +
                ", directoryId=" + directoryId +
                ", deviceUniqueId='" + deviceUniqueId + '\'' +
                ", name='" + name + '\'' +
                ", recordTime=" + recordTime +
                ", duration=" + duration +
                ", recordType=" + recordType +
                ", audioFormat=" + audioFormat +
                ", deviceId='" + deviceId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", wavFilePath='" + wavFilePath + '\'' +
                ", amplitudes='" + amplitudes + '\'' +
                ", status=" + status +
                ", visit=" + visit +
                ", remove=" + remove +
                ", storageKey='" + storageKey + '\'' +
                ", transfer=" + transfer +
                ", summary=" + summary +

                ", source=" + source +
                ", transferType=" + transferType +
                ", needTranslate=" + needTranslate +
                ", originalLanguage='" + originalLanguage + '\'' +
                ", targetLanguage='" + targetLanguage + '\'' +
                ", recordId='" + recordId + '\'' +
                ", agentId='" + agentId + '\'' +
                ", cloudTranscription=" + cloudTranscription +
                ", translateState=" + translateState +
                ", transcriptionStatus=" + transcriptionStatus +
                ", cloudSyncStatus=" + cloudSyncStatus +
                ", isFromCloud=" + isFromCloud +
                ", linkShared=" + linkShared +
                ", noteFileConvertState=" + noteFileConvertState +
                ", offlineUploadProgress=" + offlineUploadProgress +
                ", offlineUploadStatus=" + offlineUploadStatus +
                '}';
    }
}
