// Stand-in for the vendor camera SDK's cloud-day bean (no registry serves the SDK): one day that has
// cloud recordings, as the stand-in cloud answers it.
package com.calverex.smart.camera.middleware.cloud.bean;

public class CloudDayBean {
    public enum STATUS {
        SELECT,
        UN_SELECT
    }

    /** "yyyy-MM-dd" in the camera's time zone. */
    private String uploadDay;
    /** Seconds of the day's start (00:00:00 in the camera's zone). */
    private long currentStartDayTime;
    private STATUS status = STATUS.UN_SELECT;

    public CloudDayBean() {
    }

    public CloudDayBean(String uploadDay, long currentStartDayTime) {
        this.uploadDay = uploadDay;
        this.currentStartDayTime = currentStartDayTime;
    }

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    public String getYearAndMonthAndDay() {
        return uploadDay;
    }

    /** "yyyy-MM", or "" when the day is not set. */
    public String getYearAndMonth() {
        return uploadDay == null || uploadDay.length() < 7 ? "" : uploadDay.substring(0, 7);
    }

    /** "dd". */
    public String getDay() {
        return uploadDay == null || uploadDay.length() < 10 ? "" : uploadDay.substring(8, 10);
    }

    /** "MM/dd". */
    public String getMonthAndDay() {
        return uploadDay == null || uploadDay.length() < 10 ? "" : uploadDay.substring(5, 7) + "/" + uploadDay.substring(8, 10);
    }
}
