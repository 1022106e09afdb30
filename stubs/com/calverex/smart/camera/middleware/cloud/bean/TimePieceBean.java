// Stand-in for the vendor camera SDK's record-piece bean (no registry serves the SDK): one piece of
// recording of a day, in seconds, as the camera (SD card) or the cloud answers it. type is the
// record kind the camera reports (0 continuous, other values events); videoType 1 marks an AOV
// (always-on video) piece.
package com.calverex.smart.camera.middleware.cloud.bean;

public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int playTime;
    private long type;
    private boolean event;
    private int videoType;
    private String prefix;

    public TimePieceBean() {
    }

    public TimePieceBean(int startTime, int endTime, long type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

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

    /** Where to start playing inside the piece (seconds); 0 means its start. */
    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public boolean isEvent() {
        return event;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public long getStartTimeInMillisecond() {
        return startTime * 1000L;
    }

    public long getEndTimeInMillisecond() {
        return endTime * 1000L;
    }

    @Override
    public String toString() {
        return "TimePieceBean{" + startTime + "-" + endTime + ", play=" + playTime + ", type=" + type
                + ", event=" + event + ", videoType=" + videoType + "}";
    }
}
