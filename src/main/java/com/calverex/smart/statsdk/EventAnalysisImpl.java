/*
 * Builds BigData event records and hands them to FileCore, which drops them, queues them as
 * instant events or stores them. Each record gets an event id (a new UUID, or the one in keyMap),
 * tag, event name, the current time in milliseconds as a string, the attribute map (a new empty
 * map when null) and an info map of PhoneInfo data plus the session id from StartSessionTool.
 * Plain and info events then notify NotifyEventReceived with the tag and current time. Crash
 * events bypass FileCore and are posted at once through StatBusiness.
 */
package com.calverex.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.business.NotifyEventReceived;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.event.stat.debug.ThingLogDebugTool;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.StartSessionTool;
import com.calverex.smart.statsdk.utils.ThingUUID;
import com.calverex.smart.statsdkapi.api.EventAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventAnalysisImpl implements EventAnalysis {

    private static final String TAG = "EventAnalysisImpl";
    /**
     * Used as the event name for every eventStat record.
     */
    public static final String TYPE_EVENT_NOTE = "Event";

    public static EventAnalysis getInstance() {
        // The single instance is created when the nested holder interface is first initialized.
        return EventAnalysisFactory.analysis;
    }

    private EventAnalysisImpl() {

    }

    @Override
    public void event(String eventSign, String eventTag, boolean isEvent, Map<String, Object> attribute) {
        // No info and jumpOut false, so the record is written asynchronously.
        event(eventSign, eventTag, isEvent, attribute, null,false);
    }

    @Override
    public void eventSync(String eventSign, String eventTag, boolean isEvent, Map<String, Object> attribute) {
        // jumpOut true routes the write through FileCore.flushSync on the calling thread.
        event(eventSign, eventTag, isEvent, attribute, null,true);
    }

    @Override
    public void eventStat(String eventTag, Map<String, Object> attribute) {
        // eventTag becomes the stored tag and "Event" the event name; FileCore uses this to report
        // the merged results of temporary events.
        event(eventTag, TYPE_EVENT_NOTE, false, attribute, null,false);
    }

    @Override
    public void eventWithInfos(Map<String, String> keyMap, Map<String, Object> attribute, Map<String, Object> extraInfo) {
        // A null attribute map is replaced by an empty one so the record always carries a map.
        if (attribute == null) {
            attribute = new HashMap<>(12);
        }

        //构建事件对象
        final BigData bigData = new BigData();
        bigData.setEventID(keyMap.get("eventID"));
        bigData.setEventTag(keyMap.get("eventTag"));
        bigData.setEvent(keyMap.get("event"));
        bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bigData.setAttributes(attribute);
        // The caller's extraInfo is filled in place: PhoneInfo entries overwrite keys of the same
        // name, sessionID is added, and that same map becomes the record's infos.
        if (extraInfo != null) {
            Map<String, Object> baseInfo = PhoneInfo.getInfo(false);
            for (Map.Entry<String, Object> entry : baseInfo.entrySet()) {
                extraInfo.put(entry.getKey(), entry.getValue());
            }
            extraInfo.put("sessionID", StartSessionTool.getInstance().getAppStartId());
            bigData.setInfos(extraInfo);
        } else {
            // Without extra info, the PhoneInfo map itself receives the session id and becomes the
            // infos.
            Map<String, Object> baseInfo = PhoneInfo.getInfo(false);
            baseInfo.put("sessionID", StartSessionTool.getInstance().getAppStartId());
            bigData.setInfos(baseInfo);
        }
        // Asynchronous write; the debug tool receives the timestamp the insert listener reports.
        FileCore.getInstance().flush(bigData, new LogSetAsyn.InsertFinishListener() {
            @Override
            public void onFinish(long timestamp) {
                ThingLogDebugTool.insert2Db(timestamp, bigData);
            }
        });
        // Notifies with the eventTag from keyMap, read a second time here.
        NotifyEventReceived.notify(keyMap.get("eventTag"), System.currentTimeMillis());
    }

    @Override
    public void reportCrashEvent(String eventSign, String eventTag, String category, Map<String, Object> attribute, final boolean isDelete) {
        // Crash info always comes from PhoneInfo.getInfo(true) and carries the category.
        Map<String, Object> info = PhoneInfo.getInfo(true);
        info.put("category", category);
        if (attribute == null) {
            attribute = new HashMap<>(12);
        }

        final BigData bigData = new BigData();
        // Crash events always get a fresh UUID rather than a caller-supplied id.
        bigData.setEventID(ThingUUID.createUUID());
        bigData.setEventTag(eventSign);
        bigData.setEvent(eventTag);
        bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bigData.setAttributes(attribute);
        if (info == null) {
            info = PhoneInfo.getInfo(true);
        }
        info.put("sessionID", StartSessionTool.getInstance().getAppStartId());
        bigData.setInfos(info);

        // Wrapped in a one-element list so fastjson serializes it as a JSON array.
        final List<BigData> bigDatas = new ArrayList<>(2);
        bigDatas.add(bigData);

        StatBusiness statBusiness = new StatBusiness(null);
        // On success the current process is killed and System.exit(0) follows; on failure nothing
        // happens, so the app keeps running and the event is neither retried nor stored by this
        // code.
        statBusiness.reportInstantEvent(JSON.toJSONString(bigDatas), new Business.ResultListener() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, Object bizResult, String apiName) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, Object bizResult, String apiName) {
            }
        });

    }

    /**
     * eventSign becomes the stored event tag and eventTag the event name, so callers' names are
     * swapped relative to BigData's fields.
     */
    private void event(String eventSign, String eventTag, boolean isEvent, Map<String, Object> attribute, Map<String, Object> info, boolean jumpOut) {
        if (attribute == null) {
            attribute = new HashMap<>(12);
        }

        //构建事件对象
        final BigData bigData = new BigData();
        bigData.setEventID(ThingUUID.createUUID());
        bigData.setEventTag(eventSign);
        bigData.setEvent(eventTag);
        bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
        bigData.setAttributes(attribute);
        // All three shown callers pass null, so info comes from PhoneInfo.getInfo(isEvent) in
        // every case.
        if (info == null) {
            info = PhoneInfo.getInfo(isEvent);
        }
        info.put("sessionID", StartSessionTool.getInstance().getAppStartId());
        bigData.setInfos(info);

        // The synchronous result can be -2 (tag not allowed) or -1 (queued as instant), and that
        // value is still passed to the debug tool.
        if (jumpOut) {
            long timestamp = FileCore.getInstance().flushSync(bigData);
            ThingLogDebugTool.insert2Db(timestamp, bigData);

        } else {
            // The debug insert waits for the listener, so it runs with the real insert timestamp.
            FileCore.getInstance().flush(bigData, new LogSetAsyn.InsertFinishListener() {
                @Override
                public void onFinish(long timestamp) {
                    ThingLogDebugTool.insert2Db(timestamp, bigData);
                }
            });
        }
        // Notifies with eventSign, which is the stored tag, even when FileCore dropped or queued
        // the record.
        NotifyEventReceived.notify(eventSign, System.currentTimeMillis());
    }


    /**
     * Holder whose constant field is initialized when the interface is first used.
     */
    private interface EventAnalysisFactory {
        EventAnalysisImpl analysis = new EventAnalysisImpl();
    }
}
