/*
 * Carries one progress report for an offline file download: a status code, the session it belongs
 * to, the latest OfflineFilesResponse snapshot and an error code, all printed by toString for
 * logs.
 */
package com.calverex.smart.earphone.enhance.api.bean;

public class DeviceOfflineFileStatus {

    public Integer status;  // 1: start_download; 2: doing;  3: end_download; 4:fail_download;
    public Long sessionId;
    public OfflineFilesResponse response;
    public Integer errorCode;

    @Override
    public String toString() {
        return "DeviceOfflineFileStatus{" +
                "status=" + status +
                ", sessionId=" + sessionId +
                ", response=" + response +
                ", errorCode=" + errorCode +
                '}';
    }
}
