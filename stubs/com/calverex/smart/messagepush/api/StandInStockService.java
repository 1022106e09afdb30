// Stand-in for the message-push module's watch stock service (com.calverex.smart.messagepush, not in
// this tree) and the watch behind it: a plain watch per device id that keeps the stock list it is
// sent. Each change is synced to the watch: the sync callbacks get a "begin" report and then the
// result. A device has synced (isSync) once a list has been written to it. Errors: an add of a stock
// already on the watch, a delete of one not on it, a sort whose stocks differ from the watch's.
package com.calverex.smart.messagepush.api;

import com.calverex.smart.messagepush.api.bean.StockBean;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;
import com.calverex.smart.messagepush.api.bean.StockSyncCallback;
import com.calverex.smart.messagepush.api.bean.StockSyncDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInStockService extends StockService {
    public static final int SYNC_TYPE_STOCK = 1;
    public static final int ERROR_EXISTS = 1;
    public static final int ERROR_NOT_FOUND = 2;
    public static final int ERROR_MISMATCH = 3;

    private final Map<String, List<StockBean>> watches = new HashMap<>();
    private final Set<String> synced = new HashSet<>();
    private final List<StockSyncCallback> callbacks = new CopyOnWriteArrayList<>();

    /** The stock list on the watch of the device (symbols in order). */
    public synchronized List<String> watchSymbols(String deviceId) {
        List<String> symbols = new ArrayList<>();
        List<StockBean> list = watches.get(deviceId);
        if (list != null) {
            for (StockBean stock : list) {
                symbols.add(stock.symbol);
            }
        }
        return symbols;
    }

    @Override
    public synchronized boolean isSync(StockIsSyncBean bean) {
        return synced.contains(bean.deviceId);
    }

    @Override
    public void addStockSyncCallback(StockSyncCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeStockSyncCallback(StockSyncCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void checkAndCover(StockOptBean bean, StockCommonListener listener) {
        write(bean.deviceId, new ArrayList<>(bean.stocks), listener);
    }

    @Override
    public void addStock(StockOptBean bean, StockCommonListener listener) {
        List<StockBean> list = new ArrayList<>(bean.stocks);
        if (indexOf(list, bean.stock.symbol) >= 0) {
            fail(bean.deviceId, ERROR_EXISTS, "stock " + bean.stock.symbol + " is already on the watch", listener);
            return;
        }
        list.add(bean.stock);
        write(bean.deviceId, list, listener);
    }

    @Override
    public void deleteStock(StockOptBean bean, StockCommonListener listener) {
        List<StockBean> list = new ArrayList<>(bean.stocks);
        int index = indexOf(list, bean.stock.symbol);
        if (index < 0) {
            fail(bean.deviceId, ERROR_NOT_FOUND, "stock " + bean.stock.symbol + " is not on the watch", listener);
            return;
        }
        list.remove(index);
        write(bean.deviceId, list, listener);
    }

    @Override
    public void sortStock(StockOptBean bean, StockCommonListener listener) {
        Set<String> current = new HashSet<>(watchSymbols(bean.deviceId));
        Set<String> sorted = new HashSet<>();
        for (StockBean stock : bean.stocks) {
            sorted.add(stock.symbol);
        }
        if (!current.equals(sorted)) {
            fail(bean.deviceId, ERROR_MISMATCH, "the sorted stocks differ from the watch's", listener);
            return;
        }
        write(bean.deviceId, new ArrayList<>(bean.stocks), listener);
    }

    private static int indexOf(List<StockBean> list, String symbol) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).symbol != null && list.get(i).symbol.equals(symbol)) {
                return i;
            }
        }
        return -1;
    }

    private void write(String deviceId, List<StockBean> list, StockCommonListener listener) {
        report(deviceId, true, null, null, null);
        synchronized (this) {
            watches.put(deviceId, list);
            synced.add(deviceId);
        }
        report(deviceId, false, true, null, null);
        listener.onSuccess();
    }

    private void fail(String deviceId, int code, String reason, StockCommonListener listener) {
        report(deviceId, true, null, null, null);
        report(deviceId, false, false, code, reason);
        listener.onFailure(code, reason);
    }

    private void report(String deviceId, boolean begin, Boolean result, Integer errorCode, String errorMsg) {
        StockSyncDataBean data = new StockSyncDataBean();
        data.deviceId = deviceId;
        data.syncType = SYNC_TYPE_STOCK;
        data.begin = begin;
        data.result = result;
        data.errorCode = errorCode;
        data.errorMsg = errorMsg;
        for (StockSyncCallback callback : callbacks) {
            callback.onStockSyncCallback(data);
        }
    }
}
