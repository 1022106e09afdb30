/*
 * Holds one day with SD-card recordings as three string parts plus a selection flag, so the day
 * list can mark the chosen day through setStatus. Both formatting methods pad a one-character
 * month or day through twoDigits; for example, month "12" and day "3" give "12.03" with the
 * separator ".".
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * A day of the month that has SD-card recordings, as the day list shows it.
 */
public class PlayBackDateBean {
    public enum STATUS {
        SELECT,
        UN_SELECT
    }

    private String year;
    private String month;
    private String day;
    /**
     * Every new day starts unselected until the list marks it.
     */
    private STATUS status = STATUS.UN_SELECT;

    public PlayBackDateBean(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    /** "yyyy-MM-dd", month and day with two digits. */
    public String getYMDString() {
        return year + "-" + twoDigits(month) + "-" + twoDigits(day);
    }

    /** Month and day joined by the separator, e.g. "05.17". */
    public String getMonthAndDay(String separator) {
        return twoDigits(month) + separator + twoDigits(day);
    }

    /**
     * Pads only a value of exactly one character. Two-character or longer values are returned as
     * they are, and so is null.
     */
    private static String twoDigits(String value) {
        return value != null && value.length() == 1 ? "0" + value : value;
    }
}
