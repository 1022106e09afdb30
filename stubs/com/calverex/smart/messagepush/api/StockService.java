// Stand-in for the message-push module's watch stock API (com.calverex.smart.messagepush, a module of the
// app that is not in this tree), found through MicroContext under this class's name.
package com.calverex.smart.messagepush.api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.messagepush.api.bean.StockCommonListener;
import com.calverex.smart.messagepush.api.bean.StockIsSyncBean;
import com.calverex.smart.messagepush.api.bean.StockOptBean;
import com.calverex.smart.messagepush.api.bean.StockSyncCallback;

public abstract class StockService extends MicroService {
    public abstract boolean isSync(StockIsSyncBean bean);

    public abstract void addStockSyncCallback(StockSyncCallback callback);

    public abstract void removeStockSyncCallback(StockSyncCallback callback);

    public abstract void checkAndCover(StockOptBean bean, StockCommonListener listener);

    public abstract void addStock(StockOptBean bean, StockCommonListener listener);

    public abstract void deleteStock(StockOptBean bean, StockCommonListener listener);

    public abstract void sortStock(StockOptBean bean, StockCommonListener listener);
}
