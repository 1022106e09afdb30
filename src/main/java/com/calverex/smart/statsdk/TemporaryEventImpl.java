/*
 * Builds temporary events and passes them to FileCore, keyed by an event tag and a sub-tag.
 * pushTemporaryEvent asks FileCore, asynchronously, to turn the temporary events stored for a tag
 * pair into events. FileCore holds all the state; this singleton has none.
 */
package com.calverex.smart.statsdk;

import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.ThingUUID;
import com.calverex.smart.statsdkapi.api.TemporaryEventAnalysis;

import java.util.HashMap;
import java.util.Map;

public class TemporaryEventImpl implements TemporaryEventAnalysis {

    private static final String TAG = "EventAnalysisImpl";

    private TemporaryEventImpl() {
    }

    @Override
    public void temporaryEvent(String eventTag, String subEventTag, Map<String, Object> attributes, int mode, ITemporaryCallBack temporaryCallBack) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        // Each event gets a fresh UUID and an empty event name. The caller's attributes map is
        // stored as it is, or an empty map is used when it is null.
        final BigData bigData = new BigData();
        bigData.setEventID(ThingUUID.createUUID());
        bigData.setEventTag(eventTag);
        bigData.setEvent("");
        bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bigData.setAttributes(attributes);
        FileCore.getInstance().temporaryFlush(bigData, eventTag, subEventTag, mode, temporaryCallBack);
    }

    @Override
    public void pushTemporaryEvent(String eventTag, String subEventTag, ITemporaryCallBack temporaryCallBack) {
        FileCore.getInstance().temporaryToEventAsync(eventTag, subEventTag, temporaryCallBack);
    }

    public static TemporaryEventAnalysis getInstance() {
        return TemporaryEventImpl.TemporaryEventImplFactory.analysis;
    }

    private interface TemporaryEventImplFactory {
        TemporaryEventAnalysis analysis = new TemporaryEventImpl();
    }
}
