/*
 * Groups events under an hour title so a list can show headers.
 */
package com.calverex.smart.ipc.panel.api.cloud.bean;

import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud events of one hour of a day, for lists that group them.
 */
public class CloudTimeRangeGroupBean {
    /** "HH:00" in the camera's time zone. */
    private String title;
    /**
     * Starts empty and is never reassigned, so callers fill it through the list getTimeRangeBeans
     * returns.
     */
    private List<TimeRangeBean> timeRangeBeans = new ArrayList<>();

    public CloudTimeRangeGroupBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this group.
     */
    public List<TimeRangeBean> getTimeRangeBeans() {
        return timeRangeBeans;
    }
}
