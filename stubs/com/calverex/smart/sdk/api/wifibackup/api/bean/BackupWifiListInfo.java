// Stand-in for the vendor Wi-Fi backup SDK's backup networks of a device (filled from the stand-in cloud's data).
package com.calverex.smart.sdk.api.wifibackup.api.bean;

import java.util.List;

public class BackupWifiListInfo {
    private int maxNum;
    private List<BackupWifiBean> backupList;

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public List<BackupWifiBean> getBackupList() {
        return backupList;
    }

    public void setBackupList(List<BackupWifiBean> backupList) {
        this.backupList = backupList;
    }
}
