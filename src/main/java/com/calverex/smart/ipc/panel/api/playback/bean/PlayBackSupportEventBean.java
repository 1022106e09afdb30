/*
 * An immutable pair of an event id and its label. The view receives a list of these through
 * onSupportEventInfo, and a list of the same type goes back to the presenter's
 * startPlayBackWithEventFilter to choose the events.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * An event type the camera can filter its SD-card recordings by (motion, person, sound ...).
 */
public class PlayBackSupportEventBean {
    private final int eventId;
    private final String desc;

    public PlayBackSupportEventBean(int eventId, String desc) {
        this.eventId = eventId;
        this.desc = desc;
    }

    public int getEventId() {
        return eventId;
    }

    public String getDesc() {
        return desc;
    }
}
