// Stand-in for the vendor camera SDK's AI time-piece bean (no registry serves the SDK): a piece of
// a cloud day in which an AI tag (person, pet ...) was detected, times in seconds.
package com.calverex.smart.camera.middleware.cloud.bean;

public class AITimePieceBean {
    private int startTime;
    private int endTime;
    private String aiCode;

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

    public String getAiCode() {
        return aiCode;
    }

    public void setAiCode(String aiCode) {
        this.aiCode = aiCode;
    }

    public long getStartTimeInMillisecond() {
        return startTime * 1000L;
    }

    public long getEndTimeInMillisecond() {
        return endTime * 1000L;
    }
}
