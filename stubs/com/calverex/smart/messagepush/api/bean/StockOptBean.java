// Stand-in for the message-push module's watch stock API (com.calverex.smart.messagepush, a module of the
// app that is not in this tree): the stock list that a watch shows and syncs.
package com.calverex.smart.messagepush.api.bean;

import java.util.List;

public class StockOptBean {
    public String deviceId;
    /** The whole list (the new list for checkAndCover and sortStock, the current one for add/delete). */
    public List<StockBean> stocks;
    /** The stock to add or delete. */
    public StockBean stock;
}
