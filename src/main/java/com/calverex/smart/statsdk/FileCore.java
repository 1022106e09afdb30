/*
 * Persists BigData events after choosing their route: tags rejected by ThingStatSdk.beAllowed are
 * dropped, tags marked instant go to InstantEventQueueManager, and the rest are serialized to JSON
 * and inserted as LogBean rows. flush inserts asynchronously and reports through a listener, while
 * flushSync inserts on the calling thread and returns the result. temporaryFlush writes to a
 * separate temporary table tagged with a repeatKey, and once that key's rows reach repeatValue,
 * temporaryToEvent removes them, gives their attributes to the caller's ITemporaryCallBack and
 * records each returned map as a normal event through EventAnalysisImpl.eventStat.
 */
package com.calverex.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.encrypteddb.set.TemporaryLogSetAsyn;
import com.calverex.smart.encrypteddb.set.TemporaryLogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.sdk.api.ITemporaryCallBack;
import com.calverex.smart.statsdk.bean.BigData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 保存事件到本地db操作
 */
public class FileCore {

    private static final String TAG = "FileCore";

    public static FileCore getInstance() {
        // Lazily created singleton held by the nested InstanceHolder class.
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder{
        private static final FileCore INSTANCE = new FileCore();
    }

    private FileCore() {
    }

    public void flush(BigData bigData, LogSetAsyn.InsertFinishListener listener) {

        // Checked again here, so records reaching FileCore by any route are filtered by tag.
        if (!ThingStatSdk.getInstance().beAllowed(bigData.getEventTag())) {
            return;
        }
        // Instant events skip the database and the listener, so the listener is never called for
        // them.
        if (ThingStatSdk.getInstance().isInstantEvent(bigData.getEventTag())) {
            InstantEventQueueManager.getInstance().queueEvent(bigData);
        } else {
            String data = JSON.toJSONString(bigData);
            L.d(TAG, "writer event  ==> " + data);
            LogBean logBean = new LogBean();
            logBean.setCreateId(bigData.getEventID());
            // T is the write time, separate from the event timestamp stored inside the JSON.
            logBean.setT(System.currentTimeMillis());
            logBean.setLog(data);
            LogSetAsyn.insert(logBean, listener);
        }

    }

    /**
     * Returns -2 when the tag is not allowed, -1 when the record was queued as instant, otherwise
     * the value LogSetSync.insert returns.
     */
    public long flushSync(BigData bigData) {
        if (!ThingStatSdk.getInstance().beAllowed(bigData.getEventTag())) {
            return -2;
        }
        if (ThingStatSdk.getInstance().isInstantEvent(bigData.getEventTag())) {
            InstantEventQueueManager.getInstance().queueEvent(bigData);
            return -1;
        } else {
            String data = JSON.toJSONString(bigData);
            L.d(TAG, "writer event  ==> " + data);
            LogBean logBean = new LogBean();
            logBean.setCreateId(bigData.getEventID());
            logBean.setT(System.currentTimeMillis());
            logBean.setLog(data);
            return LogSetSync.insert(logBean);
        }
    }

    /**
     * 暂时写入
     */
    public void temporaryFlush(final BigData bigData, final String eventId, final String repeatKey, final int repeatValue, final ITemporaryCallBack temporaryCallBack) {
        // Rejected tags return without calling the callback or counting anything.
        if (!ThingStatSdk.getInstance().beAllowed(bigData.getEventTag())) {
            return;
        }
        if (ThingStatSdk.getInstance().isInstantEvent(bigData.getEventTag())) {
            InstantEventQueueManager.getInstance().queueEvent(bigData);
        } else {
            // Runs on the computation pool, holding the FileCore.class lock across insert, count
            // and conversion so no other temporaryFlush task can run its count-and-convert step in
            // between.
            ThreadEnv.computation().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (FileCore.class) {
                        String data = JSON.toJSONString(bigData);
                        L.d(TAG, "writer temporary event  ==> " + data);
                        LogBean logBean = new LogBean();
                        logBean.setCreateId(bigData.getEventID());
                        logBean.setT(System.currentTimeMillis());
                        logBean.setLog(data);
                        // The repeat key tags the row so it can later be counted and removed
                        // together with others of the same key.
                        logBean.setRepeatKey(repeatKey);
                        long rowId = TemporaryLogSetSync.insert(logBean);
                        // With repeatValue 3, the first and second inserts give counts 1 and 2 and
                        // nothing happens; the third gives 3, which triggers conversion and
                        // deletes the rows so counting restarts from zero. A value of 0 or less
                        // converts after every successful insert, and a failed insert (-1) skips
                        // the check.
                        if (rowId != -1 && TemporaryLogSetSync.findCountByRepeatKey(repeatKey) >= repeatValue) {
                            temporaryToEvent(eventId, repeatKey, temporaryCallBack);
                        }
                    }
                }
            });
        }

    }


    /**
     * Asynchronous variant: deleteRepeatKey removes the rows and hands them to the listener, which
     * then does the same conversion as temporaryToEvent.
     */
    public void temporaryToEventAsync(final String eventId, final String repeatKey, final ITemporaryCallBack temporaryCallBack) {
        // The allow check uses eventId as the tag, matching how eventStat later stores it.
        if (!ThingStatSdk.getInstance().beAllowed(eventId)) {
            return;
        }
        TemporaryLogSetAsyn.deleteRepeatKey(repeatKey, new TemporaryLogSetAsyn.DeleteByRepeatKeyFinishListener() {
            @Override
            public void onFinish(List<LogBean> data) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (LogBean logBean : data) {
                    try {
                        // Only each record's attributes are kept; the rest of the parsed BigData
                        // is discarded.
                        BigData bigData = JSON.parseObject(logBean.getLog(), BigData.class);
                        Map<String, Object> attributes = bigData.getAttributes();
                        list.add(attributes);
                    } catch (JSONException e) {
                        //跳过无法解析的记录
                    }
                }

                // With a null callback the rows are still deleted but nothing is reported.
                if (temporaryCallBack != null) {
                    List<Map<String, Object>> temporaryResult = temporaryCallBack.onHandler(eventId, repeatKey, list);
                    if (temporaryResult != null) {
                        for (Map<String, Object> temporary : temporaryResult) {
                            //上报
                            EventAnalysisImpl.getInstance().eventStat(eventId, temporary);
                        }
                    }
                }
            }
        });
    }

    /**
     * 到达指定数量转事件处理
     *
     * @param eventId           事件 id
     * @param repeatKey         根据 key 查询 db
     * @param temporaryCallBack 上报回调
     */
    public void temporaryToEvent(final String eventId, final String repeatKey, final ITemporaryCallBack temporaryCallBack) {
        // A rejected id returns before any rows are deleted, so they stay stored.
        if (!ThingStatSdk.getInstance().beAllowed(eventId)) {
            return;
        }
        // Deletion and retrieval happen in one call, so each stored record is consumed once.
        List<LogBean> logBeans = TemporaryLogSetSync.deleteByRepeatKey(repeatKey);
        List<Map<String, Object>> list = new ArrayList<>();
        for (LogBean logBean : logBeans) {
            try {
                BigData bigData = JSON.parseObject(logBean.getLog(), BigData.class);
                Map<String, Object> attributes = bigData.getAttributes();
                list.add(attributes);
            } catch (JSONException e) {
                //跳过无法解析的记录
            }
        }

        if (temporaryCallBack != null) {
            // The callback may merge the list into any number of maps; each becomes one eventStat
            // call with eventId as tag, and a null result reports nothing.
            List<Map<String, Object>> temporaryResult = temporaryCallBack.onHandler(eventId, repeatKey, list);
            if (temporaryResult != null) {
                for (Map<String, Object> temporary : temporaryResult) {
                    //上报
                    EventAnalysisImpl.getInstance().eventStat(eventId, temporary);
                }
            }
        }

    }
}
