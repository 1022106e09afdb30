/*
 * Immutable holder of one day's playback data: all record pieces, the subset that are events, and
 * the current piece.
 */
package com.calverex.smart.ipc.panel.api.playback.bean;

import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;

import java.util.List;

/**
 * The record pieces of the chosen day, the event pieces among them, and the piece being played.
 */
public class PlayBackBean {
    private final List<TimePieceBean> timePieceBeans;
    private final List<TimePieceBean> eventTimePieceBeans;
    private final TimePieceBean currentTimePieceBean;

    /**
     * Lists are kept as passed, not copied, so later changes to them show through here.
     */
    public PlayBackBean(List<TimePieceBean> timePieceBeans, List<TimePieceBean> eventTimePieceBeans,
                        TimePieceBean currentTimePieceBean) {
        this.timePieceBeans = timePieceBeans;
        this.eventTimePieceBeans = eventTimePieceBeans;
        this.currentTimePieceBean = currentTimePieceBean;
    }

    public List<TimePieceBean> getTimePieceBeans() {
        return timePieceBeans;
    }

    public List<TimePieceBean> getEventTimePieceBeans() {
        return eventTimePieceBeans;
    }

    public TimePieceBean getCurrentTimePieceBean() {
        return currentTimePieceBean;
    }

    @Override
    public String toString() {
        // Prints list sizes, not contents; a null list shows 0 and a null current piece shows
        // "null".
        return "PlayBackBean{pieces=" + (timePieceBeans == null ? 0 : timePieceBeans.size())
                + ", events=" + (eventTimePieceBeans == null ? 0 : eventTimePieceBeans.size())
                + ", current=" + currentTimePieceBean + "}";
    }
}
