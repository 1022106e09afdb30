package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * Reports what happens on the camera screens (statistics and entry logs); an implementation is
 * registered by the app that collects them.
 */
public abstract class AbsCameraEventReportService extends MicroService {
    /** A camera push was shown successfully (event 43); extra facts such as its "type". */
    public abstract void send43SuccessStatEvent(Map<String, Object> extraInfo);

    /** A camera screen was entered (device, product, page type, entry). */
    public abstract void sendEntryReportLog(Map<String, Object> report);

    /** A moment of a video was marked (the video editor). */
    public abstract void sendWonderfulTimeEvent(Map<String, String> event);

    /** A timed event starts (see TimeTrackEventIn). */
    public abstract void trackEventIn(com.calverex.smart.ipc.panel.api.bean.TimeTrackEventIn event);

    /** A download timing event ends. */
    public abstract void trackEventOut(com.calverex.smart.ipc.panel.api.bean.DownloadTrackEventOut event);

    /** Drops the pending timed events of these names. */
    public abstract void removeTrackEvent(String... eventNames);
}
