/*
 * Records multi-step traces: start opens a trace for a key object, track adds steps, and end
 * closes the trace and stores it. Each trace is a LinkBigData. Its attributes hold a "list" of
 * step maps, each stamped with its record time, and a "data" list of the caller's extra maps. Open
 * traces live in a 200-entry LruCache keyed by getEventId. Every method locks the singleton, so
 * steps from different threads do not interleave within a trace. On end, the attributes pass
 * through an interceptor before FileCore.flush stores the event.
 */
package com.calverex.smart.statsdk;

import android.util.LruCache;

import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.event.stat.debug.ThingLogDebugTool;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.bean.LinkBigData;
import com.calverex.smart.statsdk.intercept.DefaultLinkInterceptor;
import com.calverex.smart.statsdkapi.api.LinkAnalysis;
import com.calverex.smart.statsdkapi.intercept.ILinkInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkAnalysisImpl implements LinkAnalysis {

    private static final String TAG = "LinkAnalysisImpl";

    private static final String KEY_APM = "list";
    private static final String KEY_BEGIN_TIME = "beginTime";
    private static final String KEY_END_TIME = "endTime";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_DATA = "data";

    private static final Long DEFAULT_TIME_OUT = 120L;

    public static LinkAnalysis getInstance() {
        return LinkAnalysisFactory.analysis;
    }

    /**
     * Holds open traces by ID. If more than 200 are open, the least recently used one is evicted,
     * and later track or end calls for it find nothing and do nothing.
     */
    private LruCache<String, BigData> mLinkMap = new LruCache<>(200);

    private Long currentTimeStamp = 0L;

    private ILinkInterceptor mLinkInterceptor;

    private LinkAnalysisImpl() {
        this.mLinkInterceptor = new DefaultLinkInterceptor();
    }

    @Override
    public void start(String str, Map<String, Object> map, Map<String, Object> dataMap, Object obj, Long timeout) {
        synchronized (this) {
            if (obj == null) {
                return;
            }
            // When the caller passes a map, that map is changed: a timestamp entry is added, and
            // the same instance becomes the first step in "list".
            if (map == null) {
                map = new HashMap<>();
            }
            //获取当前时间
            map.put(KEY_TIMESTAMP, System.currentTimeMillis());
            // 通过 hashCode返回id
            String id = getEventId(obj);

            BigData bigData = new LinkBigData();
            bigData.setEvent(str);
            bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if (timeout != null) {
                ((LinkBigData) bigData).timeout = timeout;
            }
            bigData.setEventID(id);
            bigData.setAttributes(new HashMap<>());
            //存放APM数据
            List<Map> innerList = new ArrayList<>();
            innerList.add(map);
            bigData.getAttributes().put(KEY_APM, innerList);
            //存放非APM数据
            List<Map<String, Object>> outerList = new ArrayList<>();
            // Null or empty data maps are not stored, so "data" can stay an empty list.
            if (dataMap != null && dataMap.size() > 0) {
                outerList.add(dataMap);
            }
            bigData.getAttributes().put(KEY_DATA, outerList);
            //存储每条链路的情况
            mLinkMap.put(id, bigData);
        }
    }

    @Override
    public void track(Map<String, Object> attributes, Map<String, Object> dataMap, Object obj) {
        synchronized (this) {
            if (obj == null) {
                return;
            }
            if (attributes == null) {
                attributes = new HashMap<>();
            }
            attributes.put(KEY_TIMESTAMP, System.currentTimeMillis());
            String id = getEventId(obj);
            BigData bigData = mLinkMap.get(id);
            if (bigData != null) {
                ((List<Map>) bigData.getAttributes().get(KEY_APM)).add(attributes);
                if (dataMap != null && dataMap.size() > 0) {
                    ((List<Map<String, Object>>) bigData.getAttributes().get(KEY_DATA)).add(dataMap);
                }
                mLinkMap.put(id, bigData);
            }
        }
    }

    @Override
    public void end(Map<String, Object> attributes, Map<String, Object> dataMap, Object obj, final ILinkInterceptor interceptor) {
        synchronized (this) {
            if (obj == null) {
                return;
            }
            if (attributes == null) {
                attributes = new HashMap<>();
            }
            attributes.put(KEY_TIMESTAMP, System.currentTimeMillis());
            String id = getEventId(obj);
            // Removing the trace before storing it means it is flushed at most once; a second end
            // for the same key finds nothing.
            final BigData bigData = mLinkMap.remove(id);
            if (bigData != null) {
                ((List<Map>) bigData.getAttributes().get(KEY_APM)).add(attributes);
                // Replaces the start time set in start with the end time.
                bigData.setTimestamp(String.valueOf(System.currentTimeMillis()));

                if (dataMap != null && dataMap.size() > 0) {
                    ((List<Map<String, Object>>) bigData.getAttributes().get(KEY_DATA)).add(dataMap);
                }
                //拦截
                if (interceptor != null) {
                    interceptor.onInterceptor(bigData.getAttributes());
                } else {
                    mLinkInterceptor.onInterceptor(bigData.getAttributes());
                }
                FileCore.getInstance().flush(bigData, new LogSetAsyn.InsertFinishListener() {
                    @Override
                    public void onFinish(long id) {
                        // Passes the inserted row ID and the event to the debug tool.
                        ThingLogDebugTool.insert2Db(id, bigData);
                    }
                });
            }
        }
    }

    @Override
    public String getEventId(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        } else {
            // Keys that are not strings use the class name and hex hash code, the same shape as
            // Object.toString, hashed with MD5 into Base64. For example, an object of class a.B
            // with hash code 255 gives the digest of "a.B@ff". One instance maps to one ID as long
            // as its hash code stays the same.
            return MD5Util.md5AsBase64(obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode()));
        }
    }

    /**
     * Holder whose constant is created the first time getInstance reads it.
     */
    private interface LinkAnalysisFactory {
        LinkAnalysisImpl analysis = new LinkAnalysisImpl();
    }

}
