/*
 * Uploads stored log rows in batches from a handler thread. init starts a loop that runs five
 * seconds later and then every twenty seconds. When upload is allowed, a loop pass flushes if it
 * is the first pass after launch or if at least twenty rows are stored; flush(boolean) can also
 * request a pass. Each flush reads rows from offset zero and parses them into events. It drops
 * rows that fail to parse, are not allowed or were sent recently, then posts the rest as one JSON
 * array. Rows are deleted after a success or after repeated failures, and uploaded IDs are
 * remembered in a small cache.
 */
package com.calverex.smart.statsdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.encrypteddb.set.LogSetSync;
import com.calverex.smart.event.stat.ThingStatSdk;
import com.calverex.smart.event.stat.debug.ThingLogDebugTool;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.AppStateUtil;
import com.calverex.smart.statsdkapi.api.UploadCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UploadCoreImpl implements UploadCore {

    private static final String TAG = "UploadCoreImpl";

    /**
     * Sets both the batch size and the stored-row count that triggers an automatic flush.
     */
    private static final int UPLOAD_SIZE = 20;

    /**
     * Event ID used to report the tags of events dropped after repeated failures.
     */
    private static final String EVENT_ID = "thing_pzehachdaddylt7m6b5vo0u6gc08dkp4";

    /**
     * Number of failures tolerated before the next one drops the batch.
     */
    private static final int FAIL_REPEAT_LIMIT = 2;

    /**
     * Count of consecutive failed uploads, shared across flushes. It resets to zero whenever a
     * batch is deleted.
     */
    private static int mUploadFailNum = 0;

    /**
     * Set by init so the first loop pass flushes whatever the row count.
     */
    private static boolean app_launch = false;

    private static int MAX_DATA_LENGTH = 300 * 1024 * 2;

    private Handler handler;

    public static UploadCore getInstance() {
        return UploadCoreImpl.UploadCoreFactory.core;
    }

    private UploadCoreImpl() {
    }

    private static final int MSG_FLUSH = 1000;
    private static final int MSG_LOOPER = 1001;

    /**
     * Holds up to 100 uploaded event IDs, so rows read again after a successful send are skipped.
     */
    private LruCache<String, String> cache = new LruCache<>(100);

    private static final int PUSH_TIME = 20 * 1000;

    @Override
    public void init() {
        app_launch = true;
        synchronized (UploadCoreImpl.class) {
            // Messages are handled on the shared looper named UploadEventThread. The class lock
            // guards creating and releasing the handler.
            handler = new Handler(ThreadEnv.getShareLooper("UploadEventThread")) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_FLUSH) {
                        boolean actively = (boolean) msg.obj;
                        if (actively) {
                            flush();
                        } else {
                            // A passive request flushes only when the stored row count reaches
                            // UPLOAD_SIZE.
                            LogSetAsyn.findCount(new LogSetAsyn.FindCountFinishListener() {
                                @Override
                                public void onFinish(long count) {
                                    if (count >= UPLOAD_SIZE) {
                                        flush();
                                    }
                                }
                            });
                        }
                    } else if (msg.what == MSG_LOOPER) {
                        if (canUploadLog()) {
                            //保证在 APP 开启时,直接发出去
                            LogSetAsyn.findCount(new LogSetAsyn.FindCountFinishListener() {
                                @Override
                                public void onFinish(long count) {
                                    if (app_launch || count >= UPLOAD_SIZE) {
                                        app_launch = false;
                                        flush();
                                    }
                                }
                            });
                        }
                        // The loop reschedules itself every PUSH_TIME, even on passes where upload
                        // is not allowed, until release clears the handler.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_LOOPER, PUSH_TIME);
                        }
                    }
                }
            };
            // The first loop pass runs five seconds after init.
            handler.sendEmptyMessageDelayed(MSG_LOOPER, 1000 * 5);
        }
    }

    private void flush() {
        synchronized (UploadCoreImpl.class) {
            //上报失败后减少每次读取的条数
            int offSet = 0;
            int limit = UPLOAD_SIZE;
            // After failures the batch shrinks: with no failures it reads 20 rows, after one
            // failure 5, and after two failures 2.
            if (mUploadFailNum > 0) {
                limit = 5 / mUploadFailNum;
            }
            // Rows stay stored until the upload result arrives, so a batch that failed is read
            // again on the next pass.
            final ArrayList<LogBean> logBeans = LogSetSync.findByLimit(offSet, limit);
            final List<BigData> dataList = new ArrayList<>();
            BigData bigData;
            String event_id;
            for (LogBean logBean : logBeans) {
                try {
                    bigData = JSON.parseObject(logBean.getLog(), BigData.class);
                } catch (JSONException e) {
                    bigData = null;
                }
                // Rows that fail to parse or whose tag is not allowed are not sent. They are still
                // deleted with the batch later.
                if (bigData != null && ThingStatSdk.getInstance().beAllowed(bigData.getEventTag())) {
                    event_id = bigData.getEventID();
                    // Events with no ID are always sent. Events with an ID are skipped when the
                    // cache already holds that ID.
                    if (!TextUtils.isEmpty(event_id) && cache != null) {
                        if (TextUtils.isEmpty(cache.get(event_id))) {
                            dataList.add(bigData);
                        }
                    } else {
                        dataList.add(bigData);
                    }
                }
            }

            // Nothing is sent when every row was unparseable, not allowed or already cached; those
            // rows are deleted so the next batch can be read.
            if (dataList.isEmpty()) {
                if (!logBeans.isEmpty()) {
                    LogSetAsyn.deleteList(logBeans, bool -> {
                    });
                }
                return;
            }

            final String json = JSON.toJSONString(dataList);
            // The callbacks capture this batch's rows and events, so the delete applies to exactly
            // the rows read here.
            AnalysisManager.getApiProvider().reportLog(json, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                    L.i(TAG, "=====onFailure : " + businessResponse.errorCode + " upload json size " + json.length());
                    // For example, the first failure sets the count to 1 and the second sets it to
                    // 2. The third failure finds 2, so it deletes the rows, reports the loss and
                    // resets the count. Failures before that keep the rows for a retry.
                    if (mUploadFailNum == FAIL_REPEAT_LIMIT) {
                        deleteReportOrInvalidData(dataList, logBeans, true);
                    } else {
                        mUploadFailNum++;
                    }
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
                    deleteReportOrInvalidData(dataList, logBeans, false);
                    L.d(TAG, "upload data success =====>" + Thread.currentThread());
                    ThingLogDebugTool.upload2Server(businessResponse, dataList);
                }
            });
        }
    }

    /**
     * Resets the failure count, then deletes every row of the batch, including rows left out of
     * the upload. On success it caches each event ID. On failure it reports one event that lists
     * the tags of the dropped events under the key eventIds.
     */
    private void deleteReportOrInvalidData(final List<BigData> dataList, final List<LogBean> logBeans, boolean isFailed) {
        mUploadFailNum = 0;
        Map<String, Object> params = null;
        List<String> eventIds = null;
        if (isFailed) {
            params = new HashMap<>(24);
            eventIds = new ArrayList<>(20);
        }
        for (BigData bigData : dataList) {
            String id = bigData.getEventID();
            if (!TextUtils.isEmpty(id) && cache != null && !isFailed) {
                cache.put(id, id);
            }
            if (eventIds != null && !TextUtils.isEmpty(bigData.getEventTag())) {
                eventIds.add(bigData.getEventTag());
            }
        }
        if (isFailed) {
            //上报被删除的事件
            params.put("eventIds", eventIds);
            L.i(TAG, "event is delete because upload fail");
            ThingStatSdk.getInstance().event(EVENT_ID, params);
        }
        // 不管成功与失败都删除本地记录
        LogSetAsyn.deleteList(logBeans, bool -> {
        });
    }

    @Override
    public void flush(boolean actively) {
        // The request is dropped if upload is not allowed, if init has not created the handler, or
        // after release.
        if (canUploadLog()) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_FLUSH, actively));
            }
        }
    }

    private boolean canUploadLog() {
        IThingUserAggregationPlugin iThingUser = PluginManager.service(IThingUserAggregationPlugin.class);
        return null != iThingUser && null != iThingUser.getUserCoreManager()
                && iThingUser.getUserCoreManager().isLogin()
                && NetworkUtil.networkAvailable(AnalysisManager.getContext()) &&
                AppStateUtil.getInstance().canUpload();
    }

    @Override
    public void release() {
        synchronized (UploadCoreImpl.class) {
            if (handler != null) {
                // Clears pending flush and loop messages, which stops the loop; init can create a
                // new handler later.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        }
    }

    private boolean isDataOversize(String data) {
        return data.length() >= MAX_DATA_LENGTH;
    }

    private interface UploadCoreFactory {
        UploadCoreImpl core = new UploadCoreImpl();
    }
}
