/*
 * Forwards firmware-update events to the StatService found through MicroServiceManager, from a
 * single lazily created instance.
 */
package com.calverex.smart.panel.newota.presenter;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

/**
 * Records the steps of a firmware update as statistics events.
 */
public class OTALogRecorder {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that happen once.
     */
    private static final class InstanceHolder {
        private static final OTALogRecorder INSTANCE = new OTALogRecorder();
    }

    private OTALogRecorder() {
    }

    public static OTALogRecorder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void handleLog(String eventId, Map<String, Object> properties) {
        // Looked up on every call; when no StatService is registered, the event is dropped without
        // notice.
        StatService service = MicroServiceManager.getInstance().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.eventObjectMap(eventId, properties);
        }
    }
}
