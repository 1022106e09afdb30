/*
 * Sends events one at a time, apart from the batch log upload. queueEvent adds the event to a
 * static queue. It starts a request only if none is in flight, the user is logged in, the network
 * is up and the app state allows upload. processEvent polls one event, sends it as a one-element
 * JSON array and marks the singleton busy. Both result callbacks on this singleton clear the busy
 * flag and start the next queued event, so the queue drains in order. When a send fails, the event
 * is stored in the local log table and this class does not retry it.
 */
package com.calverex.smart.statsdk;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.encrypteddb.bean.LogBean;
import com.calverex.smart.encrypteddb.set.LogSetAsyn;
import com.calverex.smart.statsdk.bean.BigData;
import com.calverex.smart.statsdk.utils.AppStateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InstantEventQueueManager implements Business.ResultListener<Boolean> {

    /**
     * Holds the event now being sent. onFailure reads it to store the event, so it must stay set
     * until a callback runs.
     */
    private static BigData mProcessingLog;
    private static ConcurrentLinkedQueue<BigData> eventQueue = new ConcurrentLinkedQueue<>();
    /**
     * Busy flag, guarded by the singleton's monitor. It is true from poll until either callback
     * runs.
     */
    private static boolean processing = false;

    /**
     * Reused request buffer that holds only the in-flight event, serialized as a JSON array of
     * length one.
     */
    private static List<BigData> dataList = new ArrayList<>();

    private StatBusiness mBusiness = new StatBusiness();

    public static InstantEventQueueManager getInstance() {
        return InstantEventQueueManager.InstanceHolder.INSTANCE;
    }

    private InstantEventQueueManager() {
    }

    public void queueEvent(BigData data) {
        boolean canProcess = false;
        synchronized (this) {
            eventQueue.add(data);
            // Events added while upload is not allowed stay in the queue. They go out only when a
            // later queueEvent passes this check or a callback chains to them.
            if (processing == false && canUploadLog()) {
                canProcess = true;
            }
        }
        // processEvent checks the state again under the lock, so a caller that loses the race only
        // logs and returns.
        if (canProcess) {
            processEvent();
        }
    }

    private void processEvent() {
        synchronized (this) {
            if (!eventQueue.isEmpty() && processing == false) {
                processing = true;
                mProcessingLog = eventQueue.poll();
                dataList.clear();
                dataList.add(mProcessingLog);
                mBusiness.reportInstantEvent(JSON.toJSONString(dataList), this);
            } else {
                // Either nothing is queued or a request is already in flight; the flag stays as is.
                L.d("InstantEventQueueManager", "=====instant event not started, busy or queue empty");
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
    public void onFailure(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
        L.d("InstantEventQueueManager", "=====post instant event onFailure ");
        synchronized (this) {
            // 保存入常规的事件库中
            move2NormalEventDB(mProcessingLog);
            mProcessingLog = null;
            dataList.clear();
            processing = false;
            if (!eventQueue.isEmpty()) {
                processEvent();
            }
        }
    }

    @Override
    public void onSuccess(BusinessResponse businessResponse, Boolean bizResult, String apiName) {
        L.d("InstantEventQueueManager", "=====post instant event success " + JSON.toJSONString(mProcessingLog));
        synchronized (this) {
            dataList.clear();
            processing = false;
            // Chaining skips canUploadLog, so once a request completes, the rest of the queue is
            // sent even if upload conditions have changed.
            if (!eventQueue.isEmpty()) {
                processEvent();
            }
        }
    }

    private void move2NormalEventDB(BigData data) {
        LogBean bean = new LogBean();
        bean.setCreateId(data.getEventID());
        bean.setT(System.currentTimeMillis());
        bean.setLog(JSON.toJSONString(data));
        LogSetAsyn.insert(bean, null);
    }

    private static final class InstanceHolder {
        private static final InstantEventQueueManager INSTANCE = new InstantEventQueueManager();
    }
}
