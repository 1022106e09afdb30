// Stand-in for the vendor camera SDK's cloud event bean (no registry serves the SDK): one event of a
// cloud day (motion, person ...) with its snapshot and AI tags, times in seconds, as the stand-in
// cloud answers it.
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.ArrayList;
import java.util.List;

public class TimeRangeBean {
    private int startTime;
    private int endTime;
    private String describe;
    private String snapshotUrl;
    /** 2: the snapshot is encrypted with the day's key (or encryptKey). */
    private int v;
    private String encryptKey;
    private List<AIEventBean> aiDetectList = new ArrayList<>();

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public List<AIEventBean> getAiDetectList() {
        return aiDetectList;
    }

    public void setAiDetectList(List<AIEventBean> aiDetectList) {
        this.aiDetectList = aiDetectList;
    }

    @Override
    public String toString() {
        return "TimeRangeBean{startTime=" + startTime + ", endTime=" + endTime + ", describe=" + describe + "}";
    }
}
