/*
 * Connects a front-end plugin channel to a host stock service so a paired device's stock watch
 * list can be checked and covered, added to, deleted from and reordered; it also reports which
 * apps are installed locally. Each stock method validates its input, converts plugin Stock beans
 * into service StockBean objects through stock2StockBean, and forwards the call; the service's
 * listener then answers through the result or error callback. The service is looked up once in the
 * constructor and may be null, and each stock method then reports UNDEFINED_SERVICE_ERROR. Sync
 * updates flow the other way: listenStockSync registers one shared callback, which turns each
 * update into an event until onContainerDestroy unregisters it.
 */
package com.calverex.smart.plugin.tuniwatchmanager;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.messagepush.api.StockService;
import com.calverex.smart.messagepush.api.bean.StockBean;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;
import com.calverex.smart.messagepush.api.bean.StockSyncCallback;
import com.calverex.smart.messagepush.api.bean.StockSyncDataBean;
import com.calverex.smart.messagepush.utils.NotifyUtils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniwatchmanager.bean.HasInstallBean;
import com.calverex.smart.plugin.tuniwatchmanager.bean.HasInstallResultBean;
import com.calverex.smart.plugin.tuniwatchmanager.bean.LocalSupportAppListResponsed;
import com.calverex.smart.plugin.tuniwatchmanager.bean.Stock;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockAdd;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockCheckAndCover;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockDelete;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockIsSync;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockSort;
import com.calverex.smart.plugin.tuniwatchmanager.bean.StockSyncData;

import java.util.ArrayList;
import java.util.List;

public class TUNIWatchManager extends ThingBaseUniPlugin implements ITUNIWatchManagerSpec {
    private final String TAG = "TUNIWatchManager";

    /**
     * Resolved once at construction and possibly null; every method that touches it checks first
     * rather than failing with a NullPointerException.
     */
    private final StockService stockService;

    /**
     * A single instance is kept so that onContainerDestroy removes exactly the object that
     * listenStockSync registered.
     */
    private final StockSyncCallback stockSyncCallback;

    public TUNIWatchManager(TUNIContext uniContext) {
        super(uniContext);
        // Copies every field of the service bean into the plugin-level StockSyncData and routes it
        // through onStockSyncUpdate, so the front end receives it as an event rather than as a
        // reply to a call.
        stockSyncCallback = new StockSyncCallback() {
            @Override
            public void onStockSyncCallback(StockSyncDataBean stockSyncData) {
                L.i(TAG, "onStockSyncCallback stockSyncData:" + stockSyncData.toString());
                StockSyncData data = new StockSyncData();
                data.deviceId = stockSyncData.deviceId;
                data.syncType = stockSyncData.syncType;
                data.begin = stockSyncData.begin;
                data.result = stockSyncData.result;
                data.errorCode = stockSyncData.errorCode;
                data.errorMsg = stockSyncData.errorMsg;
                TUNIWatchManager.this.onStockSyncUpdate(data);
            }
        };
        // The lookup is by the interface's class name; when no implementation is registered this
        // stays null for the plugin's whole life.
        stockService = MicroContext.findServiceByInterface(StockService.class.getName());
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        if (stockService != null) {
            // Unregisters the callback, whose outer reference points at this plugin, so the
            // service no longer reaches a destroyed container; skipped when the service was never
            // found.
            stockService.removeStockSyncCallback(stockSyncCallback);
        }
    }

    @Override
    public void getLocalSupportAppList(ITUNIChannelCallback<ThingPluginResult<LocalSupportAppListResponsed>> result, ITUNIChannelCallback<ThingPluginResult> error) {
        // Needs only the current activity, not the stock service, so this works even when
        // stockService is null; the integer list is returned as-is in the array field.
        List<Integer> list = NotifyUtils.getLocalSupportAppList(this.getActivity());
        LocalSupportAppListResponsed localSupportAppListResponsed = new LocalSupportAppListResponsed();
        localSupportAppListResponsed.array = list;
        TUNIResultUtil.success(result, localSupportAppListResponsed);
    }

    @Override
    public void isSync(StockIsSync data, ITUNIChannelCallback<ThingPluginResult<Boolean>> result, ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(TAG, "isSync() data:" + JSONObject.toJSONString(data));
        if (stockService == null) {
            TUNIResultUtil.error(error, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        StockIsSyncBean stockIsSyncBean = new StockIsSyncBean();
        stockIsSyncBean.syncType = data.syncType;
        stockIsSyncBean.deviceId = data.deviceId;
        // Answered synchronously from the service's boolean return and wrapped as success;
        // syncType and deviceId are passed through without the emptiness checks the other stock
        // methods apply.
        TUNIResultUtil.success(result, stockService.isSync(stockIsSyncBean));
    }

    @Override
    public void listenStockSync(ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(TAG, "listenStockSync()");
        if (stockService == null) {
            TUNIResultUtil.error(error, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        // Success is reported as soon as the callback is registered; actual sync updates arrive
        // later and separately through onStockSyncUpdate.
        stockService.addStockSyncCallback(stockSyncCallback);
        TUNIResultUtil.success(result);
    }

    @Override
    public void checkAndCoverStocks(StockCheckAndCover data, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(TAG, "checkAndCoverStocks() data:" + JSONObject.toJSONString(data));
        if (stockService == null) {
            TUNIResultUtil.error(error, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either yields LACK_OF_PARAM
        // before any stock is converted or sent.
        if (TextUtils.isEmpty(data.deviceId)) {
            L.e(TAG, "checkAndCoverStocks() deviceId is empty");
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        List<StockBean> stocks = new ArrayList<>();
        // Stocks are converted in their given order; an empty list is accepted here, unlike in
        // deleteStock and sortStocks.
        for (Stock stock : data.stocks) {
            stocks.add(stock2StockBean(stock));
        }

        StockOptBean stockOptBean = new StockOptBean();
        stockOptBean.deviceId = data.deviceId;
        stockOptBean.stocks = stocks;

        // The outcome is asynchronous; a failure is reported under METHOD_UNKNOWN with the
        // service's numeric code turned into a string, for example errorCode 3 becomes "3",
        // alongside its reason text.
        stockService.checkAndCover(stockOptBean, new StockCommonListener() {
            @Override
            public void onSuccess() {
                TUNIResultUtil.success(result);
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                TUNIResultUtil.error(error, TUNIPluginError.METHOD_UNKNOWN, String.valueOf(errorCode), reason);
            }
        });
    }

    @Override
    public void addStock(StockAdd data, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(TAG, "addStock() data:" + JSONObject.toJSONString(data));
        if (stockService == null) {
            TUNIResultUtil.error(error, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        if (TextUtils.isEmpty(data.deviceId)) {
            L.e(TAG, "addStock() deviceId is empty");
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        // Only the new stock's symbol is required; its name and prices are forwarded without
        // checks.
        if (TextUtils.isEmpty(data.stock.symbol)) {
            L.e(TAG, "addStock() stock.symbol is empty");
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        List<StockBean> stocks = new ArrayList<>();
        // originalStocks, the list before this addition, goes into stocks while the added entry
        // goes into the separate stock field; an empty original list is allowed here.
        for (Stock stock : data.originalStocks) {
            stocks.add(stock2StockBean(stock));
        }

        StockOptBean stockOptBean = new StockOptBean();
        stockOptBean.deviceId = data.deviceId;
        stockOptBean.stocks = stocks;
        stockOptBean.stock = stock2StockBean(data.stock);
        // Same asynchronous success and failure mapping as checkAndCoverStocks.
        stockService.addStock(stockOptBean, new StockCommonListener() {
            @Override
            public void onSuccess() {
                TUNIResultUtil.success(result);
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                TUNIResultUtil.error(error, TUNIPluginError.METHOD_UNKNOWN, String.valueOf(errorCode), reason);
            }
        });
    }

    @Override
    public void deleteStock(StockDelete data, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(TAG, "deleteStock() data:" + JSONObject.toJSONString(data));
        if (stockService == null) {
            TUNIResultUtil.error(error, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }
        if (TextUtils.isEmpty(data.deviceId)) {
            L.e(TAG, "deleteStock() deviceId is empty");
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        // The stock to remove is identified by a non-empty symbol; null or "" stops the call with
        // LACK_OF_PARAM.
        if (TextUtils.isEmpty(data.stock.symbol)) {
            L.e(TAG, "deleteStock() data.stock.symbol is empty");
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        // Deleting requires a non-empty original list: originalStocks of size 0 gives
        // LACK_OF_PARAM even when deviceId and symbol are valid.
        if (data.originalStocks.size() == 0) {
            L.e(TAG, "deleteStock() data.originalStocks is empty");
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        List<StockBean> stocks = new ArrayList<>();
        for (Stock stock : data.originalStocks) {
            stocks.add(stock2StockBean(stock));
        }

        StockOptBean stockOptBean = new StockOptBean();
        stockOptBean.deviceId = data.deviceId;
        stockOptBean.stocks = stocks;
        stockOptBean.stock = stock2StockBean(data.stock);

        // Sends both the original list and the stock to remove, and replies through the same
        // listener mapping as the other stock operations.
        stockService.deleteStock(stockOptBean, new StockCommonListener() {
            @Override
            public void onSuccess() {
                TUNIResultUtil.success(result);
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                TUNIResultUtil.error(error, TUNIPluginError.METHOD_UNKNOWN, String.valueOf(errorCode), reason);
            }
        });
    }

    @Override
    public void sortStocks(StockSort data, ITUNIChannelCallback<ThingPluginResult> result, ITUNIChannelCallback<ThingPluginResult> error) {
        L.i(TAG, "sortStocks() data:" + JSONObject.toJSONString(data));
        if (stockService == null) {
            TUNIResultUtil.error(error, TUNIPluginError.UNDEFINED_SERVICE_ERROR);
            return;
        }

        if (TextUtils.isEmpty(data.deviceId)) {
            L.e(TAG, "sortStocks() deviceId is empty");
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        // At least one entry is required; the converted list keeps the order of data.stocks, and
        // that order is what the service receives as the new sort.
        if (data.stocks.size() == 0) {
            L.e(TAG, "sortStocks() data.stocks is empty");
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        List<StockBean> stocks = new ArrayList<>();
        for (Stock stock : data.stocks) {
            stocks.add(stock2StockBean(stock));
        }

        StockOptBean stockOptBean = new StockOptBean();
        stockOptBean.deviceId = data.deviceId;
        stockOptBean.stocks = stocks;

        // Only deviceId and the ordered stocks are set; the single stock field is left unset for
        // sorting.
        stockService.sortStock(stockOptBean, new StockCommonListener() {
            @Override
            public void onSuccess() {
                TUNIResultUtil.success(result);
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                TUNIResultUtil.error(error, TUNIPluginError.METHOD_UNKNOWN, String.valueOf(errorCode), reason);
            }
        });
    }

    @Override
    public void onStockSyncUpdate(StockSyncData data) {
        // Events are dropped when the plugin context is gone; the event name carries the class
        // prefix so front-end listeners subscribe to "TUNIWatchManager.onStockSyncUpdate".
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIWatchManager.onStockSyncUpdate", data);
        }
    }

    @Override
    public ThingPluginResult appHasInstallSync(HasInstallBean data) {
        HasInstallResultBean result = new HasInstallResultBean();
        result.hasInstall = this.hasInstall(data.packageName);
        return TUNIResultUtil.syncSuccess(result);
    }

    @Override
    public void appHasInstall(HasInstallBean data, ITUNIChannelCallback<ThingPluginResult<HasInstallResultBean>> result, ITUNIChannelCallback<ThingPluginResult> error) {
        HasInstallResultBean hasInstallResultBean = new HasInstallResultBean();
        // Same check as appHasInstallSync, but delivered through the result callback; the error
        // callback is never used.
        hasInstallResultBean.hasInstall = this.hasInstall(data.packageName);
        TUNIResultUtil.success(result, hasInstallResultBean);
    }

    /**
     * Asks the PackageManager for the package's info and treats a successful lookup as installed;
     * NameNotFoundException means absent, so an unknown package name returns false after logging,
     * while other exceptions are not caught here.
     */
    private boolean hasInstall(String packageName) {
        try {
            getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            L.w(TAG, "hasInstall exception:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only symbol, name, openingPrice and currentPrice are carried across, so any other Stock data
     * the front end sends does not reach the service.
     */
    private StockBean stock2StockBean(Stock stock) {
        StockBean stockBean = new StockBean();
        stockBean.symbol = stock.symbol;
        stockBean.name = stock.name;
        stockBean.openingPrice = stock.openingPrice;
        stockBean.currentPrice = stock.currentPrice;
        return stockBean;
    }
}
