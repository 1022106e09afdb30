// Stand-in for the vendor Wi-Fi backup SDK's result of setting backup networks (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.api.wifibackup.api.bean;

import java.util.List;

public class BackupWifiResultBean {
    private boolean success;
    private List<BackupWifiBean> backupList;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<BackupWifiBean> getBackupList() {
        return backupList;
    }

    public void setBackupList(List<BackupWifiBean> backupList) {
        this.backupList = backupList;
    }
}
